// Stand-in for the Facebook Audience Network native ad base: no ad service here.
package com.facebook.ads;

public abstract class NativeAdBase implements Ad {

    public enum MediaCacheFlag {
        ALL
    }
}
