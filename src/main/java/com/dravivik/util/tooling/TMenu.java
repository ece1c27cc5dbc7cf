/*
 * Builds JMenu components that follow the group's children. createInstance records the menu, hooks
 * its enabled property, applies the tool's settings and then adds one JMenuItem-typed component
 * per child. Children added or removed later are mirrored into every recorded menu at the same
 * indexes.
 */
package com.dravivik.util.tooling;

import com.dravivik.util.beans.Property;

import java.awt.Font;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Menu implementation.
 * 
 */
public class TMenu extends AbstractToolGroup {
	private static final Logger logger = Logger.getLogger(TMenu.class.getName());
	
	/**
	 * Basic constructor.
	 */
	public TMenu() {
	}

	/**
	 * @see com.dravivik.util.tooling.Tool#createInstance(com.dravivik.util.tooling.ToolContext, java.lang.Class)
	 */
	public Object createInstance(ToolContext context, Class type) {
		// This check runs opposite to TAction's: any type that a JMenu can be assigned to, such as
		// JMenuItem or Object, is accepted, while JButton returns null.
		if ((type != null) && !type.isAssignableFrom(JMenu.class)) {
			return null;
		}

		JMenu  rc = createMenu(context, type);
		// Recording the menu first lets installContainerChildren look up this menu's context and
		// pass it on to the children.
		addInstance(rc, context);
		installEnabledPropertyListener(rc);
		refreshInstance(rc);
		// A nested TMenu asked for JMenuItem passes its own type check and becomes a submenu; a
		// TAction becomes a menu item.
		installContainerChildren(rc, JMenuItem.class);

		return rc;
	}

	/**
	 * Create the menu instance.
	 * 
	 * @param context
	 * @param type
	 * @return
	 */
	protected JMenu createMenu(ToolContext context, Class type) {
		return new JMenu();
	}

	/**
	 * @see com.dravivik.util.tooling.AbstractToolGroup#handleChildrenAdded(com.dravivik.util.tooling.ToolEvent)
	 */
	protected void handleChildrenAdded(ToolEvent ev) {
		super.handleContainerChildrenAdded(ev, JMenuItem.class);
	}

	/**
	 * @see com.dravivik.util.tooling.AbstractToolGroup#handleChildrenRemoved(com.dravivik.util.tooling.ToolEvent)
	 */
	protected void handleChildrenRemoved(ToolEvent ev) {
		super.handleContainerChildrenRemoved(ev);
	}

	/**
	 * @see com.dravivik.util.tooling.AbstractTool#refreshInstance(java.lang.Object)
	 */
	protected void refreshInstance(Object c) {
		if (c == null) {
			return;
		}

		try {
			String    name = getName();
			String    tooltip = getTooltip();
			String    text = getText();
			Icon      icon = getIcon();
			boolean   pref = isPreferred();
			Font      font = pref ? preferredFont() : normalFont();
			boolean   enabled = true;
			Property  enabledProperty = getEnabledProperty(c);

			if (enabledProperty != null) {
				enabled = getBooleanValue(enabledProperty);
			}

			// Unlike TAction, the pressed, disabled and rollover icons are not applied here.
			if (c instanceof JMenu) {
				JMenu  m = (JMenu)c;
				m.setName(name);
				m.setText(text);
				m.setIcon(icon);
				m.setToolTipText(tooltip);
				m.setEnabled(enabled);
				m.setFont(font);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}
}
