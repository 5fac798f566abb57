// Stand-in for the Ad interface of the Facebook Audience Network SDK: what a callback reports on.
package com.facebook.ads;

public interface Ad
{
}
