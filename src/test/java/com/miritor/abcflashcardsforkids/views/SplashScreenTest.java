/*
 * Checks the home screen. It starts with the seeded database and shows all its buttons, and each
 * trace button writes category settings into the shared database before starting the tracing
 * screen. The coloring and gallery buttons finish the home screen as they leave, and the links,
 * promo, share and back prompts start the expected intents or dialogs.
 * TraceApplication.getDatabase() is the shared state most tests read and write. The last test
 * fakes an update through the AppInfo preferences and checks that startup wipes app files and
 * rebuilds the database.
 */
package com.miritor.abcflashcardsforkids.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.miritor.abcflashcardsforkids.R;
import com.miritor.abcflashcardsforkids.colormodule.ColoringBook;
import com.miritor.abcflashcardsforkids.colormodule.GridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.db.AppState;
import app.db.FlashcardDatabase;
import core.TraceApplication;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
	/**
	 * Same order as the four trace buttons, so categories[i] belongs to button i.
	 */
	private static final String[] categories = { "lowercase", "uppercase", "numbers", "shapes" };

	private SplashScreen start() {
		return Robolectric.buildActivity(SplashScreen.class).setup().get();
	}

	private Intent click(SplashScreen home, int id) {
		home.findViewById(id).performClick();
		// Idles so posted work runs before the started intent is read. The result is null if
		// nothing was started.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(home).getNextStartedActivity();
	}

	private void assertCategories(boolean... enabled) {
		for (int i = 0; i < categories.length; i++) {
			// The category name is the failure message, so a failing assert names the wrong
			// setting.
			assertEquals(categories[i], enabled[i], TraceApplication.getDatabase().isSettingEnabled(categories[i]));
		}
	}

	@Test
	public void appStartOpensTheSeededDatabaseAndShowsTheButtons() {
		SplashScreen home = start();
		// The seeded database is version 31 and holds 520 figures.
		assertEquals(31, FlashcardDatabase.version);
		assertEquals(520, TraceApplication.getDatabase().getAllFigures().length);
		for (int id : new int[] { R.id.lowercase_button, R.id.uppercase_button, R.id.numbers_button, R.id.shapes_button,
				R.id.coloring_button, R.id.grid_button, R.id.button, R.id.button2, R.id.app_store_button,
				R.id.button_developer, R.id.button_website, R.id.button_promo, R.id.share_app_button }) {
			assertTrue(home.findViewById(id).isShown());
		}
	}

	@Test
	public void traceButtonsEnableOnlyTheirCategory() {
		int[] buttons = { R.id.lowercase_button, R.id.uppercase_button, R.id.numbers_button, R.id.shapes_button };
		for (int i = 0; i < buttons.length; i++) {
			// A fresh home screen for each button, and the home screen does not finish when a
			// trace button starts the tracing screen.
			SplashScreen home = start();
			Intent next = click(home, buttons[i]);
			assertEquals(MainScreen.class.getName(), next.getComponent().getClassName());
			boolean[] expected = new boolean[4];
			// Only the tapped category is expected on, and the other three must be off.
			expected[i] = true;
			assertCategories(expected);
			assertFalse(home.isFinishing());
		}
	}

	@Test
	public void coloringEnablesAllCategoriesAndOpensTheDefaultPicture() {
		// numbers is switched off first, so the test proves coloring turns it back on.
		TraceApplication.getDatabase().setSetting("numbers", 0);
		SplashScreen home = start();
		Intent next = click(home, R.id.coloring_button);
		assertEquals(ColoringBook.class.getName(), next.getComponent().getClassName());
		// -1 selects the default picture. The fallback 0 keeps a missing extra from passing by
		// accident.
		assertEquals(-1, next.getIntExtra("PictureIndex", 0));
		assertCategories(true, true, true, true);
		assertTrue(home.isFinishing());
	}

	@Test
	public void gridOpensTheGalleryWelcome() {
		SplashScreen home = start();
		Intent next = click(home, R.id.grid_button);
		assertEquals(GridActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Welcome", AppState.screenTitle);
		assertTrue(home.isFinishing());
	}

	@Test
	public void practiceButtonsOpenBothFlashcardScreens() {
		SplashScreen home = start();
		assertEquals(Practice.class.getName(), click(home, R.id.button).getComponent().getClassName());
		assertEquals(Practice2.class.getName(), click(home, R.id.button2).getComponent().getClassName());
	}

	@Test
	public void linksOpenTheirUrlsAndTheMarketLinkFallsBackToTheWebStore() {
		// With checkActivities on, an intent that no activity resolves cannot start. Registering
		// one browser for https VIEW lets web links resolve, so the market link has to fall back
		// to its https store page.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("https");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
		SplashScreen home = start();
		Intent market = click(home, R.id.app_store_button);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The intent that started is the https store page.
		assertEquals("https://play.google.com/store/apps/details?id=com.miritor.abcflashcardsforkids", market.getDataString());
		assertEquals(home.developerUrl, click(home, R.id.button_developer).getDataString());
		assertEquals(home.websiteUrl, click(home, R.id.button_website).getDataString());
	}

	@Test
	public void promoBannerOpensThePromoAndCloseDismisses() {
		SplashScreen home = start();
		click(home, R.id.button_promo);
		Dialog promo = ShadowDialog.getLatestDialog();
		assertTrue(promo.isShowing());
		promo.findViewById(R.id.promoBanner).performClick();
		assertEquals(home.promoUrl, shadowOf(home).getNextStartedActivity().getDataString());
		// Tapping the banner opens the promo URL and dismisses the dialog.
		assertFalse(promo.isShowing());
		click(home, R.id.button_promo);
		Dialog second = ShadowDialog.getLatestDialog();
		second.findViewById(R.id.promo_close_button).performClick();
		assertFalse(second.isShowing());
	}

	@Test
	public void shareSendsTheShareText() {
		Intent share = click(start(), R.id.share_app_button);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.miritor.abcflashcardsforkids"));
	}

	@Test
	public void backShowsTheRatePromptThreeTimesThenTheExitPrompt() {
		// Each pass starts a new home screen, and a count that survives across starts shows the
		// rate prompt on the first three backs and the exit prompt on the fourth.
		String[] titles = { "Please Rate Us...", "Please Rate Us...", "Please Rate Us...", "Exit?" };
		int[] buttons = { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE };
		for (int i = 0; i < titles.length; i++) {
			SplashScreen home = start();
			home.getOnBackPressedDispatcher().onBackPressed();
			AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(titles[i], shadowOf(prompt).getTitle().toString());
			prompt.getButton(buttons[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Whichever button is pressed, the home screen finishes.
			assertTrue(home.isFinishing());
		}
	}

	@Test
	public void anUpdateWipesAppFilesAndRebuildsTheDatabaseOneVersionUp() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		FlashcardDatabase old = TraceApplication.getDatabase();
		// Turned off so the rebuilt database can be seen returning to its enabled default.
		old.setSetting("shapes", 0);
		File drawing = new File(app.getFilesDir(), "drawing.png");
		assertTrue(drawing.createNewFile());
		SharedPreferences appInfo = app.getSharedPreferences("AppInfo", Context.MODE_PRIVATE);
		// A stale packageLastDate makes the next start treat this launch as an update.
		appInfo.edit().putString("packageLastDate", "1").commit();
		start();
		assertFalse(drawing.exists());
		assertTrue(app.getDatabasePath("abcflashcardsforkids_writing").exists());
		// DBVersion becomes 32, one above the seeded 31, and a new database instance replaces the
		// old one.
		assertEquals(32, appInfo.getInt("DBVersion", 0));
		assertNotSame(old, TraceApplication.getDatabase());
		assertTrue(TraceApplication.getDatabase().isSettingEnabled("shapes"));
	}
}
