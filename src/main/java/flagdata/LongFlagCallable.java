package flagdata;

import android.content.SharedPreferences;

import java.util.concurrent.Callable;

/**
 * Gives the stored value, or flagDefault when the name is absent. A value of another type fails
 * the cast.
 */
public class LongFlagCallable implements Callable<Long> {
	private final SharedPreferences sharedPreferences;
	private final String flagName;
	private final Long flagDefault;

	public LongFlagCallable(SharedPreferences sharedPreferences, String flagName, Long flagDefault) {
		this.sharedPreferences = sharedPreferences;
		this.flagName = flagName;
		this.flagDefault = flagDefault;
	}

	@Override
	public Long call() {
		return sharedPreferences.contains(flagName) ? (Long) sharedPreferences.getAll().get(flagName) : flagDefault;
	}
}
