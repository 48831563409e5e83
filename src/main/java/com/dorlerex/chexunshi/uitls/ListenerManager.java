package com.dorlerex.chexunshi.uitls;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide notifier: screens that must refresh after data changed elsewhere (a member or a
 * car model added) register a listener, and the screen that changed the data calls
 * sendBroadCast().
 */
public class ListenerManager {
    private static ListenerManager instance;

    private final List<IListener> listeners = new ArrayList<IListener>();

    /**
     * Synchronized so that two threads cannot each create an instance.
     */
    public static synchronized ListenerManager getInstance() {
        if (instance == null) {
            instance = new ListenerManager();
        }
        return instance;
    }

    public interface IListener {
        void notifyAllActivity();
    }

    public synchronized void registerListener(IListener listener) {
        // Null and duplicates are ignored, so a listener registered twice is still called once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unRegisterListener(IListener listener) {
        // A listener stays referenced, and keeps being called, until it is removed here.
        listeners.remove(listener);
    }

    /**
     * Calls every registered listener; a copy is walked so a listener may unregister itself.
     */
    public void sendBroadCast() {
        List<IListener> copy;
        // Only the copy is made under the lock. Listeners then run outside it, on the caller's
        // thread.
        synchronized (this) {
            copy = new ArrayList<IListener>(listeners);
        }
        for (IListener listener : copy) {
            listener.notifyAllActivity();
        }
    }
}
