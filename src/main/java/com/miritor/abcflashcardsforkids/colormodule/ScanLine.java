package com.miritor.abcflashcardsforkids.colormodule;

/**
 * A horizontal run of filled pixels, from startX to endX inclusive, on row y.
 */
public class ScanLine {
    public final int startX;
    public final int endX;
    public final int y;

    public ScanLine(int startX, int endX, int y) {
        this.startX = startX;
        this.endX = endX;
        this.y = y;
    }
}
