package flagdata;

import android.content.SharedPreferences;

import java.util.concurrent.Callable;

/**
 * Gives the stored value, or flagDefault when the name is absent. A value of another type fails
 * the cast.
 */
public class BooleanFlagCallable implements Callable<Boolean> {
	private final SharedPreferences sharedPreferences;
	private final String flagName;
	private final Boolean flagDefault;

	public BooleanFlagCallable(SharedPreferences sharedPreferences, String flagName, Boolean flagDefault) {
		this.sharedPreferences = sharedPreferences;
		this.flagName = flagName;
		this.flagDefault = flagDefault;
	}

	@Override
	public Boolean call() {
		return sharedPreferences.contains(flagName) ? (Boolean) sharedPreferences.getAll().get(flagName) : flagDefault;
	}
}
