package com.dravivik.util.tooling;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class provides a way of adding Tools to a ToolGroup.
 * <br>
 * ToolProvider can be used to provide a re-configurable ToolGroup composed of Tool sources.
 * <p>For example, suppose you have one set of Tools that always get added to your ToolGroup
 * (for example File->Save, File->Open...)
 * Now suppose that you also have another set of Tools that work for only certain
 * resources and are dynamically set (for example the Insert Field for data).
 * You could use two ToolProvider and simply setGroup on the second.  You could also
 * setGroup back to null if you don't want it to show up anymore.
 */
public final class ToolProvider
{
    private ToolGroup group;
    private List tools = new ArrayList();

    /**
     * If ToolGroup is not null, all Tools added through addTool
     * will be delegated to ToolGroup.
     */
    public ToolGroup getGroup()
    {
        return group;
    }

    /**
     * If setGroup is not null, all Tools added through addTool
     * will be delegated to ToolGroup.
     * The local Tools are removed from the previous group, if any,
     * and added to the new group, if any.
     */
    public synchronized void setGroup(ToolGroup newGroup)
    {
        // Setting the same group again, including null to null, returns early, so tools are not
        // removed from the group and added back.
        if (group == newGroup)
            return;

        // Tools leave the old group before the field is replaced, so the old group keeps none of
        // this provider's tools after the switch.
        if (group != null)
        {
            for (Iterator i = tools.iterator(); i.hasNext();)
                group.removeChild((Tool) i.next());
        }

        group = newGroup;

        if (group != null)
        {
            for (Iterator i = tools.iterator(); i.hasNext();)
                group.addChild((Tool) i.next());
        }
    }

    /**
     * Returns the local list of Tools.
     */
    public Tool[] getTools()
    {
        // The result is a new array, so changing it does not change the provider's list.
        return (Tool[]) tools.toArray(new Tool[tools.size()]);
    }

    /**
     * Sets or resets the local list of tools.
     * In calling this method, any previously
     * added tools are first removed from the
     * local tools array and from the ToolGroup
     * if setGroup was called.
     */
    public synchronized void setTools(Tool[] t)
    {
        // The old list is cleared first, so passing null or an empty array leaves the provider
        // with no tools.
        removeAllTools();

        if (t != null)
        {
            for (int c = 0; c < t.length; c++)
                addTool(t[c]);
        }
    }

    /**
     * Adds a new Tool to the local list of Tools
     * as well as to the ToolGroup, if one was set.
     */
    public synchronized void addTool(Tool t)
    {
        // Null tools are ignored. Duplicates are not checked, so the same tool added twice is
        // stored twice and passed to the group twice.
        if (t != null)
        {
            tools.add(t);
            if (group != null)
                group.addChild(t);
        }
    }

    /**
     * Removes a Tool from the local list of Tools
     * and then remove it from the ToolGroup, if one was set.
     */
    public synchronized void removeTool(Tool t)
    {
        // Only a tool found in the local list is removed from the group. List.remove drops just
        // the first occurrence of a duplicate.
        if (tools.remove(t))
            if (group != null)
                group.removeChild(t);

    }

    /**
     * Removes all Tools from the local list
     * and removes all of them from the
     * ToolGroup assuming setGroup was called.
     */
    public synchronized void removeAllTools()
    {
        // Each tool is removed from the group before the local list is cleared. Without a group,
        // only the list is cleared.
        int num = tools.size();
        if (group != null)
            for (int c = 0; c < num; c++)
            {
                Tool t = (Tool) tools.get(c);
                group.removeChild(t);
            }
        tools.clear();
    }

}
