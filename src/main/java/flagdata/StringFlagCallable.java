package flagdata;

import android.content.SharedPreferences;

import java.util.concurrent.Callable;

/**
 * Gives the stored value, or flagDefault when the name is absent. A value of another type fails
 * the cast.
 */
public class StringFlagCallable implements Callable<String> {
	private final SharedPreferences sharedPreferences;
	private final String flagName;
	private final String flagDefault;

	public StringFlagCallable(SharedPreferences sharedPreferences, String flagName, String flagDefault) {
		this.sharedPreferences = sharedPreferences;
		this.flagName = flagName;
		this.flagDefault = flagDefault;
	}

	@Override
	public String call() {
		return sharedPreferences.contains(flagName) ? (String) sharedPreferences.getAll().get(flagName) : flagDefault;
	}
}
