/*
 * Reads an Integer flag by running an IntegerFlagCallable through CallableRunner. Any exception is
 * logged as a warning, and the caller's default is returned instead.
 */
package flagdata;

import android.content.SharedPreferences;
import android.util.Log;

import util.CallableRunner;

public abstract class IntegerFlagUtils extends FlagDataBase {
	public static Integer getIntegerFlag(SharedPreferences sharedPreferences,
			String flagName, Integer flagDefault) {
	    try {
			return CallableRunner.run(new IntegerFlagCallable(sharedPreferences, flagName, flagDefault));
		} catch(Exception exception) {
			Log.w("FlagDataUtils", "Flag value not available, returning default: " + exception.getMessage());
	    	return flagDefault;
	    }
	}

}
