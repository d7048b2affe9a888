package com.miritor.abcflashcardsforkids.colormodule;

/**
 * True while ColouringBookView's fill task runs; a tap during a fill is ignored.
 */
public class FillTaskState {
    public static boolean running = false;
}
