// Stand-in for Google AdMob's banner sizes.
package com.google.android.gms.ads;

public enum AdSize {
    /**
     * Only BANNER exists here; AdMob defines many more sizes.
     */
    BANNER
}
