/*
 * Tests the flashcard screens reached from the home screen: Practice from R.id.button and its
 * subtype Practice2 from the other button. open stores the chosen preferences through the home
 * screen before the click, loads the deck from CardLoader into cards for comparison, and returns a
 * controller that is already set up. A card is identified by the resource id the shadow records
 * for the ImageView's drawable, and a sound by the shadow MediaPlayer's source id. Every click and
 * swipe idles the main looper for a second so animations and delayed handlers finish.
 */
package com.miritor.abcflashcardsforkids.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.miritor.abcflashcardsforkids.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import app.db.CardLoader;
import app.db.FlashcardItem;
import app.db.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {
	/**
	 * The deck loaded by the latest open, in the same order the screen walks its cards.
	 */
	private FlashcardItem[] cards;

	/** Opens the flashcards from the home screen's button, with the given settings turned on. */
	private ActivityController<? extends Practice> open(int button, String... settingsOn) {
		// Every sound reports 3000 ms, so playback ends after 3 s of looper time, which the
		// tapping test relies on.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		SplashScreen home = Robolectric.buildActivity(SplashScreen.class).setup().get();
		for (String name : settingsOn) {
			// Stored before the click, so the settings are already in place when the flashcard
			// screen starts.
			PreferenceHelper.putBoolean(home, name, true);
		}
		cards = CardLoader.loadCards();
		home.findViewById(button).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		// Only R.id.button maps to Practice and any other button is expected to start Practice2,
		// which the assert confirms.
		Class<? extends Practice> screen = button == R.id.button ? Practice.class : Practice2.class;
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup();
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static int image(View view) {
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	private static int card(Practice p) {
		return image(p.findViewById(R.id.img_iv));
	}

	private static int sound(Practice p) {
		// Playback is asserted first, so a silent card fails here instead of returning a leftover
		// source id.
		assertTrue(p.mediaPlayer.isPlaying());
		return shadowOf(p.mediaPlayer).getSourceResId();
	}

	private void click(Practice p, int id) {
		p.findViewById(id).performClick();
		idle(1000);
	}

	/** A fling across the top of the card, above its picture. */
	private void swipe(Practice p, float fromX, float toX) {
		View area = p.findViewById(R.id.flip_rl);
		long t = SystemClock.uptimeMillis();
		// Steps 20 ms apart over 230 px make a fast horizontal fling that the card area treats as
		// a swipe.
		area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 5, 0));
		area.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 5, 0));
		area.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 5, 0));
		idle(1000);
	}

	@Test
	public void nextPrevAndSwipesWrapAroundTheDeckAndShufflePicksCards() {
		Practice p = open(R.id.button).get();
		int last = cards.length - 1;
		assertEquals(cards[0].getFrontImage(), card(p));
		click(p, R.id.card_prev_btn);
		assertEquals(cards[last].getFrontImage(), card(p));
		click(p, R.id.card_next_btn);
		assertEquals(cards[0].getFrontImage(), card(p));
		// A right-to-left swipe goes forward from card 0 to card 1. Two left-to-right swipes then
		// go back 1 to 0 and 0 to the last card.
		swipe(p, 250, 20);
		assertEquals(cards[1].getFrontImage(), card(p));
		swipe(p, 20, 250);
		swipe(p, 20, 250);
		assertEquals(cards[last].getFrontImage(), card(p));
		Set<Integer> shown = new HashSet<>();
		for (int i = 0; i < 5; i++) {
			click(p, R.id.shuffle_btn);
			shown.add(card(p));
		}
		// Five shuffles have to show at least two different cards. Since the picks are random,
		// this fails only if all five land on the same card.
		assertTrue(shown.size() > 1);
	}

	@Test
	public void flipTurnsTheCardAndPlaysTheShownSidesSound() {
		Practice p = open(R.id.button).get();
		click(p, R.id.img_btn);
		// A flip shows the back image and plays the back sound, and flipping again restores the
		// front.
		assertEquals(cards[0].getBackImage(), card(p));
		assertEquals(cards[0].getBackSound(), sound(p));
		click(p, R.id.img_btn);
		assertEquals(cards[0].getFrontImage(), card(p));
		assertEquals(cards[0].getFrontSound(), sound(p));
	}

	@Test
	public void tappingTheCardPlaysItsSoundAndAnAnimationThenTheCardIsTappableAgain() {
		Practice p = open(R.id.button).get();
		View picture = p.findViewById(R.id.img_iv);
		picture.performClick();
		assertEquals(cards[0].getFrontSound(), sound(p));
		// While the sound plays, the picture's click listener is removed, so repeated taps are
		// ignored.
		assertFalse(picture.hasOnClickListeners());
		// 3000 ms matches the media duration set in open. After it the listener is back and the
		// picture is visible again.
		idle(3000);
		assertTrue(picture.hasOnClickListeners());
		assertEquals(View.VISIBLE, picture.getVisibility());
	}

	@Test
	public void settingsDialogTogglesEachSettingAndShowsItsState() {
		Practice p = open(R.id.button).get();
		p.findViewById(R.id.settings_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// null marks the animation row, whose state is stored in the Animation preferences under
		// value (default true) rather than through PreferenceHelper.
		String[] names = { "sound", "automatic", "autoplay", "show_reverse", null };
		int[] rows = { R.id.rel_sound, R.id.rel_auto, R.id.rel_autoplay, R.id.rel_mode, R.id.rel_animation };
		int[] boxes = { R.id.imageSound_iv, R.id.automatic_iv, R.id.autoplay_iv, R.id.mode_iv, R.id.imageAnimated };
		SharedPreferences animation = p.getSharedPreferences("Animation", 0);
		for (int i = 0; i < rows.length; i++) {
			// Two turns per row prove the toggle works in both directions and the box image
			// follows the stored value each time.
			for (int turn = 0; turn < 2; turn++) {
				boolean on = names[i] == null ? animation.getBoolean("value", true) : PreferenceHelper.getBoolean(p, names[i]);
				assertEquals(on ? R.drawable.selected2 : R.drawable.deselected2, image(dialog.findViewById(boxes[i])));
				dialog.findViewById(rows[i]).performClick();
				assertEquals(!on, names[i] == null ? animation.getBoolean("value", true) : PreferenceHelper.getBoolean(p, names[i]));
			}
		}
		dialog.findViewById(R.id.close_btn).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void automaticModeAdvancesEveryFiveSecondsAndRotationKeepsCardAndSide() {
		// button2 opens Practice2 with automatic and sound on, so card 0's front sound plays at
		// once.
		ActivityController<? extends Practice> screen = open(R.id.button2, "automatic", "sound");
		assertEquals(cards[0].getFrontSound(), sound(screen.get()));
		// At 4900 ms the screen is still on card 0. 200 ms more passes the 5 s mark and moves to
		// card 1, and a further 5000 ms reaches card 2.
		idle(4900);
		assertEquals(cards[0].getFrontImage(), card(screen.get()));
		idle(200);
		assertEquals(cards[1].getFrontImage(), card(screen.get()));
		idle(5000);
		assertEquals(cards[2].getFrontImage(), card(screen.get()));
		click(screen.get(), R.id.img_btn);
		// The flipped side survives recreation: card 2 still shows its back, and one more flip
		// brings back its front.
		screen.recreate();
		idle(100);
		assertEquals(cards[2].getBackImage(), card(screen.get()));
		click(screen.get(), R.id.img_btn);
		assertEquals(cards[2].getFrontImage(), card(screen.get()));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void screenShowsTheCardPictureAndItsButtons() throws Exception {
		Practice p = open(R.id.button).get();
		View screen = p.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The target directory must already exist, since FileOutputStream does not create it.
		try (FileOutputStream out = new FileOutputStream("target/practice.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		int[] at = new int[2];
		View picture = p.findViewById(R.id.img_iv);
		picture.getLocationInWindow(at);
		// The picture's centre is not white, which shows a card image was actually drawn.
		assertTrue(shot.getPixel(at[0] + picture.getWidth() / 2, at[1] + picture.getHeight() / 2) != Color.WHITE);
	}
}
