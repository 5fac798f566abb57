// Stand-in for GoogleSignInApi of Google Sign-In (Play services). getSignInIntent asks for the
// sign-in screen; the result read from the screen's answer holds the stand-in account a test has
// set, else it is a failure.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class GoogleSignInApi
{
    private volatile GoogleSignInAccount account;

    /**
     * Sets the account a sign-in gives (Auth.setTestAccount); null signs in nobody.
     */
    public void setAccount(GoogleSignInAccount account)
    {
        this.account = account;
    }

    public Intent getSignInIntent(GoogleApiClient client)
    {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .setPackage(client.getContext().getPackageName());
    }

    /**
     * No answer gives no result; an answer carries the stand-in account, or a failure without one.
     */
    public GoogleSignInResult getSignInResultFromIntent(Intent data)
    {
        if (data == null)
        {
            return null;
        }
        // The answer's extras are ignored, whereas the SDK reads the status and account from the
        // returned intent.
        return new GoogleSignInResult(account);
    }
}
