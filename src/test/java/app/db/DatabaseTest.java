/*
 * Runs against the single database TraceApplication hands out, checking the seeded row counts, how
 * setSetting changes or adds a row, how the enabled categories filter the figures, how cards pair
 * letters with words, and that IntPreferences keeps a count.
 */
package app.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.DatabaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import core.TraceApplication;
import prefs.IntPreferences;

/** The database as TraceApplication opens it, and the readers the screens use on top of it. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final FlashcardDatabase db = TraceApplication.getDatabase();

	@Test
	public void freshStartSeedsFiguresAndSettings() {
		// 520 figures and 10 setting rows are seeded; a setting with no row reads as disabled
		// rather than failing.
		assertEquals(520, db.getAllFigures().length);
		assertEquals(10, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "Settings"));
		assertTrue(db.isSettingEnabled("lowercase"));
		assertFalse(db.isSettingEnabled("volume"));
		assertFalse(db.isSettingEnabled("no_such_setting"));
	}

	@Test
	public void setSettingUpdatesOneRowOrInsertsANewOne() {
		// Both calls return true: the first changes an existing row and the second adds one, so
		// the count goes from 10 to 11, and the name with a quote in it reads back.
		assertTrue(db.setSetting("sound", 0));
		assertTrue(db.setSetting("it's new", 1));
		assertFalse(db.isSettingEnabled("sound"));
		assertTrue(db.isSettingEnabled("it's new"));
		assertEquals(11, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "Settings"));
	}

	@Test
	public void figuresFollowTheEnabledCategories() {
		// Two different helpers switch off lowercase and numbers; the loaded figures must then
		// match the figures of types 2 and 4 exactly, 260 in all.
		PreferenceHelper.putBoolean(app, "lowercase", false);
		PreferenceHelper.setEnabled(app, "numbers", false);
		Set<Integer> images = new HashSet<Integer>();
		for (FigureEntry figure : FigureEntry.load(app)) {
			images.add(figure.getImageResource());
		}
		Set<Integer> expected = new HashSet<Integer>();
		for (FigureEntry figure : db.getFiguresByType("2,4")) {
			expected.add(figure.getImageResource());
		}
		assertEquals(expected, images);
		assertEquals(260, FigureEntry.load(app).length);

		PreferenceHelper.putBoolean(app, "uppercase", false);
		PreferenceHelper.putBoolean(app, "shapes", false);
		// With these four switched off, load gives null, not an empty array.
		assertNull(FigureEntry.load(app));
	}

	@Test
	public void cardsPairEachLetterWithTheWordAtItsPosition() {
		FlashcardItem[] cards = CardLoader.loadCards();
		assertEquals(260, cards.length);
		FigureEntry[] letters = db.getFiguresByType("2");
		FigureEntry[] words = db.getFiguresByType("4");
		// Card 157 is 130 + 27, and it must pair the letter and the word that both sit at index
		// 27.
		FlashcardItem card = cards[130 + 27];
		assertArrayEquals(new int[] { letters[27].getImageResource(), letters[27].getSoundResource(),
				words[27].getImageResource(), words[27].getSoundResource() },
				new int[] { card.getFrontImage(), card.getFrontSound(), card.getBackImage(), card.getBackSound() });
		// Fixed resource ids pin the first card's front image and back sound.
		assertEquals(2131165999, cards[0].getFrontImage());
		assertEquals(2131755210, cards[0].getBackSound());
	}

	@Test
	public void intPreferencesKeepACount() {
		// A name that was never put reads as 0.
		assertEquals(0, IntPreferences.getInt(app, "presses"));
		IntPreferences.putInt(app, "presses", 2);
		assertEquals(2, IntPreferences.getInt(app, "presses"));
	}
}
