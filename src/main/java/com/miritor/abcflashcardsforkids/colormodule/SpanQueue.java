package com.miritor.abcflashcardsforkids.colormodule;

/**
 * A FIFO of runs. Slots before the head are free but are only reclaimed when the array grows.
 */
public class SpanQueue {
    private ScanLine [] runs;
    private int head;
    private int count;
   
    public SpanQueue(int capacity) {
        runs = new ScanLine[capacity];
        head = 0;
        count = 0;
    }

    /**
     * The capacity must be positive, because doubling a zero-length array stays zero. Example:
     * with length 4, head 2 and count 2, a push allocates 8 slots, moves the two runs to 0..1, and
     * stores the new one at 2.
     */
    public void push(ScanLine run) {
        // check, if there is room at the end of the array
        if (head + count == runs.length) {
            // grow the array and move the values to its beginning
            ScanLine[] old = runs;
            runs = new ScanLine[old.length * 2];
            System.arraycopy(old, head, runs, 0, count);
            head = 0;
        }

        // append at the end
        runs[head + count++] = run;
    }

    public int size() {
        return count;
    }

    /**
     * Returns null when the queue is empty. The slot is cleared so the array holds no reference to
     * a popped run.
     */
    public ScanLine pop() {
        ScanLine run = null;

        if(count > 0) {
            run = runs[head];
            runs[head] = null;
            head++;
            count--;
        }

        return run;
    }
}
