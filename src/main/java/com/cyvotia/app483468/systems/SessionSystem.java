package com.cyvotia.app483468.systems;

import android.content.Context;

import com.cyvotia.app483468.error.ErrorHandler;
import com.cyvotia.app483468.session.ISessionTransport;
import com.cyvotia.app483468.session.NewDownload;
import com.cyvotia.app483468.session.Session;
import com.cyvotia.app483468.session.SessionQueue;
import com.cyvotia.app483468.session.SessionType;
import com.cyvotia.app483468.session.transport.UrlSessionTransport;

/**
 * Session system manages Sessions on the local device. Utilizes a SessionQueue to
 * serialize sessions until they can be uploaded, which occurs in a separate thread.
 * 
 *
 */
public class SessionSystem extends BaseSystem {
    private SessionQueue queue;
    private ISessionTransport transport;
    private Sender sender = null;
    private long lastTime = -1;
    
    
    public final ISessionTransport getTransport() {
        return transport;
    }

    public final void setTransport(ISessionTransport transport) {
        this.transport = transport;
    }

    public final void clear(Context context) {if(queue != null) { queue.destroy(context);}}
    
    
    protected synchronized boolean doOnCreate(Context context) throws Exception {
        queue = new SessionQueue();
        UrlSessionTransport trans = new UrlSessionTransport();
        trans.init(context);
        transport = trans;
        // An existing sender is stopped before it is replaced so two threads do not drain the same
        // queue.
        if(sender != null) {
            sender.finish();
        }
        sender = new Sender(context);
        // Daemon, so this thread does not keep the process alive.
        sender.setDaemon(true);
        sender.start();
        
        NewDownload newUserSession = new NewDownload();
        // The download session is queued only once; saving it makes exists() report it on later
        // starts.
        if(!newUserSession.exists(context)) {
            newUserSession.save(context);
            queue.enqueue(newUserSession);
            sender.wake();
        }
        
        return true;
    }
    
    
    public void onStart(Context context) throws Exception {       
        super.onStart(context);
        onSessionStart(context);
    }
    
    protected void doOnDestroy(Context context) throws Exception {                
        if(sender != null) {
            sender.finish();
            sender = null;
        }
    }
    

    public void onSessionStart(Context context) throws Exception 
    {
        //Called when the application starts. RestoreAll sessions from the file system.
        queue.restore(context);
        long time = System.currentTimeMillis();
        // only open after 10 seconds.
        if(time - lastTime > 1000*10) {
            lastTime = time;
            
            Session currentSession = new Session(SessionType.OPEN);        
            currentSession.start();
            currentSession.save(context);
            queue.enqueue(currentSession);    
        }
        // Wake up the sender
        sender.wake();           
    }
    
    /**
     * Returns the amount of sessions ready to be sent. 
     * @return int
     */
    public int getSessionQueueSize()
    {        
        return queue.size();
    }
    
    public final boolean isRunning() {
        return sender != null && sender.running;
    }
    
    
    /**
     * Separate thread to handle transport of sessions. 
     */
    private final class Sender extends Thread {
        // True from creation, so a finish() before run() starts is not undone.
        private boolean running = true;
        private Context context;
        
        public Sender(Context context) {
            super("Session Sender");
            this.context = context;
        }
                
        public void run() {     
            while(running) {          
                // Dequeue and do something with the items. . .
                while(!queue.isEmpty() && running) {
                    Session s = queue.dequeue();
                    if(transport != null && s.shouldSend()) {
                        try {                            
                            LogSystem.getLogger().info("Recording session of type [" + s.getSessionType() + "] " + s.getStartTimeMS());
                                                        
                            // The local record is deleted only after a successful send; a failed
                            // send or exception leaves it in place.
                            if(transport.send(context, s)) {
                                if(s.destroy(context)) {
                                    LogSystem.getLogger().info("Destroyed local session record " + s.getStartTimeMS());
                                }
                            }
                        } catch (Exception e) {
                            ErrorHandler.handleSimpleWarning("Failed to record session", e);
                        }        
                    } else {
                        LogSystem.getLogger().error("No transport for session recording");
                    }      
                }
                
                // Checking running and the queue under the same lock as finish() and wake() keeps
                // the thread from waiting after it was told to stop or woken; an interrupt just
                // loops again.
                synchronized(this) {
                    if(running && queue.isEmpty()) {
                        try {
                            this.wait();
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }                    
        }
        
        /**
         * Clears the flag and notifies under the lock the sender waits on, so a waiting sender
         * leaves its loop.
         */
        public synchronized void finish() {
            running = false;
            this.notifyAll();  
        }
        
        public synchronized void wake() {
            this.notifyAll();  
        }
    } 
}
