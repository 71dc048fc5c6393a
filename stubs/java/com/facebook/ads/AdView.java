// Stand-in for Facebook Audience Network's banner view: no ad service is reachable here,
// so it is a plain, empty view that loads nothing.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    /**
     * placementId and adSize are dropped, unlike the library's view.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
