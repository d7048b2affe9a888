/*
 * Reads a boolean flag by running a BooleanFlagCallable through CallableRunner. Any exception is
 * logged as a warning, and the caller's default is returned instead.
 */
package flagdata;

import android.content.SharedPreferences;
import android.util.Log;

import util.CallableRunner;

public abstract class BooleanFlagUtils extends FlagDataBase {
	public static Boolean getBooleanFlag(SharedPreferences sharedPreferences,
			String flagName, Boolean flagDefault) {
	    try {
			return CallableRunner.run(new BooleanFlagCallable(sharedPreferences, flagName, flagDefault));
		} catch(Exception exception) {
			Log.w("FlagDataUtils", "Flag value not available, returning default: " + exception.getMessage());
	    	return flagDefault;
	    }
	}

}
