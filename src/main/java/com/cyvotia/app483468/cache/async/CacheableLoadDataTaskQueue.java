package com.cyvotia.app483468.cache.async;

import com.cyvotia.app483468.error.ErrorHandler;
import com.cyvotia.app483468.event.ICallback;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;

/**
 * Runs queued loads one at a time on a daemon thread, waiting on each AsyncTask before starting
 * the next.
 */
public final class CacheableLoadDataTaskQueue
                        <T extends IAsyncCacheable<K>, C extends ICallback<T>, K extends Comparable<K>> {
    
    private boolean     running          = false;
    private boolean     dead             = false;
    private ConcurrentLinkedQueue<CacheableLoadDataTask<T, C, K>> 
                        queue;
    private volatile Runner runner;
    private AsyncCacheableLoadTask<T, K, C> asyncTask;
    
    public CacheableLoadDataTaskQueue() {
        queue = new ConcurrentLinkedQueue<CacheableLoadDataTask<T, C, K>>();
    }
    
    public final boolean enqueue(CacheableLoadDataTask<T, C, K> item) {
        // The runner is created by start(), so enqueue before start throws NullPointerException.
        // notifyAll wakes an idle runner.
        synchronized(runner) {
            boolean success = queue.add(item);
            runner.notifyAll();
            return success;
        }
    }
    
    public final synchronized void start() {
        // Stops the previous runner first, which also clears pending items and cancels the running
        // task. A runner that is no longer the queue's own leaves its loop even if it missed the stop,
        // as it is woken once replaced, and no longer marks the queue dead.
        stop();
        Runner previous = runner;
        runner = new Runner();
        dead = false;
        runner.setDaemon(true);
        runner.start();
        if(previous != null) {
            synchronized(previous) {
                previous.notifyAll();
            }
        }
    }
    
    public boolean isDead() {
        return dead;
    }
    
    public final void stop() {
        // running becomes true only once the runner thread has begun, so a stop before that point
        // does nothing; start() still ends that runner by replacing it.
        if(running) {
            synchronized(runner) {
                running = false;
                cancelAll();
                runner.notifyAll();
            }
        }
    }
    
    public final void cancelLast() {
        // cancel(true) interrupts the current load; the runner's get() then throws
        // CancellationException, which it ignores, and moves on.
        if(asyncTask != null)
            asyncTask.cancel(true);
    }
    
    public final void cancelAll() {
        queue.clear();
        cancelLast();
    }
    
    private final class Runner extends Thread {
        
        public Runner() {
            super("CacheableLoadDataTaskQueue");
        }
        
        @Override
        public void run() {
            // Set on each thread start, so isDead reads false again after a restart.
            running = true;
            dead    = false;
            while(running && runner == this) {
                while(!queue.isEmpty()) {
                    CacheableLoadDataTask<T, C, K> task = queue.poll();
                    asyncTask = new AsyncCacheableLoadTask<T, K, C>();
                    asyncTask.execute(task);
                    try {
                        // Blocks the runner until this load finishes, which keeps loads strictly
                        // sequential.
                        asyncTask.get();
                    } catch(InterruptedException e) {
                    } catch(CancellationException  e) {
                    } catch(ExecutionException e) {
                        ErrorHandler.handleException(e);
                    } catch(Exception unrecoverable) {
                        ErrorHandler.handleException(unrecoverable);
                    }
                } //END WHILE QUEUE IS PROCESSED

                if(running) {
                    // running and the queue are checked again under the lock that stop() and
                    // enqueue() hold, so their notify cannot land between the check and wait().
                    synchronized(this) {
                        if(running && runner == this && queue.isEmpty()) {
                            try {
                                wait();
                            } catch(InterruptedException ignored) { }
                        }
                    }
                }
            } //END WHILE RUNNING
            
            // Lets AsyncTTLCache see that the runner has exited and restart it; a replaced runner
            // leaves the flag to the queue's own.
            synchronized(CacheableLoadDataTaskQueue.this) {
                if(runner == this)
                    dead = true;
            }
        }
    }

}
