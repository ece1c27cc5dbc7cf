package com.dravivik.util.beans;

import java.beans.PropertyChangeListener;

/**
 * This interface describes a named value that the application owns and hands in through a
 * ToolContext. Listeners are told when the value changes.
 */
public interface Property
{
    /**
     * Returns the current value. Reading it may fail, so callers catch and log.
     */
    Object getValue() throws Exception;

    /**
     * Adds a listener that is told each time the value changes.
     */
    void addPropertyChangeListener(PropertyChangeListener listener);

    /**
     * Removes a listener added before, so that it is told no more.
     */
    void removePropertyChangeListener(PropertyChangeListener listener);
}
