// Stand-in for the Google Mobile Ads listener: no ad service here, so no ad is ever shown or closed.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
