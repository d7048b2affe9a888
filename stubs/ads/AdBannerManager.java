// Stand-in for the ad network's banner ads, which can't be had here: the container stays empty.
package ads;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdBannerManager {

    public void loadBanner(Activity activity, FrameLayout container) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
