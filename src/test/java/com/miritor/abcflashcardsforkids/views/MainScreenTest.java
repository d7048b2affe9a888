/*
 * Exercises the tracing screen opened from each home-screen category button. It covers figure
 * navigation with wrap-around and a random pick, strokes drawn in the chosen brush size and colour
 * and checked on a rendered screenshot, the sound button gated by the sound preference, the
 * settings dialog and logo menu, shake-to-redraw through a shadow accelerometer, and the state
 * kept across recreation. Each test opens the screen through open, which stores the
 * ActivityController so later steps can pause or recreate the same activity. The helpers click,
 * brushSize, pickColor and stroke drive the UI and idle the main looper, so posted work finishes
 * before each assert.
 */
package com.miritor.abcflashcardsforkids.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.db.FigureEntry;
import app.db.PreferenceHelper;

import com.miritor.abcflashcardsforkids.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
    /**
     * Opaque ARGB values compared exactly against Bitmap.getPixel. BLUE and GREEN must also match
     * a picker swatch's background colour exactly, and job16 expects a fresh screen to draw in RED
     * without any pick.
     */
    private static final int BLUE = 0xFF0000FF, RED = 0xFFFF0000, GREEN = 0xFF00A000;
    private ActivityController<MainScreen> controller;

    @Before
    public void knowSounds() {
        // Every MediaPlayer source reports a 500 ms duration and no preparation delay, so the
        // shadow player can prepare and play any figure's sound resource.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    private MainScreen open(int traceButton) {
        SplashScreen home = Robolectric.buildActivity(SplashScreen.class).setup().get();
        home.findViewById(traceButton).performClick();
        // The controller is kept in a field so a test can later pause or recreate this same
        // activity.
        controller = Robolectric.buildActivity(MainScreen.class, shadowOf(home).getNextStartedActivity()).setup();
        return controller.get();
    }

    private static void click(MainScreen a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int shown(MainScreen a) {
        // Compares figures by the resource id the shadow records for the drawable, not by drawable
        // instance.
        return shadowOf(((ImageView) a.findViewById(R.id.figureView)).getDrawable()).getCreatedFromResId();
    }

    private static void brushSize(MainScreen a, int size) {
        click(a, R.id.brushsizeButton);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) d.findViewById(R.id.brushSeek)).setProgress(size);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickColor(MainScreen a, int color) {
        click(a, R.id.colorButton);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Clicking a swatch has to close the picker itself, which the assert checks.
        swatch(picker.getWindow().getDecorView(), color).performClick();
        assertFalse(picker.isShowing());
    }

    /**
     * Searches the view tree depth first for the first TextView whose background colour equals
     * color, and returns null when none matches. Each TextView it reaches must carry a
     * ColorDrawable background for the cast.
     */
    private static View swatch(View v, int color) {
        if (v instanceof TextView && ((ColorDrawable) v.getBackground()).getColor() == color) return v;
        // The loop condition also covers plain views: for a view that is not a ViewGroup the loop
        // ends at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = swatch(((ViewGroup) v).getChildAt(i), color);
            if (found != null) return found;
        }
        return null;
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time, event time and meta state are all 0, and x and y are in the coordinates of
        // the view that receives the event.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void job11_figuresOfTheTappedCategoryWrapAndRandomPicksOne() {
        MainScreen a = open(R.id.uppercase_button);
        FigureEntry[] f = FigureEntry.load(a);
        // The category opens on index 0. Prev from 0 wraps to the last figure, and next from the
        // last wraps back to 0.
        assertEquals(f[0].getImageResource(), shown(a));
        click(a, R.id.prevButton);
        assertEquals(f[f.length - 1].getImageResource(), shown(a));
        click(a, R.id.nextButton);
        assertEquals(f[0].getImageResource(), shown(a));
        click(a, R.id.randomButton);
        boolean known = false;
        // Random only has to land on some figure of the loaded list, so any match passes.
        for (FigureEntry e : f) known |= e.getImageResource() == shown(a);
        assertTrue(known);
    }

    @Test
    public void job12_strokeDrawsInPickedColorAndBrushSizeThenClears() throws Exception {
        MainScreen a = open(R.id.lowercase_button);
        brushSize(a, 40);
        // The size is read straight from the activity's pencil to show the dialog value reached
        // it.
        assertEquals(40, a.pencil.getSize());
        pickColor(a, GREEN);
        int[] at = stroke(a);
        Bitmap screen = screenshot(a, "target/tracing-screen.png");
        // Screenshot pixels are the view's window origin plus the stroke point. x = 160 is the
        // stroke's middle, y = 100 lies on the line, and y = 115 is 15 px off it, which the 40 px
        // brush must still cover.
        assertEquals(GREEN, screen.getPixel(at[0] + 160, at[1] + 100));
        assertEquals(GREEN, screen.getPixel(at[0] + 160, at[1] + 115));
        click(a, R.id.clearButton);
        // After clear, the stroke's midpoint is no longer green.
        assertNotEquals(GREEN, screenshot(a, "target/tracing-cleared.png").getPixel(at[0] + 160, at[1] + 100));
    }

    /** A stroke across the drawing view at y = 100; returns the view's place in the window. */
    private static int[] stroke(MainScreen a) {
        View drawing = a.findViewById(R.id.drawing);
        // The coordinates are the drawing view's own. The move at x = 160 lies inside the 40 to
        // 280 segment, and the tests sample that point.
        touch(drawing, MotionEvent.ACTION_DOWN, 40, 100);
        touch(drawing, MotionEvent.ACTION_MOVE, 160, 100);
        touch(drawing, MotionEvent.ACTION_UP, 280, 100);
        int[] at = new int[2];
        // This offset turns view coordinates into screenshot pixels, because the screenshot draws
        // the whole decor view.
        drawing.getLocationInWindow(at);
        return at;
    }

    private static Bitmap screenshot(MainScreen a, String png) throws Exception {
        View root = a.getWindow().getDecorView();
        // Sized from the laid-out decor view, which setup has measured. Drawing the root captures
        // every child, including the drawing view.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        // The PNG is kept for inspection by hand. The directory is made first so FileOutputStream
        // can open the path.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return b;
    }

    @Test
    public void job13_soundButtonPlaysTheFigureSoundOnlyWhenSoundIsOn() {
        MainScreen a = open(R.id.numbers_button);
        click(a, R.id.soundButton);
        // Sound is on by default, so the first click creates a player that is playing the first
        // figure's sound resource.
        assertTrue(a.player.isPlaying());
        assertEquals(FigureEntry.load(a)[0].getSoundResource(), shadowOf(a.player).getSourceResId());
        PreferenceHelper.setEnabled(a, "sound", false);
        // If the player stays null after the next click, the click created no player while sound
        // was off.
        a.player = null;
        click(a, R.id.soundButton);
        assertNull(a.player);
    }

    private static Dialog settings(MainScreen a) {
        click(a, R.id.menuButton);
        return ShadowDialog.getLatestDialog();
    }

    private static View row(Dialog d, int position) {
        ListView list = d.findViewById(R.id.optionList);
        // Builds a fresh row view from the adapter for that position, so it works whether or not
        // the list has laid out its children.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void job14_settingsSaveAtOnceAndOkReloadsFromTheFirstFigure() {
        MainScreen a = open(R.id.lowercase_button);
        click(a, R.id.nextButton);
        Dialog d = settings(a);
        // Row 0 shows the lowercase icon.
        assertEquals(R.drawable.ic_lower_case, shadowOf(((ImageView) row(d, 0).findViewById(R.id.optionIcon)).getDrawable()).getCreatedFromResId());
        // Toggling row 2 turns numbers on and the shake box turns shake off. Both are stored at
        // once, before OK is pressed.
        row(d, 2).findViewById(R.id.optionPref).performClick();
        d.findViewById(R.id.shakePref).performClick();
        assertTrue(PreferenceHelper.isEnabled(a, "numbers"));
        assertFalse(PreferenceHelper.isEnabled(a, "shake"));
        d.findViewById(R.id.okButton).performClick();
        assertFalse(d.isShowing());
        FigureEntry[] f = FigureEntry.load(a);
        // With lowercase and numbers on, the list has 260 figures. OK resets the screen to figure
        // 0 even though next had moved past it.
        assertEquals(260, f.length);
        assertEquals(f[0].getImageResource(), shown(a));
    }

    @Test
    public void okWithNoCategoryShowsTheAlertAndKeepsTheDialog() {
        MainScreen a = open(R.id.lowercase_button);
        Dialog d = settings(a);
        // Unticking row 0 turns off lowercase, the only category that was on. OK then shows the
        // category alert and the dialog stays open.
        row(d, 0).findViewById(R.id.optionPref).performClick();
        d.findViewById(R.id.okButton).performClick();
        assertEquals(a.getString(R.string.shapeCategoryAlert), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(d.isShowing());
    }

    private static void menuItem(MainScreen a, int position) {
        click(a, R.id.logoView);
        // The popup menu is the most recently added window, and its first child is the ListView.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView menu = (ListView) ((ViewGroup) windows.get(windows.size() - 1)).getChildAt(0);
        // Items 0 to 3 open settings, a share chooser, the rating page, and a reminder dialog with
        // rate and cancel buttons.
        assertEquals(4, menu.getCount());
        menu.performItemClick(menu.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void job15_logoOpensTheOptionsMenuWhoseItemsAct() {
        MainScreen a = open(R.id.shapes_button);
        menuItem(a, 0);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.optionList).isShown());
        ShadowDialog.getLatestDialog().dismiss();
        menuItem(a, 1);
        // The share is wrapped in a chooser, and the inner intent holding the share text is read
        // from EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(a.getString(R.string.shareText), send.getStringExtra(Intent.EXTRA_TEXT));
        menuItem(a, 2);
        assertEquals(a.getString(R.string.ratingUrl), shadowOf(a).getNextStartedActivity().getDataString());
        menuItem(a, 3);
        Dialog remind = ShadowDialog.getLatestDialog();
        remind.findViewById(R.id.rateButton).performClick();
        assertEquals(a.getString(R.string.ratingUrl), shadowOf(a).getNextStartedActivity().getDataString());
        remind.findViewById(R.id.cancelButton).performClick();
        assertFalse(remind.isShowing());
    }

    @Test
    public void job16_shakeRedrawsTheFigureWhenShakeIsOn() throws Exception {
        // The accelerometer is added to the shadow SensorManager before the activity starts, so
        // the screen can find it and register as its listener.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        MainScreen a = open(R.id.lowercase_button);
        assertTrue(shadowOf(sensors).hasListener(a, accelerometer));
        ImageView figure = a.findViewById(R.id.figureView);
        Drawable before = figure.getDrawable();
        int[] at = stroke(a);
        assertEquals(RED, screenshot(a, "target/tracing-stroke.png").getPixel(at[0] + 160, at[1] + 100));
        // A shake wipes the stroke and sets a new drawable for the figure, still using figure 0's
        // resource.
        shake(sensors, accelerometer);
        assertNotEquals(RED, screenshot(a, "target/tracing-shaken.png").getPixel(at[0] + 160, at[1] + 100));
        assertNotSame(before, figure.getDrawable());
        assertEquals(FigureEntry.load(a)[0].getImageResource(), shown(a));
        PreferenceHelper.setEnabled(a, "shake", false);
        before = figure.getDrawable();
        shake(sensors, accelerometer);
        // With shake off, the same drawable instance stays, so no redraw happened.
        assertSame(before, figure.getDrawable());
        // Pausing unregisters the screen from every sensor.
        controller.pause();
        assertFalse(shadowOf(sensors).hasListener(a));
    }

    private static void shake(SensorManager sensors, Sensor accelerometer) throws InterruptedException {
        // Two samples are sent, first at rest and then 30 on each axis, so the rule sees a large
        // jump between consecutive samples.
        for (float g : new float[] { 0, 30 }) {
            // The shake rule reads the wall clock: samples are at least 110 ms apart.
            Thread.sleep(150);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[] { g, g, g }).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
        }
    }

    @Test
    public void job17_rotationKeepsFigurePencilSizeAndColorAndBackFinishes() throws Exception {
        MainScreen a = open(R.id.uppercase_button);
        click(a, R.id.nextButton);
        click(a, R.id.nextButton);
        brushSize(a, 30);
        pickColor(a, BLUE);
        // recreate runs a full destroy and create cycle, as on rotation, so the new instance has
        // to be fetched from the controller.
        controller.recreate();
        a = controller.get();
        // Index 2, because next was pressed twice from figure 0.
        assertEquals(FigureEntry.load(a)[2].getImageResource(), shown(a));
        assertEquals(30, a.pencil.getSize());
        assertEquals(BLUE, a.pencil.getColor());
        int[] at = stroke(a);
        assertEquals(BLUE, screenshot(a, "target/tracing-recreated.png").getPixel(at[0] + 160, at[1] + 100));
        // Back on this screen finishes it directly, with no prompt.
        a.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(a.isFinishing());
    }
}
