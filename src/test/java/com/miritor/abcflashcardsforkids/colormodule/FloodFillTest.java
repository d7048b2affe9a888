/*
 * Runs FloodFill directly on a small drawing and a separate outline grid: the fill spreads over
 * pixels of one color in the drawing, stops at dark outline pixels but not at light ones, keeps to
 * the picture's edges, and treats a different drawing color as a border. The last test checks that
 * a SpanQueue made with 1 holds two runs, hands them back in the order they were pushed, and pops
 * null when empty.
 */
package com.miritor.abcflashcardsforkids.colormodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Paint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloodFillTest {
    static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF, WHITE = 0xFFFFFFFF;
    Bitmap drawing;
    Bitmap outline;

    /** A white 20x10 drawing; its see-through outline has a dark line down column 10. */
    @Before
    public void picture() {
        drawing = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        drawing.eraseColor(WHITE);
        outline = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 10; y++) {
            // 0xFF202020 is opaque near-black, dark enough to stop a fill; every other outline
            // pixel stays transparent.
            outline.setPixel(10, y, 0xFF202020);
        }
    }

    void fill(int x, int y, int color) {
        // PixelGrid reads its pixels only once, so each fill gets a new grid and sees any change
        // made to the outline since the last fill.
        FloodFill.create(drawing, new Paint(), new PixelGrid(outline), 0).fill(x, y, color);
    }

    @Test
    public void aDarkOutlineStopsTheFillAndALightOneDoesNot() {
        fill(3, 3, RED);
        assertEquals(RED, drawing.getPixel(0, 0));
        assertEquals(RED, drawing.getPixel(9, 9));
        // The line's own column stays white, and nothing reaches column 11.
        assertEquals(WHITE, drawing.getPixel(10, 3));
        assertEquals(WHITE, drawing.getPixel(11, 3));
        // Light grey no longer blocks at row 9, so the blue fill from the right reaches (10, 9)
        // but not (10, 8).
        outline.setPixel(10, 9, 0xFFC8C8C8);
        fill(15, 3, BLUE);
        assertEquals(BLUE, drawing.getPixel(10, 9));
        assertEquals(WHITE, drawing.getPixel(10, 8));
    }

    @Test
    public void theFillStaysInsideThePictureAtItsEdges() {
        // (19, 4) comes just before (0, 5) in the row-major pixels, on the other side of the line.
        fill(0, 5, RED);
        assertEquals(RED, drawing.getPixel(0, 9));
        assertEquals(WHITE, drawing.getPixel(19, 4));
        assertEquals(WHITE, drawing.getPixel(19, 9));
    }

    @Test
    public void aSecondFillRecolorsTheRegionAndADifferentColorBoundsIt() {
        fill(3, 3, RED);
        // Filling a red pixel with blue recolors the whole red region.
        fill(7, 8, BLUE);
        assertEquals(BLUE, drawing.getPixel(0, 0));
        assertEquals(BLUE, drawing.getPixel(9, 9));
        for (int y = 0; y < 10; y++) {
            // A red column at x 15 splits the right half, so the blue fill from (12, 2) stops at x
            // 14 and leaves x 16 white.
            drawing.setPixel(15, y, RED);
        }
        fill(12, 2, BLUE);
        assertEquals(BLUE, drawing.getPixel(14, 9));
        assertEquals(WHITE, drawing.getPixel(16, 0));
    }

    @Test
    public void theSpanQueueGrowsAndKeepsItsOrder() {
        SpanQueue queue = new SpanQueue(1);
        ScanLine[] runs = {new ScanLine(0, 1, 0), new ScanLine(2, 3, 1), new ScanLine(4, 5, 2)};
        // Runs come out first in, first out.
        queue.push(runs[0]);
        assertEquals(runs[0], queue.pop());
        queue.push(runs[1]);
        queue.push(runs[2]);
        assertEquals(2, queue.size());
        assertEquals(runs[1], queue.pop());
        assertEquals(runs[2], queue.pop());
        assertNull(queue.pop());
    }
}
