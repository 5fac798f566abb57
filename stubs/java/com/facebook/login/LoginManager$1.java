// Stand-in for the Facebook SDK's com.facebook.login.LoginManager$1: the login callback a screen
// registers with CallbackManagerImpl; it hands the activity result to its LoginManager.
package com.facebook.login;

import android.content.Intent;

import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

public final class LoginManager$1 implements CallbackManagerImpl.Callback
{
    private final LoginManager manager;
    private final FacebookCallback callback;

    public LoginManager$1(LoginManager manager, FacebookCallback callback)
    {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public boolean onActivityResult(int resultCode, Intent data)
    {
        return manager.a(resultCode, data, callback);
    }
}
