/*
 * Delivers events on the dispatcher's executor. enqueue queues a QueuedEvent and submits this
 * runnable only when no drain is already scheduled. run then delivers events until the queue stays
 * empty. The scheduled flag is set and cleared under this object's lock at those handoffs, so
 * events that arrive while a drain is active join it instead of starting another.
 */
package com.zaldator.m18mobile;

import java.util.logging.Level;

public final class QueueDispatcher implements Runnable, EventPoster {
    public final EventQueue queue;
    public final EventDispatcher dispatcher;
    public volatile boolean scheduled;

    public QueueDispatcher(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        this.queue = new EventQueue();
    }

    @Override
    public void enqueue(EventSubscription s, Object event) {
        // The event is wrapped before taking the lock, so the locked section holds only the queue
        // insert and the flag check.
        QueuedEvent post = QueuedEvent.obtain(s, event);
        synchronized (this) {
            queue.enqueue(post);
            if (!scheduled) {
                scheduled = true;
                dispatcher.getExecutor().execute(this);
            }
        }
    }

    @Override
    public void run() {
        boolean released = false;
        try {
            try {
                for (; ; ) {
                    // Waits with a timeout of 1000. On an empty poll it checks again under the
                    // lock, so an event enqueued just before the flag clears is still delivered by
                    // this run.
                    QueuedEvent post = queue.poll(1000);
                    if (post == null) {
                        synchronized (this) {
                            post = queue.pollNow();
                            if (post == null) {
                                scheduled = false;
                                released = true;
                                return;
                            }
                        }
                    }
                    dispatcher.deliver(post);
                }
            } catch (InterruptedException e) {
                dispatcher.getLogger().log(Level.WARNING, Thread.currentThread().getName() + " was interruppted", e);
            }
        } finally {
            // After an interrupt or an exception thrown by deliver, the flag is cleared here. The
            // next enqueue can then schedule a fresh run for events still queued.
            if (!released) {
                scheduled = false;
            }
        }
    }
}
