package com.miritor.abcflashcardsforkids.colormodule;

/**
 * A FIFO of runs: h is the index of the head and n is the number of queued entries. Slots before h
 * are free but are only reclaimed when the array grows.
 */
public class SpanQueue {
    private ScanLine [] runs;
    private int h;
    private int n;
   
    public SpanQueue(int capacity) {
        runs = new ScanLine[capacity];
        h = 0;
        n = 0;
    }

    /**
     * The capacity must be positive, because doubling a zero-length array stays zero. Example:
     * with length 4, h=2 and n=2, a push allocates 8 slots, moves the two runs to 0..1, and stores
     * the new one at 2.
     */
    public void push(ScanLine run) {
        // check, if there is room at the end of the array
        if (h + n == runs.length) {
            // grow the array and move the values to its beginning
            ScanLine[] old = runs;
            runs = new ScanLine[old.length * 2];
            System.arraycopy(old, h, runs, 0, n);
            h = 0;
        }

        // append at the end
        runs[h + n++] = run;
    }

    public int size() {
        return n;
    }

    /**
     * Returns null when the queue is empty. The slot is cleared so the array holds no reference to
     * a popped run.
     */
    public ScanLine pop() {
        ScanLine run = null;

        if(n > 0) {
            run = runs[h];
            runs[h] = null;
            h++;
            n--;
        }

        return run;
    }
}
