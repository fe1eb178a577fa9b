/* Stand-in for the ads SDK: ad services are not rebuilt here, and nothing reaches a network. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** There is no SDK to start: the stand-in's ads need no set-up. */
    public static void initialize(Context context, String applicationId) {
    }
}
