/*
 * Drives the gallery flow end to end with native graphics. An empty gallery opened from the home
 * screen shows its empty view and goes back home. A fill is then saved through clickItem on the
 * extra button with index 3 and a confirm dialog, and the saved PNG is checked pixel by pixel. The
 * gallery then lists that one file, and tapping it reopens the picture with the fill kept and
 * still fillable. The helpers open, tap, clickItem, idle and pixel, and the colour and point
 * constants, all come from the static import of ColoringBookTest.
 */
package com.miritor.abcflashcardsforkids.colormodule;

import static com.miritor.abcflashcardsforkids.colormodule.ColoringBookTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.GridView;

import com.miritor.abcflashcardsforkids.R;
import com.miritor.abcflashcardsforkids.views.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import app.db.AppState;
import storage.ImageFileStore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridActivityTest {
    @Test
    public void aSavedDrawingReopensFromTheGalleryAndStillFills() throws Exception {
        // Cleared first so no name left by an earlier test carries into this save, since the field
        // is static state shared by every test in the run.
        AppState.savedImageName = "";
        SplashScreen home = Robolectric.buildActivity(SplashScreen.class).setup().get();
        home.findViewById(R.id.grid_button).performClick();
        GridActivity empty = Robolectric.buildActivity(GridActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(empty.findViewById(R.id.grid_empty).isShown());
        empty.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(SplashScreen.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());

        // The empty-view check above shows the store held no files, so exactly one image is
        // expected after the single save below.
        ColoringBook book = open();
        tap(WALL);
        clickItem(R.id.extra_btn, 3);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        List<String> saved = new ImageFileStore(book).listImages();
        assertEquals(1, saved.size());
        // The saved PNG holds the fill and, over it, the picture's outline (the house's edge).
        Bitmap png = BitmapFactory.decodeFile(new ImageFileStore(book).getFile(saved.get(0)).getPath());
        assertEquals(RED, png.getPixel(96, 242));
        assertEquals(0xFF000000, png.getPixel(66, 242));
        // Saving starts the gallery, and the null check that follows proves it starts no second
        // activity.
        Intent toGallery = shadowOf(book).getNextStartedActivity();
        assertNull(shadowOf(book).getNextStartedActivity());

        GridActivity gallery = Robolectric.buildActivity(GridActivity.class, toGallery).setup().get();
        GridView grid = gallery.findViewById(R.id.grid_images);
        // Position 0 is the only entry because the store holds exactly one file.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ColoringBook reopened = Robolectric.buildActivity(ColoringBook.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
        assertEquals("coloring_house", reopened.pictureName);
        assertEquals("coloring_house", AppState.savedImageLabel);
        // The wall is still red and the roof is still white, so the saved PNG is loaded as the
        // working image and flood fill still stops at its outline.
        assertEquals(RED, pixel(WALL));
        assertEquals(WHITE, pixel(ROOF));
        tap(ROOF);
        assertEquals(RED, pixel(ROOF));
        assertEquals(WHITE, pixel(OUTSIDE));
    }
}
