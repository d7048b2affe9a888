/*
 * Calls reloadAfterDelay on its ColoringBook when run; waitAndReload posts it to the UI thread.
 */
package com.miritor.abcflashcardsforkids.colormodule;

class ReloadTask implements Runnable {
    private final ColoringBook book;

    ReloadTask(ColoringBook coloringBook) {
        this.book = coloringBook;
    }

    @Override
    public void run() {
        book.reloadAfterDelay();
    }
}
