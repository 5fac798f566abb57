// Stand-in for the Facebook SDK's com.facebook.login.widget.LoginButton: a Button (from XML) whose
// click asks the LoginManager for a login with the read permissions set.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button
{
    private final List<String> readPermissions = new ArrayList<>();

    public LoginButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOnClickListener(v ->
        {
            Activity activity = activity();
            if (activity != null)
            {
                // Always asks for a login, even when a token is current, whereas the SDK's
                // LoginButton then offers a logout.
                getLoginManager().logIn(activity, readPermissions);
            }
        });
    }

    public void setReadPermissions(List<String> permissions)
    {
        readPermissions.clear();
        readPermissions.addAll(permissions);
    }

    public LoginManager getLoginManager()
    {
        return LoginManager.getInstance();
    }

    private Activity activity()
    {
        Context context = getContext();
        while (context instanceof ContextWrapper)
        {
            if (context instanceof Activity)
            {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
