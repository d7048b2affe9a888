package com.miritor.abcflashcardsforkids.colormodule;

import android.graphics.Bitmap;

/**
 * A bitmap's pixels as one row-major array, read from the bitmap on first use only, so writes
 * to the array are not seen by the bitmap until the caller copies them back.
 */
public class PixelGrid {
    private final Bitmap bitmap;
    private int[] pixels;

    public PixelGrid(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    public int getPixel(int x, int y) {
        return getPixels()[y * getWidth() + x];
    }

    public int[] getPixels() {
        if (pixels == null) {
            pixels = new int[getWidth() * getHeight()];
            bitmap.getPixels(pixels, 0, getWidth(), 0, 0, getWidth(), getHeight());
        }
        return pixels;
    }
}
