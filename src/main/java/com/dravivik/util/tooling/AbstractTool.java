package com.dravivik.util.tooling;

import com.dravivik.util.beans.Property;
import com.dravivik.util.collect.WeakIdentityHashMap;

import java.awt.Font;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Base class for all tools.
 * 
 */
public abstract class AbstractTool implements Tool {

	/**
	 * Shared defaults. initDefaults fills them on the first font lookup that needs them; until
	 * then the icon sizes stay at 20 and 24.
	 */
	private static Font      defaultNormalFont;
	private static Font      defaultPreferredFont;
	private static int       defaultIconSize = 20;
	private static int       defaultRolloverIconSize = 24;

	private String           name;
	private String           text;
	private String           tooltip;
	private Icon             icon;
	private Icon             pressedIcon;
	private Icon             disabledIcon;
	private Icon             disabledSelectedIcon;
	private Icon             rolloverIcon;
	private Icon             rolloverSelectedIcon;
	private double             priority;
	private boolean          preferred;
	private String           enabledPropertyName;
	private Font             normalFont;
	private Font             preferredFont;

	/**
	 * Maps each created instance to the context it was created with. Its keys are what refresh
	 * walks and what getToolContext looks up.
	 */
	private WeakIdentityHashMap references;
	/**
	 * Kept in registration order; addToolListener keeps null and duplicate entries out of it.
	 */
	private List             listeners = new ArrayList();
	
	/**
	 * Property change handler.
	 * 
	 */
	protected class PropertyChangeHandler implements PropertyChangeListener {
		/**
		 * The instance whose property this handler watches, held weakly so that a dropped instance
		 * can be collected. A change to that property re-runs refreshInstance for this one
		 * instance only; once the instance is collected or removed, the handler leaves the property.
		 */
		private WeakReference instance;
		private Property property;

		public PropertyChangeHandler(Object instance, Property property) {
			this.instance = new WeakReference(instance);
			this.property = property;
		}
		
		public void propertyChange(PropertyChangeEvent evt) {
			Object obj = instance.get();

			if ((obj == null) || (getToolContext(obj) == null)) {
				property.removePropertyChangeListener(this);
			} else {
				AbstractTool.this.refreshInstance(obj);
			}
		}

	}

	/**
	 * Constructor.
	 */
	public AbstractTool() {
		references = new WeakIdentityHashMap(true);
	}

	/**
	 * Adds an instance just created.
	 * 
	 * @param obj
	 * @param ctx
	 */
	protected void addInstance(Object obj, ToolContext ctx) {
		if (obj == null) {
			return;
		}

		// The first context wins. Adding an instance again keeps the context it was first
		// registered with.
		if (!references.containsKey(obj)) {
			references.put(obj, ctx);
		}
	}

	/**
	 * @see com.dravivik.util.tooling.Tool#createInstance(com.dravivik.util.tooling.ToolContext)
	 */
	public Object createInstance(ToolContext context) {
		// A null type lets each subclass pick its own default component type.
		return createInstance(context, null);
	}

	/**
	 * Creates an instance of the given type without a context.
	 * 
	 * @param clazz
	 * @return
	 */
	public Object create(Class clazz) throws InstantiationException,
			IllegalAccessException {
		// The instance is registered with a null context, so getToolContext yields null for it and
		// no enabled property is looked up or watched.
		return createInstance(null, clazz);
	}

	/**
	 * Retrieves the instances created by this class.
	 * 
	 * @return
	 */
	protected Iterator getInstances() {
		return references.keySet().iterator();
	}

	/**
	 * Refreshes an instance.
	 * 
	 * @param instance
	 */
	protected abstract void refreshInstance(Object instance);

	/**
	 * Refreshes all instances for this Tool.
	 */
	public synchronized void refresh() {
		Iterator i = getInstances();

		while (i.hasNext()) {
			refreshInstance(i.next());
		}
	}

	/**
	 * Removes an instance.
	 * 
	 * @param obj
	 */
	protected void removeInstance(Object obj) {
		if (obj == null) {
			return;
		}

		references.remove(obj);
	}

	/**
	 * Gets the <code>Icon</code> value attribute.
	 * 
	 * @return
	 */
	public Icon getIcon() {
		return icon;
	}

