/*
 * Builds a Swing pop-up menu for a tool group. The menu takes its name and tool tip from the tool,
 * and installContainerChildren fills it using JMenuItem as the child type. Later child add and
 * remove events go to the shared container handlers, with the same JMenuItem type when children
 * are added.
 */
package com.dravivik.util.tooling;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * This class lets you display a pop-up menu.
 */
public class TPopupMenu extends AbstractToolGroup
{
    private static final Logger logger = Logger.getLogger(TPopupMenu.class.getName());

    public Object createInstance(ToolContext context, Class type)
    {
        // A null type accepts anything. Otherwise the requested type must be JPopupMenu or one of
        // its supertypes, such as JComponent, or no menu is made.
        if ( (type != null) && (!type.isAssignableFrom(JPopupMenu.class)))
            return null;

        JPopupMenu rc = new JPopupMenu();
        refreshInstance(rc);
        addInstance(rc, context);
        installContainerChildren(rc, JMenuItem.class);
        return rc;
    }

    protected void handleChildrenAdded(ToolEvent ev)
    {
        super.handleContainerChildrenAdded(ev, JMenuItem.class);
    }

    protected void handleChildrenRemoved(ToolEvent ev)
    {
        super.handleContainerChildrenRemoved(ev);
    }

    //Refresh every non-enabled property
    protected void refreshInstance(Object c)
    {
        JPopupMenu m=(JPopupMenu)c;
        try {
            String name = getName();
            String tooltip = getTooltip();

            m.setName(name);
            m.setToolTipText(tooltip);
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
    }



}
