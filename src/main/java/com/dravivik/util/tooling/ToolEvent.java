/*
 * Describes a change to a tool and its affected children, where children[i] sits at position
 * indexes[i]. The two arrays are parallel, and a null children array counts as zero children.
 */
package com.dravivik.util.tooling;

/**
 * This class describes the event fired when Tools change.
 */
public class ToolEvent
{
    private Tool tool;
    private Tool[] children;
    private int[] indexes;

    /**
     * Constructs a tool event.
     */
    public ToolEvent(Tool tool, Tool[] children,int[] indexes)
    {
        this.tool = tool;
        this.children = children;
        this.indexes = indexes;
    }

    public Tool getTool()
    {
        return tool;
    }

    public Tool getChild(int i)
    {
        return children[i];
    }

    public int getChildCount()
    {
        return children == null ? 0 : children.length;
    }

    public int getChildIndex(int i)
    {
        return indexes[i];
    }
}
