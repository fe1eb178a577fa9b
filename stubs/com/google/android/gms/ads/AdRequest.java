/* Stand-in for the ads SDK: ad services are not rebuilt here, and nothing reaches a network. */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
