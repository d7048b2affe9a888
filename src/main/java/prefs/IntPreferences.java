package prefs;

import android.content.Context;
import android.util.Log;

import flagdata.CachedPreferences;
import flagdata.IntegerFlagUtils;

/**
 * Whole numbers in the app's shared preferences, such as the home screen's back-press count.
 */
public class IntPreferences {

	/** Returns 0 when the name is absent or the preferences can't be had. */
	public static int getInt(Context context, String name) {
		try {
			return IntegerFlagUtils.getIntegerFlag(CachedPreferences.getCachedPreferences(context), name, 0);
		} catch (Exception exception) {
			Log.w("IntPreferences", "Preferences not available: " + exception.getMessage());
			return 0;
		}
	}

	public static void putInt(Context context, String name, int value) {
		try {
			CachedPreferences.getCachedPreferences(context).edit().putInt(name, value).apply();
		} catch (Exception exception) {
			Log.w("IntPreferences", "Preferences not available: " + exception.getMessage());
		}
	}
}
