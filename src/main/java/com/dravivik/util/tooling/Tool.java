package com.dravivik.util.tooling;

import com.dravivik.util.Factory;

import javax.swing.Icon;

/**
 * This interface describes a Tool and its responsibilities.
 */
public interface Tool
    extends Factory
{
    /**
     * The shown implementations treat a null type in the two-argument form as their default
     * component. They return null when they cannot supply the requested type, so callers must
     * check the result.
     */
    Object createInstance(ToolContext context);

    /**
     * Creates a UI instance of this tool.
     */
    abstract Object createInstance(ToolContext context, Class type);

    /**
     * Retrieves the name of the tool.
     */
    String getName();

    /**
     * Returns the tool tip text for the tool.
     */
    String getTooltip();

    /**
     * Returns the text for the tool.
     */
    String getText();

    /**
     * Returns the icon for the tool.
     */
    Icon getIcon();

    /**
     * Returns the pressed icon for the tool.
     */
    Icon getPressedIcon();

    /**
     * Returns the disabled icon for the tool.
     */
    Icon getDisabledIcon();

    /**
     * Returns the disabled selected  icon for the tool.
     */
    Icon getDisabledSelectedIcon();

    /**
     * Returns the rollover icon for the tool.
     */
    Icon getRolloverIcon();

    /**
     * Returns the rollover selected icon for the tool.
     */
    Icon getRolloverSelectedIcon();

    /**
     * Returns the priority value of the tool.
     */
    double getPriority();


    /**
     * Returns a boolean value indicating if this tool is preferred.
     */
    boolean isPreferred();

    /**
     * Returns the name of the property used to determine if this tool should be enabled.
     */
    String getEnabledPropertyName();

    /**
     * Refreshes all UI instances of this tool.
     */
    void refresh();

    /**
     * Adds the specified tool listener to the tool.
     */
    void addToolListener(ToolListener listener);

    /**
     * Removes the specified tool listener from the tool.
     */
    void removeToolListener(ToolListener listener);

    /**
     * Returns the tool context data passed into the specified UI instance.
     * This could be null, indicating that no data was passed in.
     * This could also be non-null but contain no properties in it.
     */
    ToolContext getToolContext(Object instance);

}
