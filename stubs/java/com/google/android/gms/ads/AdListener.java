// Stand-in for Google AdMob's ad listener.
package com.google.android.gms.ads;

public abstract class AdListener {

    /**
     * Only onAdLoaded exists here; AdMob's listener also has failure, open and close callbacks.
     */
    public void onAdLoaded() {
    }
}
