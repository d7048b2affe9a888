/*
 * Reads a String flag by running a StringFlagCallable through CallableRunner. Any exception is
 * logged as a warning, and the caller's default is returned instead.
 */
package flagdata;

import android.content.SharedPreferences;
import android.util.Log;

import util.CallableRunner;

public abstract class StringFlagUtils extends FlagDataBase {
	public static String getStringFlag(SharedPreferences sharedPreferences,
			String flagName, String flagDefault) {
	    try {
			return CallableRunner.run(new StringFlagCallable(sharedPreferences, flagName, flagDefault));
		} catch(Exception exception) {
			Log.w("FlagDataUtils", "Flag value not available, returning default: " + exception.getMessage());
	    	return flagDefault;
	    }
	}

}
