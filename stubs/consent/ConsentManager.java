// Stand-in for the ad consent and remove-ads purchase service, which can't be had here: consent
// is given, and the remove-ads purchase is unpaid, so ads may show.
package consent;

import android.content.Context;

public class ConsentManager {
    private static ConsentManager instance;

    public static synchronized ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager();
        }
        return instance;
    }

    public boolean canRequestAds() {
        return true;
    }

    public boolean canShowAds() {
        return true;
    }
}
