package com.miritor.abcflashcardsforkids.views;

/**
 * Opened by the home screen's button2. Nothing says how it differs from Practice, so it is
 * Practice's flashcard screen unchanged.
 */
public class Practice2 extends Practice {
}
