// Stand-in for Auth of Google Sign-In (Play services): the sign-in API and its entry points. Nobody
// is signed in: a sign-in result is a failure unless a test calls setTestAccount first.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;

public final class Auth
{
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");

    /**
     * A concrete object here; in Play services, GoogleSignInApi is an interface.
     */
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    private Auth()
    {
    }

    /**
     * Test switch: the account the stand-in sign-in screen signs in; null (the default) signs in
     * nobody, so every sign-in result is a failure.
     */
    public static void setTestAccount(String displayName, String email)
    {
        GoogleSignInApi.setAccount(email == null ? null : new GoogleSignInAccount(displayName, email));
    }
}
