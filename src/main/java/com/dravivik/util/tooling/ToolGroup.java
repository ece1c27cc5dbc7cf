package com.dravivik.util.tooling;

/**
 * This interface adds to the Tool interface semantics related to having a group of Tools.
 */
public interface ToolGroup
    extends Tool
{
    /**
     * Returns the child Tool at a particular index.
     */
    Tool getChildAt(int index);

    /**
     * Returns the number of child Tools.
     */
    int getChildCount();

    /**
     * Finds the index of the specified child Tool.
     */
    int getIndex(Tool t);

    /**
     * Adds a new child at the end of the list of ToolGroup.
     */
    void addChild(Tool child);

    /**
     * Removes the specified child Tool.
     */
    void removeChild(Tool child);

    /**
     * Removes the child Tool at a particular index.
     */
    void removeChildAt(int index);
}
