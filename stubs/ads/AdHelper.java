// Stand-in for the ad network's interstitial ads, which can't be had here: no ad ever loads.
package ads;

import android.app.Activity;

public class AdHelper {
    private static Runnable onInterstitialClosed;

    public static void init(Activity activity) {
    }

    /** Keeps the callback for when an interstitial closes; as no ad loads, it is never run. */
    public static void loadInterstitial(Activity activity, Runnable onClosed) {
        onInterstitialClosed = onClosed;
    }

    public static boolean showInterstitialIfReady(Activity activity) {
        return false;
    }
}
