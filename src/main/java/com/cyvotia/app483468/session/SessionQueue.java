/*
 * In-memory queue of pending sessions, mirrored to files in the app's files directory. save writes
 * each queued session, and restore rebuilds sessions from files matched by SessionFileFilter and
 * appends them. destroy deletes those files without touching the queue. A failure on one session
 * is passed to ErrorHandler, and the remaining sessions are still processed.
 */
package com.cyvotia.app483468.session;

import android.content.Context;

import com.cyvotia.app483468.error.ErrorHandler;
import com.cyvotia.app483468.systems.LogSystem;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SessionQueue {

    /**
     * A concurrent queue, so save, isEmpty and size can read it without locking while other
     * threads enqueue or dequeue.
     */
    private Queue<Session> sessions = new ConcurrentLinkedQueue<Session>();

    public final Queue<Session> getSessions() {
        return sessions;
    }

    public synchronized void enqueue(Session session) {
        sessions.add(session);
    }

    public synchronized Session dequeue() {
        // Returns null when the queue is empty.
        return sessions.poll();
    }

    public final void save(Context context) {

        if(!sessions.isEmpty()) {
            for(Session session : sessions) {
                try {
                    session.save(context);
                }
                catch (Exception e) {
                    ErrorHandler.handleException(e);
                }
            }
        }
    }

    public final synchronized void restore(Context context) {

        File[] files = context.getFilesDir().listFiles(new SessionFileFilter());

        if(files != null) {

            for(File file : files) {

                try {
                    // Restored sessions are plain Session objects whose times and type come from
                    // the file data.
                    Session session = new Session(file.getName());
                    LogSystem.getLogger().info("Restoring session from file [" + file.getName() + "]");

                    session.restore(context);
                    sessions.add(session);
                }
                catch (Exception e) {
                    ErrorHandler.handleException(e);
                }
            }
        }
    }


    public final void destroy(Context context) {

        File dir = context.getFilesDir();

        if(dir != null) {
            File[] files = dir.listFiles(new SessionFileFilter());

            if(files != null) {
                for(File file : files) {
                    // Deletion results are not checked, and the queued sessions stay in memory.
                    file.delete();
                }
            }
        }

    }

    public final boolean isEmpty() {
        return sessions.isEmpty();
    }

    public int size() {
        return sessions.size();
    }
}
