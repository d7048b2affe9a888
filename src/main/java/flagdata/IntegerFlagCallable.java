package flagdata;

import android.content.SharedPreferences;

import java.util.concurrent.Callable;

/**
 * Gives the stored value, or flagDefault when the name is absent. A value of another type fails
 * the cast.
 */
public class IntegerFlagCallable implements Callable<Integer> {
	private final SharedPreferences sharedPreferences;
	private final String flagName;
	private final Integer flagDefault;

	public IntegerFlagCallable(SharedPreferences sharedPreferences, String flagName, Integer flagDefault) {
		this.sharedPreferences = sharedPreferences;
		this.flagName = flagName;
		this.flagDefault = flagDefault;
	}

	@Override
	public Integer call() {
		return sharedPreferences.contains(flagName) ? (Integer) sharedPreferences.getAll().get(flagName) : flagDefault;
	}
}
