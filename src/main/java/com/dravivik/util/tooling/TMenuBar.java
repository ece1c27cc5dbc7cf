/*
 * Builds JMenuBar components that hold one JMenu-typed component per child and stay in step with
 * later child additions and removals. Only the name and tooltip are applied to the bar itself.
 */
package com.dravivik.util.tooling;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * Tool for menubar.
 * 
 */
public class TMenuBar extends AbstractToolGroup {
	private static final Logger logger = Logger.getLogger(TMenuBar.class.getName());
	
	/**
	 * Basic constructor.
	 */
	public TMenuBar() {
	}

	/**
	 * @see com.dravivik.util.tooling.Tool#createInstance(com.dravivik.util.tooling.ToolContext, java.lang.Class)
	 */
	public Object createInstance(ToolContext context, Class type) {
		if ((type != null) && !type.isAssignableFrom(JMenuBar.class)) {
			return null;
		}

		JMenuBar  rc = new JMenuBar();
		// Refreshing before recording works here because refreshInstance never looks up the
		// context; a menu bar gets no enabled listener.
		refreshInstance(rc);
		addInstance(rc, context);
		// A TAction child asked for JMenu gets a plain JMenuItem, because JMenu is a JMenuItem
		// subtype.
		installContainerChildren(rc, JMenu.class);

		return rc;
	}

	/**
	 * @see com.dravivik.util.tooling.AbstractToolGroup#handleChildrenAdded(com.dravivik.util.tooling.ToolEvent)
	 */
	protected void handleChildrenAdded(ToolEvent ev) {
		super.handleContainerChildrenAdded(ev, JMenu.class);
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
		// The cast holds for the instances recorded by createInstance, which are all JMenuBars.
		JMenuBar  m = (JMenuBar)c;

		try {
			String  name = getName();
			String  tooltip = getTooltip();
			m.setName(name);
			m.setToolTipText(tooltip);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}
}