	/**
	 * Sets the <code>Icon</code> value attribute.
	 * 
	 * @param icon
	 */
	public void setIcon(Icon icon) {
		// Identity check: setting the same icon object again does nothing and notifies no one.
		if (this.icon == icon) {
			return;
		}

		this.icon = icon;
		// setupIcons may replace this.icon with a scaled copy. getIcon can then return a different
		// object than the one passed, and passing the original again scales it again.
		setupIcons();
		refresh();
		fireToolChanged();
	}

	/**
	 * Gets the name of this Tool.
	 * 
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name of this Tool.
	 * 
	 * @param name
	 */
	public void setName(String name) {
		// There is no equality guard here, as with text, tooltip, preferred and
		// enabledPropertyName. Every call refreshes all instances and notifies listeners, even
		// when the value is unchanged.
		this.name = name;
		refresh();
		fireToolChanged();
	}

	/**
	 * Gets the text for this Tool.
	 * 
	 * @return
	 */
	public String getText() {
		return text;
	}

	/**
	 * Sets the text for this Tool.
	 * 
	 * @param text
	 */
	public void setText(String text) {
		this.text = text;
		refresh();
		fireToolChanged();
	}

	/**
	 * Gets the tooltip for this Tool, when used as an individual item.
	 * 
	 * @return
	 */
	public String getTooltip() {
		return tooltip;
	}

