package com.platform.ea.tools;

/**
 * Something that happened, passed to an EventListener: its type and its data.
 */
public class Event {

    private int type;
    /**
     * Any object; its kind depends on type, so listeners cast it.
     */
    private Object data;

    public Event(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
