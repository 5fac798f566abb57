// Stand-in for the Facebook SDK's com.facebook.FacebookCallback: the outcome of a login.
package com.facebook;

/**
 * Unlike the SDK's, not generic, and failure carries no FacebookException.
 */
public interface FacebookCallback
{
    /**
     * The login succeeded; result is a com.facebook.login.LoginResult.
     */
    void onSuccess(Object result);

    /**
     * The login was cancelled.
     */
    void a();

    /**
     * The login failed.
     */
    void b();
}
