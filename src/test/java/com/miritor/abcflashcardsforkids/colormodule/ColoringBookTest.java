/*
 * Drives ColoringBook end to end under Robolectric with native graphics: each test opens it from
 * the home screen's coloring button, waits out the load, then taps, drags and clicks the real
 * controls and checks canvas pixels, started intents, dialogs and saved files. Fills run on a
 * worker thread, so tap polls FillTaskState.running while it idles the main looper. The static
 * canvasView and pictureView are read directly. clearState resets the static AppState fields and
 * the fill flag before each test, since they outlive one activity.
 */
package com.miritor.abcflashcardsforkids.colormodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.miritor.abcflashcardsforkids.R;
import com.miritor.abcflashcardsforkids.views.SplashScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.db.AppState;
import storage.ImageFileStore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColoringBookTest {
    /**
     * Opaque ARGB colors; red is what a fill paints before any color is picked, as the first test
     * shows.
     */
    static final int RED = 0xFFFF0000, WHITE = 0xFFFFFFFF;
    // Canvas points on the default picture, the house: its wall, its roof, its door, and outside it.
    static final int[] WALL = {96, 242}, ROOF = {160, 136}, DOOR = {160, 300}, OUTSIDE = {21, 50};

    @Before
    public void clearState() {
        AppState.savedImageName = "";
        AppState.pendingDestination = "";
        FillTaskState.running = false;
    }

    /** The home screen's coloring button, then ColoringBook from the intent it started. */
    static ColoringBook start() {
        // setup takes the home screen through create, start and resume, so its button can be
        // clicked.
        SplashScreen home = Robolectric.buildActivity(SplashScreen.class).setup().get();
        home.findViewById(R.id.coloring_button).performClick();
        // The intent is the one the click recorded, so ColoringBook starts with whatever the home
        // screen put on it.
        return Robolectric.buildActivity(ColoringBook.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** The loading dialog and the reload come 2 s later, from a real thread. */
    static ColoringBook open() throws InterruptedException {
        ColoringBook book = start();
        // The extra 200 ms is slack over the 2 s delay; idle then runs whatever the thread posted
        // to the main looper.
        Thread.sleep(2200);
        idle();
        return book;
    }

    static void idle() {
        // Runs the tasks on the paused main looper that are due now, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void touch(int action, float x, float y) {
        // Down time and event time are 0 and there is no meta state; the event goes straight to
        // the canvas view, not through the activity.
        ColoringBook.canvasView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** A tap, then the fill task's worker thread and its result on the main looper. */
    static void tap(int[] point) throws InterruptedException {
        touch(MotionEvent.ACTION_DOWN, point[0], point[1]);
        touch(MotionEvent.ACTION_UP, point[0], point[1]);
        // The loop sleeps and idles at least once before it reads the flag, so the worker has had
        // time to start, then repeats while the flag stays true.
        do {
            Thread.sleep(20);
            idle();
        } while (FillTaskState.running);
    }

    static void drag(float y) {
        // A horizontal stroke on row y, from x 30 through 150 to 290.
        touch(MotionEvent.ACTION_DOWN, 30, y);
        touch(MotionEvent.ACTION_MOVE, 150, y);
        touch(MotionEvent.ACTION_UP, 290, y);
    }

    static int pixel(int x, int y) {
        // Reads the canvas view's own bitmap, so a pan of the view does not shift these
        // coordinates.
        return ColoringBook.canvasView.getBitmap().getPixel(x, y);
    }

    static int pixel(int[] point) {
        return pixel(point[0], point[1]);
    }

    static void pickTool(ColoringBook book, ColouringBookView.DrawingTool tool) {
        // Clicks the child at the tool's ordinal, so the buttons in pen_tools must be laid out in
        // DrawingTool's declaration order.
        book.findViewById(R.id.control_btn).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.pen_tools)).getChildAt(tool.ordinal()).performClick();
    }

    static void clickItem(int buttonId, int item) {
        // Finds the button through the canvas's root view, so no activity is needed, then clicks
        // the row at that index in the list dialog the button opens.
        ColoringBook.canvasView.getRootView().findViewById(buttonId).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).getChildAt(item).performClick();
        idle();
    }

    /** Counts the painted pixels of column x between rows y0 and y1. */
    static int painted(int x, int y0, int y1) {
        int count = 0;
        for (int y = y0; y < y1; y++) {
            // Any pixel that is not pure white counts, so soft edges of a stroke add to the width.
            count += pixel(x, y) == WHITE ? 0 : 1;
        }
        return count;
    }

    /** An app that views web and market links, so the resolveActivity checks find one. */
    static void installBrowser(ColoringBook book) {
        ShadowPackageManager pm = shadowOf(book.getPackageManager());
        ComponentName browser = new ComponentName("test.browser", "test.browser.View");
        pm.addActivityIfNotPresent(browser);
        // An implicit VIEW intent only matches a filter that also has the default category.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        filter.addDataScheme("market");
        pm.addIntentFilterForActivity(browser, filter);
    }

    @Test
    public void job23_opensTheDefaultPictureWithTheFillTool() throws Exception {
        // start rather than open, so the loading dialog is caught while it is still showing.
        ColoringBook book = start();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        Thread.sleep(2200);
        idle();
        assertFalse(loading.isShowing());
        // The default picture is the house, which has a sound, so the sound button is shown.
        assertEquals("coloring_house", book.pictureName);
        assertTrue(book.findViewById(R.id.sound_btn).isShown());
        // No tool or color has been picked, so this shows that fill and red are what the screen
        // starts with.
        tap(WALL);
        assertEquals(RED, pixel(WALL));
    }

    @Test
    public void job24_aFillColorsTheRegionUnderTheTapUpToTheOutline() throws Exception {
        ColoringBook book = open();
        tap(WALL);
        tap(ROOF);
        assertEquals(RED, pixel(WALL));
        assertEquals(RED, pixel(ROOF));
        // The door and the outside lie behind the outline, so the two fills leave them white.
        assertEquals(WHITE, pixel(DOOR));
        assertEquals(WHITE, pixel(OUTSIDE));
        // Draws the whole window into a bitmap and writes it to target/coloring-fill.png to look
        // at; nothing asserts on the image.
        View decor = book.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/coloring-fill.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void job25_thePenEditorPicksADrawingToolOrZoom() throws Exception {
        ColoringBook book = open();
        pickTool(book, ColouringBookView.DrawingTool.DRAW);
        drag(40);
        assertEquals(RED, pixel(100, 40));
        pickTool(book, ColouringBookView.DrawingTool.DOTDRAW);
        drag(55);
        // Counts painted pixels along the dotted row between x 40 and 280; more than 30 and fewer
        // than 200 of those 240 means neither a blank nor a solid line.
        int dots = 0;
        for (int x = 40; x < 280; x++) {
            dots += pixel(x, 55) == WHITE ? 0 : 1;
        }
        assertTrue(dots > 30 && dots < 200);
        pickTool(book, ColouringBookView.DrawingTool.ZOOM1X);
        // A zoom tool hides the pencil size button.
        assertEquals(View.GONE, book.findViewById(R.id.pencil_size_btn).getVisibility());
        // In zoom mode this drag of (+50, +30) pans both the canvas and the picture by that much
        // instead of drawing, so (120, 210), which lies under the drag, stays white.
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        touch(MotionEvent.ACTION_MOVE, 150, 230);
        touch(MotionEvent.ACTION_UP, 150, 230);
        assertEquals(50, ColoringBook.canvasView.getTranslationX(), 0.1);
        assertEquals(30, ColoringBook.pictureView.getTranslationY(), 0.1);
        assertEquals(WHITE, pixel(120, 210));
    }

    @Test
    public void job26_thePencilSizeButtonSetsThinNormalOrThick() throws Exception {
        ColoringBook book = open();
        pickTool(book, ColouringBookView.DrawingTool.DRAW);
        int[] widths = new int[3];
        // Each size draws its own stroke on row 30, 50 or 70 and is measured at x 100 over the 20
        // rows around it: 20 to 39, 40 to 59 and 60 to 79.
        for (int size = 0; size < 3; size++) {
            book.findViewById(R.id.pencil_size_btn).performClick();
            AlertDialog sizes = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Pencil Size", shadowOf(sizes).getTitle());
            // Items 0, 1 and 2 are taken in turn as thin, normal and thick.
            shadowOf(sizes).clickOnItem(size);
            drag(30 + 20 * size);
            widths[size] = painted(100, 20 + 20 * size, 40 + 20 * size);
        }
        // The three strokes must be about 5, 10 and 15 pixels wide, give or take 1.
        assertEquals(5, widths[0], 1);
        assertEquals(10, widths[1], 1);
        assertEquals(15, widths[2], 1);
    }

    @Test
    public void job27_thePaletteAndTheColorGridSelectTheColor() throws Exception {
        ColoringBook book = open();
        // Palette button color3 gives 0xFFFFDD00, and color1 goes back to red.
        book.findViewById(R.id.color3).performClick();
        tap(WALL);
        assertEquals(0xFFFFDD00, pixel(WALL));
        book.findViewById(R.id.color1).performClick();
        tap(DOOR);
        assertEquals(RED, pixel(DOOR));
        View gridPanel = book.findViewById(R.id.picture_grid_panel);
        book.findViewById(R.id.grid_btn).performClick();
        assertTrue(gridPanel.isShown());
        // A back key hides the grid panel.
        book.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(gridPanel.isShown());
        book.findViewById(R.id.grid_btn).performClick();
        ((GridView) book.findViewById(R.id.colorlayout)).performItemClick(null, 5, 5);
        assertFalse(gridPanel.isShown());
        assertTrue(book.findViewById(R.id.canvas_view).isShown());
        tap(ROOF);
        assertEquals(0xFF0033CC, pixel(ROOF));
    }

    @Test
    public void job28_undoTakesBackTheLastStrokeOrFill() throws Exception {
        ColoringBook book = open();
        tap(WALL);
        pickTool(book, ColouringBookView.DrawingTool.DRAW);
        drag(40);
        View undo = book.findViewById(R.id.undo_btn);
        // Undo steps back one change at a time: the first removes the stroke and keeps the fill,
        // the second removes the fill.
        undo.performClick();
        assertEquals(WHITE, pixel(100, 40));
        assertEquals(RED, pixel(WALL));
        undo.performClick();
        assertEquals(WHITE, pixel(WALL));
    }

    @Test
    public void job29_theSoundButtonPlaysThePicturesSoundAndHidesForNone() throws Exception {
        // Every data source reports a 500 ms length and no preparation delay, so a player can
        // start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Keeps the shadow of each player as it is created, so the test can see the one the button
        // made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ColoringBook book = open();
        book.findViewById(R.id.sound_btn).performClick();
        // Waits up to 100 times 20 ms, about 2 s, for the first player to be playing.
        for (int i = 0; i < 100 && (players.isEmpty() || !players.get(0).isReallyPlaying()); i++) {
            Thread.sleep(20);
        }
        // The player must be given the house's sound as an android.resource URI made of the
        // package name and the raw id.
        Uri sound = Uri.parse("android.resource://com.miritor.abcflashcardsforkids/" + R.raw.coloring_house_sound);
        assertEquals(DataSource.toDataSource(book, sound), players.get(0).getDataSource());
        // The first options item opens the picture chooser; position 2 is the star, which has no
        // sound, so the sound button is gone.
        clickItem(R.id.extra_btn, 0);
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid_table)).performItemClick(null, 2, 2);
        idle();
        assertEquals("coloring_star", book.pictureName);
        assertEquals(View.GONE, book.findViewById(R.id.sound_btn).getVisibility());
    }

    @Test
    public void job30_theMenuSharesRatesLinksAndShowsAbout() throws Exception {
        // As on a device, the public Documents folder exists under the external storage.
        File storage = Files.createTempDirectory("sdcard").toFile();
        new File(storage, "Documents").mkdir();
        // Both the external storage and the public folders point at the temp folder, so Documents
        // is found there.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());
        ColoringBook book = open();
        installBrowser(book);
        // Menu item 0 shares: it must write a non-empty Documents/SHAREDIMG.jpg and start a
        // chooser that wraps an ACTION_SEND with the provider's content URI.
        clickItem(R.id.menu_btn, 0);
        assertTrue(new File(storage, "Documents/SHAREDIMG.jpg").length() > 0);
        Intent chooser = shadowOf(book).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("content://com.miritor.abcflashcardsforkids.provider/documents/SHAREDIMG.jpg",
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // Menu items 1 to 3 open these three links in order; the fake browser lets each one
        // resolve.
        int[] links = {R.string.market_link, R.string.colorbook_more, R.string.menu_more_url};
        for (int i = 0; i < 3; i++) {
            clickItem(R.id.menu_btn, i + 1);
            assertEquals(book.getString(links[i]), shadowOf(book).getNextStartedActivity().getDataString());
        }
        // Item 4 shows the About dialog.
        clickItem(R.id.menu_btn, 4);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AboutDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void job31_theOptionsChooseRestartLinkAndOpenTheGallery() throws Exception {
        ColoringBook book = open();
        installBrowser(book);
        clickItem(R.id.extra_btn, 0);
        GridView chooser = ShadowDialog.getLatestDialog().findViewById(R.id.grid_table);
        // The chooser lists three entries, and position 1 is the apple.
        assertEquals(3, chooser.getAdapter().getCount());
        chooser.performItemClick(null, 1, 1);
        idle();
        assertEquals("coloring_apple", book.pictureName);
        tap(new int[]{160, 200});
        assertEquals(RED, pixel(160, 200));
        // Option 1 starts the same picture over, so the fill goes back to white.
        clickItem(R.id.extra_btn, 1);
        assertEquals(WHITE, pixel(160, 200));
        assertEquals("coloring_apple", book.pictureName);
        // Option 2 opens more_link.
        clickItem(R.id.extra_btn, 2);
        assertEquals(book.getString(R.string.more_link), shadowOf(book).getNextStartedActivity().getDataString());
        // Option 3 asks first; pressing its negative button still opens GridActivity, and no
        // drawing is saved.
        clickItem(R.id.extra_btn, 3);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(GridActivity.class.getName(), shadowOf(book).getNextStartedActivity().getComponent().getClassName());
        assertTrue(new ImageFileStore(book).listImages().isEmpty());
    }

    @Test
    public void job32_homeSavesTheDrawingAndBackAsksBeforeClosing() throws Exception {
        ColoringBook book = open();
        // Back asks before closing; the positive button goes home to SplashScreen and finishes,
        // and a picture with no fill leaves no file.
        book.getOnBackPressedDispatcher().onBackPressed();
        AlertDialog close = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Close coloring page?", shadowOf(close).getTitle());
        close.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(SplashScreen.class.getName(), shadowOf(book).getNextStartedActivity().getComponent().getClassName());
        assertTrue(book.isFinishing());
        assertTrue(new ImageFileStore(book).listImages().isEmpty());

        // After a fill, the home button starts SplashScreen and nothing else, and exactly one
        // drawing is saved.
        book = open();
        tap(WALL);
        book.findViewById(R.id.home_button).performClick();
        assertEquals(SplashScreen.class.getName(), shadowOf(book).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(book).getNextStartedActivity());
        assertEquals(1, new ImageFileStore(book).listImages().size());
    }
}
