/*
 * Holds a context and fetches the app's default SharedPreferences from it only when call runs, so
 * the lookup can be passed around as a Callable.
 */
package flagdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.concurrent.Callable;

/**
 * Gives the app's default SharedPreferences.
 */
public class PreferencesCallable implements Callable<SharedPreferences> {
	private final Context context;

	public PreferencesCallable(Context context) {
		this.context = context;
	}

	@Override
	public SharedPreferences call() {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
}
