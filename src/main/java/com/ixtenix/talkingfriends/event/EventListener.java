/*
 * Callback that EventBus calls with the event id and the info object passed to fireEvent.
 */
package com.ixtenix.talkingfriends.event;

public interface EventListener {
    void onEvent(int evt, Object info);
}
