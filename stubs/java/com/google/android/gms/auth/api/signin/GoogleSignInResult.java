// Stand-in for GoogleSignInResult of Google Sign-In: success exactly when it holds an account.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInResult
{
    private final GoogleSignInAccount account;

    GoogleSignInResult(GoogleSignInAccount account)
    {
        this.account = account;
    }

    public boolean isSuccess()
    {
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount()
    {
        return account;
    }
}
