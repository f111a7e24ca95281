/*
 * A process-wide event dispatcher that maps integer event ids to listener lists. addListener
 * appends under the lock and creates a list on first use. fireEvent copies the current list under
 * the lock and calls the listeners outside it, in the order they were added. A listener can
 * therefore add listeners during dispatch without disturbing the loop, and those new listeners
 * first hear the next event.
 */
package com.ixtenix.talkingfriends.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands each event, with its info, to the listeners added for its id.
 */
public class EventBus {

    private static EventBus instance;

    private final Map<Integer, List<EventListener>> listeners = new HashMap<Integer, List<EventListener>>();

    /**
     * Synchronised so two threads calling first at once still share one instance.
     */
    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public synchronized void addListener(int evt, EventListener listener) {
        List<EventListener> list = listeners.get(evt);
        if (list == null) {
            list = new ArrayList<EventListener>();
            listeners.put(evt, list);
        }
        // The same listener can be added twice and then hears each event twice; there is no way to
        // remove one.
        list.add(listener);
    }

    public void fireEvent(int evt, Object info) {
        List<EventListener> list;
        synchronized (this) {
            // An id with no listeners gives an empty list, so nothing is called.
            list = listeners.containsKey(evt) ? new ArrayList<EventListener>(listeners.get(evt)) : new ArrayList<EventListener>();
        }
        for (EventListener listener : list) {
            // Runs on the caller's thread; an exception from one listener stops the rest from
            // hearing this event.
            listener.onEvent(evt, info);
        }
    }
}
