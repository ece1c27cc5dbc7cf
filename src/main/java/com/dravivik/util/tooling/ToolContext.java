package com.dravivik.util.tooling;

import com.dravivik.util.beans.Property;

/**
 * This interface describes the context for the Tool.
 */
public interface ToolContext
{
    /**
     * Callers in this package treat a null result as meaning there is no property.
     */
    Property getProperty(String name);
}
