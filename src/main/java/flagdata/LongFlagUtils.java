/*
 * Reads a Long flag by running a LongFlagCallable through CallableRunner. Any exception is logged
 * as a warning, and the caller's default is returned.
 */
package flagdata;

import android.content.SharedPreferences;
import android.util.Log;

import util.CallableRunner;

public abstract class LongFlagUtils extends FlagDataBase {
	public static Long getLongFlag(SharedPreferences sharedPreferences,
			String flagName, Long flagDefault) {
	    try {
			return CallableRunner.run(new LongFlagCallable(sharedPreferences, flagName, flagDefault));
		} catch(Exception exception) {
			Log.w("FlagDataUtils", "Flag value not available, returning default: " + exception.getMessage());
	    	return flagDefault;
	    }
	}

}
