package com.zaldator.m18mobile;

/** One WmsLookupWorker thread has run out of work. */
public class ThreadEndEvent {
    private final long threadId;

    public ThreadEndEvent(long threadId) {
        this.threadId = threadId;
    }

    public long getThreadId() {
        return threadId;
    }
}
