/*
 * Callback that receives an Event, carrying its int type and its data object.
 */
package com.platform.ea.tools;

public interface EventListener {

    void onEventHappen(Event event);
}
