/*
 * Tests, under Robolectric, that the typed flag readers return a stored value or else their
 * default, and that one cached preferences object is shared across contexts.
 */
package flagdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlagDataTest {

	@Test
	public void typedReadsGiveTheValueOrFallBackToTheDefault() throws Exception {
		SharedPreferences prefs = CachedPreferences.getCachedPreferences(RuntimeEnvironment.getApplication());
		// commit writes synchronously, so the reads below see both values.
		prefs.edit().putInt("level", 4).putString("name", "abc").commit();
		assertEquals(Integer.valueOf(4), IntegerFlagUtils.getIntegerFlag(prefs, "level", 0));
		assertEquals("abc", StringFlagUtils.getStringFlag(prefs, "name", "x"));
		// "level" holds an int, so the boolean read is expected to fall back to its default, true.
		assertEquals(Boolean.TRUE, BooleanFlagUtils.getBooleanFlag(prefs, "level", true));
		assertEquals(Long.valueOf(9), LongFlagUtils.getLongFlag(prefs, "absent", 9L));
		// A null preferences object is expected to yield the default.
		assertEquals("x", StringFlagUtils.getStringFlag(null, "name", "x"));
	}

	@Test
	public void cachedPreferencesAreMadeOnce() throws Exception {
		SharedPreferences first = CachedPreferences.getCachedPreferences(RuntimeEnvironment.getApplication());
		// The application's base context must give back the very same instance.
		assertSame(first, CachedPreferences.getCachedPreferences(RuntimeEnvironment.getApplication().getBaseContext()));
	}
}
