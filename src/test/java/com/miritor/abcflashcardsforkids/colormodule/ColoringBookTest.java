package com.miritor.abcflashcardsforkids.colormodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.miritor.abcflashcardsforkids.R;
import com.miritor.abcflashcardsforkids.views.SplashScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.db.AppState;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColoringBookTest {
    static final int RED = 0xFFFF0000, WHITE = 0xFFFFFFFF;

    @Before
    public void clearState() {
        AppState.savedImageName = "";
        AppState.pendingDestination = "";
        FillTaskState.running = false;
    }

    /** The home screen's coloring button, then ColoringBook from the intent it started. */
    static ColoringBook start() {
        SplashScreen home = Robolectric.buildActivity(SplashScreen.class).setup().get();
        home.findViewById(R.id.coloring_button).performClick();
        return Robolectric.buildActivity(ColoringBook.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** The loading dialog and the reload come 2 s later, from a real thread. */
    static ColoringBook open() throws InterruptedException {
        ColoringBook book = start();
        Thread.sleep(2200);
        idle();
        return book;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static void tap(ColoringBook book, float x, float y) throws InterruptedException {
        View canvas = book.findViewById(R.id.canvas_view);
        touch(canvas, MotionEvent.ACTION_DOWN, x, y);
        touch(canvas, MotionEvent.ACTION_UP, x, y);
        do {
            Thread.sleep(20);
            idle();
        } while (FillTaskState.running);
    }

    static int pixel(float x, float y) {
        return ColoringBook.canvasView.getBitmap().getPixel((int) x, (int) y);
    }

    @Test
    public void opensTheDefaultPictureWithTheFillTool() throws Exception {
        ColoringBook book = start();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        Thread.sleep(2200);
        idle();
        assertFalse(loading.isShowing());
        System.out.println("canvas " + ColoringBook.canvasView.getWidth() + "x" + ColoringBook.canvasView.getHeight());
        View decor = book.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        tap(book, 96, 242);
        tap(book, 160, 136);
        decor.draw(new Canvas(shot));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/coloring-fill.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(RED, pixel(96, 242));
        assertEquals(WHITE, pixel(21, 50));
    }
}
