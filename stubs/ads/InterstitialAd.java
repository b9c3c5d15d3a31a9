/*
 * Stand-in for the interstitial ad service, which is not rebuilt here: nothing is fetched or drawn.
 * Loading makes one ad ready and show() uses it up.
 */
package ads;

public class InterstitialAd {
    private boolean loaded;

    public void loadAd() {
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
