// Stand-in for the Facebook SDK's com.facebook.login.LoginResult.
package com.facebook.login;

import com.facebook.AccessToken;

public final class LoginResult
{
    /**
     * The token the login gave.
     */
    public final AccessToken a;

    public LoginResult(AccessToken token)
    {
        a = token;
    }
}
