/*
 * Extends TAction with a selected state, so each widget is a JCheckBoxMenuItem or a JToggleButton
 * whose selection follows a boolean context property named by selectedPropertyName. createInstance
 * wires the action handler, passes the widget and context to addInstance, installs listeners for
 * the enabled and selected properties, and then refreshes it. refreshInstance looks the property
 * up through the widget's context on every call and copies its value onto the widget. Changing the
 * property name refreshes every instance and then notifies tool listeners.
 */
package com.dravivik.util.tooling;

import com.dravivik.util.beans.Property;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;

public abstract class TToggleAction
    extends TAction
{
    private static final Logger logger = Logger.getLogger(TToggleAction.class.getName());

    /**
     * Name of the context property whose boolean value drives selection; while null, refresh
     * leaves the selection untouched.
     */
    private String selectedPropertyName;

    public Object createInstance(ToolContext context, Class type)
    {
        if (type == null)
            type = JCheckBoxMenuItem.class;

        // JMenuItem is tested before AbstractButton because JMenuItem is itself an AbstractButton,
        // so menu requests get a check box item rather than a toggle button. A null type has
        // already become JCheckBoxMenuItem.
        if (JMenuItem.class.isAssignableFrom(type))
        {
            JCheckBoxMenuItem rc = new JCheckBoxMenuItem();
            rc.addActionListener(getActionHandler());
            addInstance(rc, context);
            installEnabledPropertyListener(rc);
            installSelectedPropertyListener(rc);
            refreshInstance(rc);
            return rc;
        }
        else if (AbstractButton.class.isAssignableFrom(type))
        {
            JToggleButton rc = new JToggleButton();
            rc.addActionListener(getActionHandler());
            addInstance(rc, context);
            installEnabledPropertyListener(rc);
            installSelectedPropertyListener(rc);
            refreshInstance(rc);
            return rc;
        }
        else
            return null;
    }

    protected void refreshInstance(Object c)
    {
        super.refreshInstance(c);
        // Any failure while reading the property is logged, and the widget keeps its current
        // selection.
        try
        {
            Property selectedProperty = getSelectedProperty(c);
            if (selectedProperty != null)
            {
                boolean selected = getBooleanValue(selectedProperty);
                if (c instanceof JCheckBoxMenuItem)
                {
                    JCheckBoxMenuItem item = (JCheckBoxMenuItem) c;
                    if (item.isSelected() != selected)
                        item.setSelected(selected);
                }
                if (c instanceof JToggleButton)
                {
                    JToggleButton item = (JToggleButton) c;
                    if (item.isSelected() != selected)
                        item.setSelected(selected);
                }
            }
        }
        catch (Exception e)
        {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    public boolean isSelected(Object instance)
    {
        // Reports the widget's own selection state rather than the property value; null or any
        // other kind of object gives false.
        if (instance == null)
            return false;
        else
        {
            if (instance instanceof JToggleButton)
                return ((JToggleButton) instance).isSelected();
            if (instance instanceof JCheckBoxMenuItem)
                return ((JCheckBoxMenuItem) instance).isSelected();
            else
                return false;
        }
    }

    public String getSelectedPropertyName()
    {
        return selectedPropertyName;
    }

    public void setSelectedPropertyName(String selectedPropertyName)
    {
        this.selectedPropertyName = selectedPropertyName;
        // Instances are refreshed before tool listeners hear of the change, so listeners see
        // widgets that already reflect the new property.
        refresh();
        fireToolChanged();
    }

    protected void installSelectedPropertyListener(Object instance)
    {
        // Without a context or a property name no listener is added, so later property changes do
        // not reach this widget.
        ToolContext context = getToolContext(instance);
        if (context != null)
        {
            Property selectedProperty = getSelectedProperty(instance);
            if (selectedProperty != null)
                selectedProperty.addPropertyChangeListener(new PropertyChangeHandler(instance, selectedProperty));
        }
    }

    protected Property getSelectedProperty(Object instance)
    {
        ToolContext context = getToolContext(instance);
        if (context != null)
        {
            String selectedPropertyName = getSelectedPropertyName();
            if (selectedPropertyName != null)
                return context.getProperty(selectedPropertyName);
        }
        return null;
    }

}
