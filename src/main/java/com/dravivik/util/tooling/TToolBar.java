/*
 * Builds a non-floatable Swing toolbar for a tool group. The bar comes from createJToolBar, which
 * subclasses can override, and takes its name and tool tip from the tool. installContainerChildren
 * then fills it using JButton as the child type. Added and removed children go to the shared
 * container handlers, with JButton again used when children are added.
 */
package com.dravivik.util.tooling;

import java.awt.Insets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * This class implements a tool that lets the user display a toolbar.
 */
public class TToolBar
    extends AbstractToolGroup
{
    private static final Logger logger = Logger.getLogger(TToolBar.class.getName());

    public Object createInstance(ToolContext context, Class type)
    {
        // A null type accepts anything. Otherwise JToolBar must be assignable to the requested
        // type, or null is returned.
        if ((type != null) && (!type.isAssignableFrom(JToolBar.class)))
            return null;

        JToolBar rc = createJToolBar();
        rc.setFloatable(false);
        addInstance(rc, context);
        refreshInstance(rc);
        installContainerChildren(rc, JButton.class);
        return rc;
    }

    protected JToolBar createJToolBar()
    {
        JToolBar tb= new JToolBar();
        tb.setMargin(new Insets(2,2,0,1));
        return tb;
    }

    protected void handleChildrenAdded(ToolEvent ev)
    {
        super.handleContainerChildrenAdded(ev, JButton.class);
    }

    protected void handleChildrenRemoved(ToolEvent ev)
    {
        super.handleContainerChildrenRemoved(ev);
    }

    //Refresh every non-enabled property
    protected void refreshInstance(Object c)
    {
        JToolBar m=(JToolBar)c;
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
