/*
 * Turns one action into any number of Swing menu items or buttons. createInstance builds a
 * component, attaches the shared ActionListener, records the component with its context and
 * applies the tool's settings through refreshInstance. A click on any of those components reaches
 * invoke with that component as the argument. Each setter inherited from AbstractTool re-runs
 * refreshInstance over every recorded component, so a changed text, icon or font shows everywhere.
 */
package com.dravivik.util.tooling;

import com.dravivik.util.beans.Property;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;

/**
 * TAction is a simple Tool implementation for an AbstractButton action.
 * 
 */
public abstract class TAction extends AbstractTool {

	/**
	 * ActionListener for this tool.
	 * 
	 */
	public class TActionHandler implements ActionListener {
		/**
		 * Forward the action call.
		 * 
		 * @param ev
		 */
		public void actionPerformed(ActionEvent ev) {
			handleActionPerformed(ev);
		}
	}

	/**
	 * Every component gets this handler when it is created, so replacing it through
	 * setActionHandler leaves earlier components attached to the old one.
	 */
	private TActionHandler           actionHandler;
	private static final Logger logger = Logger.getLogger(TAction.class.getName());
	
	/**
	 * Basic constructor.
	 */
	public TAction() {
		actionHandler = new TActionHandler();
	}

	/**
	 * @see com.dravivik.util.tooling.Tool#createInstance(com.dravivik.util.tooling.ToolContext, java.lang.Class)
	 */
	public Object createInstance(ToolContext context, Class type) {
		if (type == null) {
			type = JMenuItem.class;
		}

		// JMenuItem is tested before AbstractButton because JMenuItem is itself an AbstractButton;
		// a request for JMenu also gets a plain JMenuItem.
		if (JMenuItem.class.isAssignableFrom(type)) {
			JMenuItem rc = new JMenuItem();
			rc.addActionListener(actionHandler);
			// The component must be recorded before the next two calls, because both find the
			// enabled property through getToolContext; without an entry, no listener is installed
			// and the component stays enabled.
			addInstance(rc, context);
			installEnabledPropertyListener(rc);
			refreshInstance(rc);

			return rc;
		}

		// Any other AbstractButton type, AbstractButton itself included, yields a JButton; a type
		// such as Object yields null.
		if (AbstractButton.class.isAssignableFrom(type)) {
			JButton rc = new JButton();
			rc.addActionListener(actionHandler);
			addInstance(rc, context);
			installEnabledPropertyListener(rc);
			refreshInstance(rc);

			return rc;
		}

		return null;
	}

	/**
	 * @param ev
	 */
	protected void handleActionPerformed(ActionEvent ev) {
		// The source tells invoke which of the components sharing this handler was clicked.
		invoke(ev.getSource());
	}

	/**
	 * Invoke this action.
	 * 
	 * @param instance
	 *            the source of the action request.
	 */
	public abstract void invoke(Object instance);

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
			boolean   pref = isPreferred();
			Font      font = pref ? preferredFont() : normalFont();
			Icon      icon = getIcon();
			Icon      pressedIcon = getPressedIcon();
			Icon      disabledIcon = getDisabledIcon();
			Icon      disabledSelectedIcon = getDisabledSelectedIcon();
			Icon      rolloverIcon = getRolloverIcon();
			Icon      rolloverSelectedIcon = getRolloverSelectedIcon();
			// Without an enabled property the component is enabled; with one, a null or
			// non-Boolean value disables it.
			boolean   enabled = true;
			Property  enabledProperty = getEnabledProperty(c);

			if (enabledProperty != null) {
				enabled = getBooleanValue(enabledProperty);
			}

			// Menu items show the text, but buttons get empty text below, so a button shows only
			// its icon and tooltip.
			if (c instanceof JMenuItem) {
				JMenuItem  m = (JMenuItem)c;
				m.setName(name);
				m.setText(text);
				m.setToolTipText(tooltip);
				m.setOpaque(false);
				m.setEnabled(enabled);
				m.setFont(font);
				m.setIcon(icon);
				m.setPressedIcon(pressedIcon);
				m.setDisabledIcon(disabledIcon);
				m.setDisabledSelectedIcon(disabledSelectedIcon);
				// Rollover painting is switched on only when a rollover icon exists.
				m.setRolloverEnabled(rolloverIcon != null);
				m.setRolloverIcon(rolloverIcon);
				m.setRolloverSelectedIcon(rolloverSelectedIcon);
			} else if (c instanceof AbstractButton) {
				AbstractButton  b = (AbstractButton)c;
				b.setName(name);
				b.setText("");
				b.setToolTipText(tooltip);
				b.setOpaque(false);
				b.setEnabled(enabled);
				b.setFont(font);
				b.setIcon(icon);
				b.setPressedIcon(pressedIcon);
				b.setDisabledIcon(disabledIcon);
				b.setDisabledSelectedIcon(disabledSelectedIcon);
				b.setRolloverEnabled(rolloverIcon != null);
				b.setRolloverIcon(rolloverIcon);
				b.setRolloverSelectedIcon(rolloverSelectedIcon);
			}
		} catch (Exception e) {
			// An exception from reading the enabled property happens before any setter runs, so
			// the component keeps its previous state.
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Returns the actionHandler.
	 * 
	 * @return the actionHandler
	 */
	final protected TActionHandler getActionHandler() {
		return actionHandler;
	}

	/**
	 * Sets the actionHandler.
	 * 
	 * @param actionHandler
	 *            the actionHandler to set
	 */
	void setActionHandler(TActionHandler actionHandler) {
		this.actionHandler = actionHandler;
	}
}
