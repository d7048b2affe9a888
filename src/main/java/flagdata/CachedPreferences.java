/*
 * Creates a SharedPreferences instance once, via CallableRunner and PreferencesCallable, and
 * returns that same instance on every later call. Creation is serialized by locking
 * SharedPreferences.class. A failure propagates and leaves the cache null, so the next call tries
 * again.
 */
package flagdata;

import android.content.Context;
import android.content.SharedPreferences;

import util.CallableRunner;

public abstract class CachedPreferences {
	private static SharedPreferences cachedPreferences = null;

	public static SharedPreferences getCachedPreferences(Context context)
			throws Exception {
		synchronized (SharedPreferences.class) {
			if (cachedPreferences == null) {
				cachedPreferences = CallableRunner.run(new PreferencesCallable(context));
			}

			return cachedPreferences;
		}
	}
		  
}
