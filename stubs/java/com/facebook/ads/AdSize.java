// Stand-in for Facebook Audience Network's banner sizes.
package com.facebook.ads;

public enum AdSize {
    /**
     * Only BANNER_HEIGHT_90 here; the library defines more sizes.
     */
    BANNER_HEIGHT_90
}
