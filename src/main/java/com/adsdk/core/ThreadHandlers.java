/*
 * Owns three Handlers: one on a background HandlerThread for I/O, one on the main looper, and one
 * on a second background controller thread. The holder class creates the instance, and so starts
 * both threads, on the first getInstance call. Class initialization makes that creation
 * thread-safe.
 */
package com.adsdk.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadHandlers {
    public final Handler ioHandler;
    public final Handler mainHandler;
    /**
     * Has no getter; callers read the public field directly.
     */
    public final Handler controllerHandler;

    public abstract static class ThreadHandlersHolder {
        public static final ThreadHandlers INSTANCE = new ThreadHandlers();

        public static ThreadHandlers getInstance() {
            return INSTANCE;
        }
    }

    public static ThreadHandlers getInstance() {
        return ThreadHandlersHolder.getInstance();
    }

    public Handler getIoHandler() {
        return ioHandler;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public ThreadHandlers() {
        HandlerThread ioThread = new HandlerThread("io.github.sampleuser.prilaren");
        ioThread.start();
        ioHandler = new Handler(ioThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
        HandlerThread controllerThread = new HandlerThread("io.github.sampleuser.prilaren.controller");
        // start must come before getLooper, which returns null for a thread that was never
        // started.
        controllerThread.start();
        controllerHandler = new Handler(controllerThread.getLooper());
    }
}