	/**
	 * Sets the tooltip for this Tool.
	 * 
	 * @param tooltip
	 */
	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
		refresh();
		fireToolChanged();
	}

	/**
	 * Gets the priority of this item.
	 * 
	 * @return
	 */
	public double getPriority() {
		return priority;
	}

	/**
	 * Sets the priority of this item.
	 * 
	 * @param priority
	 */
	public void setPriority(double priority) {
		// NaN never compares equal, so setting NaN always refreshes. A new priority does not move
		// this tool inside a group it already belongs to; addChild sorts only on insert.
		if (this.priority == priority) {
			return;
		}

		this.priority = priority;
		refresh();
		fireToolChanged();
	}

	/**
	 * Changes to the children of this Tool.
	 * @param ev
	 */
	protected synchronized void fireChildrenAdded(ToolEvent ev) {
		// The copy lets a listener add or remove listeners during dispatch without disturbing this
		// loop.
		Object[] l = listeners.toArray();

		for (int c = 0; c < l.length; c++) {
			((ToolListener)l[c]).childrenAdded(ev);
		}
	}

	/**
	 * Changes to the children of this Tool.
	 * @param ev
	 */
	protected synchronized void fireChildrenRemoved(ToolEvent ev) {
		Object[] l = listeners.toArray();

		for (int c = 0; c < l.length; c++) {
			((ToolListener)l[c]).childrenRemoved(ev);
		}
	}

	/**
	 * Changes to the state of this Tool.
	 */
	protected synchronized void fireToolChanged() {
		Object[] l = listeners.toArray();

		for (int c = 0; c < l.length; c++) {
			((ToolListener)l[c]).toolChanged(this);
		}
	}
	/**
	 * @see com.dravivik.util.tooling.Tool#addToolListener(com.dravivik.util.tooling.ToolListener)
	 */
	public void addToolListener(ToolListener l) {
		// Null and duplicate listeners are ignored, so each listener gets each event at most once.
		if (l == null) {
			// do nothing
		} else {
			if (listeners.contains(l)) {
				// do nothing
			} else {
				listeners.add(l);
			}
		}
	}

	/**
	 * @see com.dravivik.util.tooling.Tool#removeToolListener(com.dravivik.util.tooling.ToolListener)
	 */
	public void removeToolListener(ToolListener l) {
		listeners.remove(l);
	}

	/**
	 * Indicates if this is the preferred Tool.
	 * 
	 * @return
	 */
	public boolean isPreferred() {
		return preferred;
	}

	/**
	 * Indicates if this is the preferred Tool.
	 * 
	 * @param preferred
	 */
	public void setPreferred(boolean preferred) {
		this.preferred = preferred;
		refresh();
		fireToolChanged();
	}

	/**
	 * @see com.dravivik.util.tooling.Tool#getToolContext(java.lang.Object)
	 */
	public ToolContext getToolContext(Object instance) {
		if (instance == null) {
			return null;
		}

		// Null for an instance never added or already removed.
		return (ToolContext)references.get(instance);
	}

	/**
	 * Gets the Pressed-state icon for this Tool.
	 * 
	 * @return Returns the pressed icon.
	 */
	public Icon getPressedIcon() {
		return pressedIcon;
	}

	/**
	 * Sets the Pressed-state icon for this Tool.
	 * 
	 * @param pressedIcon The pressed icon to set.
	 */
	public void setPressedIcon(Icon pressedIcon) {
		if (this.pressedIcon == pressedIcon) {
			return;
		}

		this.pressedIcon = pressedIcon;
		refresh();
		fireToolChanged();
	}

	/**
	 * Gets the Rollover-state icon for this Tool.
	 * 
	 * @return Returns the rolloverIcon.
	 */
	public Icon getRolloverIcon() {
		return rolloverIcon;
	}

	/**
	 * Sets the Rollover-state icon for this Tool.
	 * 
	 * @param rolloverIcon The rolloverIcon to set.
	 */
	public void setRolloverIcon(Icon rolloverIcon) {
		if (this.rolloverIcon == rolloverIcon) {
			return;
		}

		this.rolloverIcon          = rolloverIcon;
		refresh();
		fireToolChanged();
	}

	/**
	 * Gets the Selected-Rollover-state icon for this Tool.
	 * 
	 * @return Returns the rolloverSelectedIcon.
	 */
	public Icon getRolloverSelectedIcon() {
		return rolloverSelectedIcon;
	}

	/**
	 * Sets the Selected-Rollover-state icon for this Tool.
	 * 
	 * @param rolloverSelectedIcon The rolloverSelectedIcon to set.
	 */
	public void setRolloverSelectedIcon(Icon rolloverSelectedIcon) {
		if (this.rolloverSelectedIcon == rolloverSelectedIcon) {
			return;
		}

		this.rolloverSelectedIcon = rolloverSelectedIcon;
		refresh();
		fireToolChanged();
	}

	/**
	 * Gets the Disabled-state icon for this Tool.
	 * 
	 * @return Returns the disabledIcon.
	 */
	public Icon getDisabledIcon() {
		return disabledIcon;
	}

	/**
	 * Sets the Disabled-state icon for this Tool.
	 * 
	 * @param disabledIcon The disabledIcon to set.
	 */
	public void setDisabledIcon(Icon disabledIcon) {
		if (this.disabledIcon == disabledIcon) {
			return;
		}

		this.disabledIcon = disabledIcon;
		refresh();
		fireToolChanged();
	}

	/**
	 * Gets the Disabled-Selected-state icon for this Tool.
	 * 
	 * @return Returns the disabledSelectedIcon.
	 */
	public Icon getDisabledSelectedIcon() {
		return disabledSelectedIcon;
	}

	/**
	 * Sets the Disabled-Selected-state icon for this Tool.
	 * 
	 * @param disabledSelectedIcon The disabledSelectedIcon to set.
	 */
	public void setDisabledSelectedIcon(Icon disabledSelectedIcon) {
		if (this.disabledSelectedIcon == disabledSelectedIcon) {
			return;
		}

		this.disabledSelectedIcon = disabledSelectedIcon;
		refresh();
		fireToolChanged();
	}

	/**
	 * Get the logical property that controls whether this tool should be
	 * enabled or disabled when installed in a component.
	 * 
	 * @return
	 */
	public String getEnabledPropertyName() {
		return enabledPropertyName;
	}

	/**
	 * Set the logical property that controls whether this tool should be
	 * enabled or disabled when installed in a component.
	 * 
	 * @param enabledPropertyName
	 */
	public void setEnabledPropertyName(String enabledPropertyName) {
		this.enabledPropertyName = enabledPropertyName;
		refresh();
		fireToolChanged();
	}

	/**
	 * Install the property change listener for the enabled property.
	 * 
	 * @param instance
	 */
	protected void installEnabledPropertyListener(Object instance) {
		// Each call adds a new handler. Installing twice for one instance makes each property
		// change refresh it twice.
		ToolContext context = getToolContext(instance);

		if (context != null) {
			Property enabledProperty = getEnabledProperty(instance);

			if (enabledProperty != null) {
				enabledProperty.addPropertyChangeListener(new PropertyChangeHandler(instance, enabledProperty));
			}
		}
	}

	/**
	 * Get the enabled property (if defined).
	 * 
	 * @param instance
	 * @return
	 */
	protected Property getEnabledProperty(Object instance) {
		ToolContext context = getToolContext(instance);

		if (context != null) {
			String enabledPropertyName = getEnabledPropertyName();

			if (enabledPropertyName != null) {
				return context.getProperty(enabledPropertyName);
			}
		}

		return null;
	}

	/**
	 * Get the boolean value for a property.
	 * 
	 * @param property
	 * @return
	 * @throws Exception
	 */
	protected boolean getBooleanValue(Property property) throws Exception {
		// getValue may throw; the refreshInstance implementations catch and log it.
		Object value = property.getValue();

		// Anything other than a Boolean, including null, reads as false, and the component is then
		// disabled.
		if ((value == null) || !(value instanceof Boolean)) {
			return false;
		}

		return ((Boolean)value).booleanValue();
	}

	/**
	 * Gets the normal Font for this Tool.
	 * 
	 * @return Returns the font.
	 */
	public Font getNormalFont() {
		return normalFont;
	}

	/**
	 * Sets the normal Font for this Tool.
	 * 
	 * @param normalFont
	 *            The font to set.
	 */
	public void setNormalFont(Font normalFont) {
		if (this.normalFont == normalFont) {
			return;
		}

		this.normalFont = normalFont;
		refresh();
		fireToolChanged();
	}

	/**
	 * Gets the preferred Font for this Tool.
	 * 
	 * @return Returns the font.
	 */
	public Font getPreferredFont() {
		return preferredFont;
	}

	/**
	 * Sets the preferred Font for this Tool.
	 * 
	 * @param preferredFont
	 *            The font to set.
	 */
	public void setPreferredFont(Font preferredFont) {
		if (this.preferredFont == preferredFont) {
			return;
		}

		this.preferredFont = preferredFont;
		refresh();
		fireToolChanged();
	}

	/**
	 * Gets the normal Font for this Tool, resolving the default font if
	 * necessary.
	 * 
	 * @return the font for this Tool
	 */
	protected Font normalFont() {
		Font font = getNormalFont();

		if (font == null) {
			// Built once, on first need, and shared by all tools.
			if (defaultNormalFont == null) {
				initDefaults();
			}

			font = defaultNormalFont;
		}

		return font;
	}

	/**
	 * Gets the preferred Font for this Tool, resolving the default font if
	 * necessary.
	 * 
	 * @return the font for this Tool
	 */
	protected Font preferredFont() {
		Font font = getPreferredFont();

		if (font == null) {
			if (defaultPreferredFont == null) {
				initDefaults();
			}

			font = defaultPreferredFont;
		}

		return font;
	}

	/**
	 * Initialize the default fonts and icon sizes.
	 */
	final static void initDefaults() {
		// A fresh JLabel carries the look-and-feel default font. The 12pt dialog font is used only
		// when it has none.
		JLabel  dummyLabel = new JLabel();
		Font    dummyFont  = dummyLabel.getFont();

		if (dummyFont == null) {
			dummyFont = new Font("dialog", Font.PLAIN, 12);
		}

		defaultNormalFont    = new Font(dummyFont.getName(), Font.PLAIN, dummyFont.getSize());
		defaultPreferredFont = new Font(dummyFont.getName(), Font.BOLD,  dummyFont.getSize());

		defaultIconSize = defaultNormalFont.getSize();
		// Integer arithmetic, a third larger: size 12 gives 16, size 13 gives 17.
		defaultRolloverIconSize = defaultIconSize * 4 / 3;
	}

	/**
	 * Set all the icons to the correct size.
	 */
	protected void setupIcons() {
		// Only an ImageIcon with an image is scaled; any other icon is kept as given.
		Icon  icon = this.icon;

		if (icon == null) {
			return;
		}

		ImageIcon  imageIcon = null;

		if (icon instanceof ImageIcon) {
			imageIcon = (ImageIcon)icon;
		}

		if (imageIcon == null) {
			return;
		}

		Image  image = imageIcon.getImage();

		if (image == null) {
			return;
		}

		// Uses the shared size, which is still 20 if no font default has been resolved yet.
		Image  scaled = image.getScaledInstance(defaultIconSize, defaultIconSize, Image.SCALE_SMOOTH);

		if (scaled == null) {
			return;
		}

		this.icon = new ImageIcon(scaled);

		// An explicitly set rollover icon is kept. Otherwise one is derived from the unscaled
		// original, not from the scaled copy.
		if (rolloverIcon == null) {
			Image  rollover = image.getScaledInstance(
				defaultRolloverIconSize, 
				defaultRolloverIconSize, Image.SCALE_SMOOTH);

			if (rollover == null) {
				rollover = scaled;
			}

			// The two differ unless getScaledInstance returned null and the fallback above was
			// taken.
			if (rollover != scaled) {
				rolloverIcon = new ImageIcon(rollover);
			}
		}
	}
}
