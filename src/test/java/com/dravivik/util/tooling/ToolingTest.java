/*
 * Tests the tooling classes the way an application uses them. A Context hands named Value
 * properties to tools, Action records what invoked it, and Recorder logs group events. Each test
 * builds tools and turns them into Swing components with createInstance. It then changes the tools
 * or their properties and checks that every component made so far follows. The tests cover the
 * component kinds each container makes, live child adds and removes, priority order, icon scaling,
 * enabled and selected bindings, the release of dropped components, and the ToolProvider and
 * Factory paths.
 */
package com.dravivik.util.tooling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dravivik.util.beans.Property;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import org.junit.Test;

/**
 * The library's jobs, driven as an application drives them: its own context, properties and
 * actions handed to the tools.
 */
public class ToolingTest {

	static class Context extends AbstractToolContext {
		/**
		 * Registers a new Value under the name and returns it, so a test can change the property
		 * later.
		 */
		Value put(String name, Object value) {
			Value p = new Value(value);
			setProperty(name, p);
			return p;
		}
	}

	static class Value implements Property {
		private PropertyChangeSupport support = new PropertyChangeSupport(this);
		private Object value;

		Value(Object value) {
			this.value = value;
		}

		/**
		 * A stored Exception is thrown instead of returned, which lets a test make the property
		 * unreadable.
		 */
		public Object getValue() throws Exception {
			if (value instanceof Exception) {
				throw (Exception)value;
			}
			return value;
		}

		void set(Object value) {
			Object old = this.value;
			this.value = value;
			support.firePropertyChange("value", old, value);
		}

		public void addPropertyChangeListener(PropertyChangeListener l) {
			support.addPropertyChangeListener(l);
		}

		public void removePropertyChangeListener(PropertyChangeListener l) {
			support.removePropertyChangeListener(l);
		}
	}

	static class Action extends TAction {
		List sources = new ArrayList();

		Action(String text, double priority) {
			setText(text);
			setPriority(priority);
		}

		/**
		 * Keeps each argument of invoke; a clicked menu item passes itself, as the first test
		 * checks.
		 */
		public void invoke(Object instance) {
			sources.add(instance);
		}
	}

	static class Toggle extends TToggleAction {
		public void invoke(Object instance) {
		}
	}

	static class Recorder implements ToolListener {
		List events = new ArrayList();

		/**
		 * Only the first child and its index are logged, so one event with several children shows
		 * as one entry.
		 */
		public void childrenAdded(ToolEvent ev) {
			events.add("+" + ev.getChild(0).getText() + "@" + ev.getChildIndex(0));
		}

		public void childrenRemoved(ToolEvent ev) {
			events.add("-" + ev.getChild(0).getText() + "@" + ev.getChildIndex(0));
		}

		public void toolChanged(Tool tool) {
			events.add("changed");
		}
	}

	private static TMenu menu(String text, Tool[] children) {
		TMenu m = new TMenu();
		m.setText(text);
		for (int c = 0; c < children.length; c++) {
			m.addChild(children[c]);
		}
		return m;
	}

	@Test
	public void menuBarMakesMenusSubmenusAndItemsThatInvokeTheAction() {
		Action open = new Action("Open", 0);
		Action recent = new Action("Last file", 0);
		TMenuBar bar = new TMenuBar();
		bar.addChild(menu("File", new Tool[] {open, menu("Recent", new Tool[] {recent})}));

		JMenuBar mb = (JMenuBar)bar.createInstance(new Context());
		JMenu file = mb.getMenu(0);
		assertEquals("File", file.getText());
		JMenuItem item = file.getItem(0);
		assertEquals(JMenuItem.class, item.getClass());
		assertEquals("Open", item.getText());
		JMenu sub = (JMenu)file.getItem(1);
		assertEquals("Last file", sub.getItem(0).getText());

		// doClick runs the action with the clicked item as its argument.
		item.doClick(0);
		assertEquals(Arrays.asList(new Object[] {item}), open.sources);
	}

	@Test
	public void toolBarsMakeIconOnlyButtonsTogglesAndSpacers() throws Exception {
		TToolBar tools = new TToolBar();
		tools.addChild(new Action("Save", 3));
		tools.addChild(new Toggle());
		tools.addChild(new TToolSeparator());

		JToolBar bar = (JToolBar)tools.createInstance(null);
		assertFalse(bar.isFloatable());
		assertEquals(JButton.class, bar.getComponent(0).getClass());
		// A toolbar button carries no text, only the action's icon.
		assertEquals("", ((JButton)bar.getComponent(0)).getText());
		assertEquals(JToggleButton.class, bar.getComponent(1).getClass());
		// In a bar, a TToolSeparator becomes a fixed 6 by 6 spacer.
		assertEquals(new Dimension(6, 6), bar.getComponent(2).getPreferredSize());

		JToolBar bar2 = (JToolBar)new TToolBar2().createInstance(null);
		assertFalse(bar2.isFloatable());
		FlowLayout layout = new FlowLayout();
		bar2.setLayout(layout);
		LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		try {
			// Unlike the default look and feel, Nimbus puts its own layout on a bar.
			UIManager.setLookAndFeel(new NimbusLookAndFeel());
			bar2.updateUI();
		} finally {
			UIManager.setLookAndFeel(lookAndFeel);
		}
		// After the look and feel changes and updateUI runs, the layout set by hand is still in
		// place.
		assertSame(layout, bar2.getLayout());
	}

	@Test
	public void aChildAddedLiveWithNoComponentGetsAPlaceholder() {
		TToolBar tools = new TToolBar();
		tools.addChild(new Action("A", 1));
		JToolBar bar = (JToolBar)tools.createInstance(null);

		TSeparator separator = new TSeparator();
		separator.setPriority(5);
		// Priority 5 puts the separator ahead of A, at index 0. A TSeparator gives no bar
		// component, so the bar gets a JPanel in its place.
		tools.addChild(separator);
		// Removing index 1 drops A's button and leaves only the placeholder panel.
		tools.removeChildAt(1);
		assertEquals(1, bar.getComponentCount());
		assertEquals(JPanel.class, bar.getComponent(0).getClass());
	}

	@Test
	public void popupMenuMakesItemsAndSeparators() {
		TPopupMenu popup = new TPopupMenu();
		popup.addChild(new Action("Cut", 2));
		popup.addChild(new TSeparator());
		popup.addChild(new Action("Paste", 0));

		JPopupMenu pm = (JPopupMenu)popup.createInstance(null);
		// The separator, with no priority set, stays between Cut at priority 2 and Paste at 0, and
		// becomes a JSeparator.
		assertEquals(3, pm.getComponentCount());
		assertEquals("Cut", ((JMenuItem)pm.getComponent(0)).getText());
		assertTrue(pm.getComponent(1) instanceof JSeparator);
		assertEquals("Paste", ((JMenuItem)pm.getComponent(2)).getText());
	}

	@Test
	public void toggleFollowsItsSelectedPropertyInMenusAndBars() {
		Context ctx = new Context();
		Value bold = ctx.put("bold", Boolean.FALSE);
		Toggle toggle = new Toggle();
		toggle.setSelectedPropertyName("bold");

		JCheckBoxMenuItem item = (JCheckBoxMenuItem)toggle.createInstance(ctx);
		// The menu form of a toggle is a check box item, and asking for the JButton form gives a
		// JToggleButton.
		JToggleButton button = (JToggleButton)toggle.createInstance(ctx, JButton.class);
		assertFalse(toggle.isSelected(item) || toggle.isSelected(button));

		bold.set(Boolean.TRUE);
		assertTrue(toggle.isSelected(item) && toggle.isSelected(button));

		// Only Boolean.TRUE selects, so a non-Boolean value such as this string clears both.
		bold.set("yes");
		assertFalse(toggle.isSelected(item) || toggle.isSelected(button));
	}

	@Test
	public void enabledStateFollowsThePropertyOfTheInstanceContext() throws Exception {
		Context ctx = new Context();
		Value canSave = ctx.put("canSave", Boolean.FALSE);
		Action save = new Action("Save", 0);
		save.setEnabledPropertyName("canSave");

		JMenuItem item = (JMenuItem)save.createInstance(ctx);
		JButton button = (JButton)save.createInstance(ctx, JButton.class);
		// This context has no canSave property, so its item stays enabled.
		JMenuItem free = (JMenuItem)save.createInstance(new Context());
		assertFalse(item.isEnabled() || button.isEnabled());
		assertTrue(free.isEnabled());

		canSave.set(Boolean.TRUE);
		assertTrue(item.isEnabled() && button.isEnabled());

		// null is not TRUE, so both components go disabled.
		canSave.set(null);
		assertFalse(item.isEnabled() || button.isEnabled());

		// A property that fails to read is logged, and leaves the instance as it was.
		canSave.set(new IllegalStateException("unreadable"));
		assertFalse(item.isEnabled());

		// An instance the application drops is let go, and its handler leaves the property.
		Action dropped = new Action("Dropped", 0);
		dropped.setEnabledPropertyName("canSave");
		dropped.createInstance(ctx);
		// Collection is not guaranteed, so the loop waits up to 50 rounds of 20 ms for the dropped
		// item to be released.
		for (int c = 0; c < 50 && dropped.getInstances().hasNext(); c++) {
			System.gc();
			Thread.sleep(20);
		}
		assertFalse(dropped.getInstances().hasNext());
		canSave.set(Boolean.TRUE);
		// After the set, the property holds two listeners, matching the live item and button.
		assertEquals(2, canSave.support.getPropertyChangeListeners().length);
		assertTrue(item.isEnabled() && button.isEnabled());
	}

	@Test
	public void liveGroupChangesReachEveryContainerAndListener() {
		Action a = new Action("A", 1);
		Action b = new Action("B", 2);
		TMenu group = menu("Edit", new Tool[] {a});
		Recorder recorder = new Recorder();
		group.addToolListener(recorder);
		JMenu first = (JMenu)group.createInstance(null);
		JMenu second = (JMenu)group.createInstance(new Context());

		// B, at priority 2, goes before A at 1 and takes index 0; C, at 0, goes after A at index
		// 2. Both menus get the new items, though they were made with different contexts.
		group.addChild(b);
		group.addChild(new Action("C", 0));
		JMenu[] menus = {first, second};
		for (int c = 0; c < menus.length; c++) {
			assertEquals("B", menus[c].getItem(0).getText());
			assertEquals("C", menus[c].getItem(2).getText());
		}

		group.removeChild(b);
		// Once B is gone the children are A and C, so index 1 is C. The recorder logs -B@0, then
		// -C@1.
		group.removeChildAt(1);
		for (int c = 0; c < menus.length; c++) {
			assertEquals(1, menus[c].getItemCount());
			assertEquals("A", menus[c].getItem(0).getText());
		}

		// removeAll empties the group and both menus, and logs one event, for A.
		group.removeAll();
		assertEquals(0, first.getItemCount() + second.getItemCount() + group.getChildCount());
		assertEquals(Arrays.asList(new Object[] {"+B@0", "+C@2", "-B@0", "-C@1", "-A@0"}),
				recorder.events);
	}

	@Test
	public void toolChangesRefreshEveryInstanceAndTellListeners() {
		Action action = new Action("Old", 0);
		Recorder recorder = new Recorder();
		action.addToolListener(recorder);
		JMenuItem item = (JMenuItem)action.createInstance(null);
		JButton button = (JButton)action.createInstance(null, JButton.class);

		// Each of these five setters and setPreferredFont below fires one toolChanged, which makes
		// six events in all.
		action.setText("New");
		action.setName("new");
		action.setTooltip("Makes it new");
		action.setPreferred(true);
		action.setPriority(4);
		assertEquals("New", item.getText());
		// The button still shows no text after setText, but the name does reach it.
		assertEquals("", button.getText());
		assertEquals("new", button.getName());
		assertEquals("Makes it new", item.getToolTipText());
		// setPreferred(true) makes both components bold.
		assertTrue(item.getFont().isBold() && button.getFont().isBold());

		Font big = new Font("Dialog", Font.ITALIC, 30);
		action.setPreferredFont(big);
		// A preferred font set explicitly is used as it is.
		assertSame(big, item.getFont());
		assertEquals(6, recorder.events.size());
	}

	@Test
	public void setIconScalesItAndDerivesALargerRolloverIcon() {
		AbstractTool.initDefaults();
		int size = new JLabel().getFont().getSize();
		Action action = new Action("Print", 0);
		JButton button = (JButton)action.createInstance(null, JButton.class);

		action.setIcon(new ImageIcon(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB)));
		// The icon is scaled to the default label font size. With a 12 point font, for example,
		// the icon is 12 wide and the derived rollover is 12 * 4 / 3 = 16 high.
		assertEquals(size, action.getIcon().getIconWidth());
		assertEquals(size * 4 / 3, action.getRolloverIcon().getIconHeight());
		assertSame(action.getIcon(), button.getIcon());
		assertTrue(button.isRolloverEnabled());

		Action other = new Action("Other", 0);
		Icon rollover = new ImageIcon(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB));
		other.setRolloverIcon(rollover);
		other.setIcon(new ImageIcon(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB)));
		// A rollover icon set before setIcon is kept, rather than replaced by a derived one.
		assertSame(rollover, other.getRolloverIcon());
	}

	@Test
	public void addChildKeepsDescendingPriorityAndPutsEqualPriorityAfter() {
		TGroup group = new TGroup();
		Action five = new Action("5", 5);
		Action three = new Action("3", 3);
		Action threeAgain = new Action("3b", 3);
		Action threeLast = new Action("3c", 3);
		Action four = new Action("4", 4);
		group.addChild(three);
		group.addChild(five);
		group.addChild(threeAgain);
		group.addChild(threeLast);
		group.addChild(four);
		// Adding 3, 5, 3b, 3c, 4 puts 5 first and 4 before the threes. Each later 3 goes after the
		// earlier ones, giving 5, 4, 3, 3b, 3c.
		Tool[] expected = {five, four, three, threeAgain, threeLast};
		for (int c = 0; c < expected.length; c++) {
			assertSame(expected[c], group.getChildAt(c));
		}
	}

	@Test
	public void toolProviderKeepsItsToolsAndItsGroupInStep() {
		Action a = new Action("A", 2);
		Action b = new Action("B", 1);
		Action c = new Action("C", 0);
		TGroup first = new TGroup();
		TGroup second = new TGroup();
		ToolProvider provider = new ToolProvider();
		provider.setTools(new Tool[] {a, b});
		provider.setGroup(first);
		assertEquals(2, first.getChildCount());

		// Changing the group moves the tools: first loses both, and second gets them in priority
		// order, A at 2, then B at 1.
		provider.setGroup(second);
		assertEquals(0, first.getChildCount());
		assertSame(b, second.getChildAt(1));

		provider.addTool(c);
		provider.removeTool(a);
		assertEquals(Arrays.asList(new Tool[] {b, c}), Arrays.asList(provider.getTools()));
		// C, at priority 0, lands after B, and the removed A is no longer in the group.
		assertEquals(1, second.getIndex(c));
		assertEquals(-1, second.getIndex(a));

		// setTools replaces the whole set in the group as well.
		provider.setTools(new Tool[] {a});
		assertEquals(1, second.getChildCount());
		// Unsetting the group takes A out of second, and removeAllTools then empties the
		// provider's own list.
		provider.setGroup(null);
		provider.removeAllTools();
		assertEquals(0, second.getChildCount() + provider.getTools().length);
	}

	@Test
	public void factoryContextsAndGroupsWithoutComponents() throws Exception {
		Action action = new Action("Run", 0);
		Context ctx = new Context();
		// A button made through the Factory method create has no context.
		JButton button = (JButton)action.create(JButton.class);
		JMenuItem item = (JMenuItem)action.createInstance(ctx);
		assertNull(action.getToolContext(button));
		assertSame(ctx, action.getToolContext(item));
		// A component type the action does not make yields null.
		assertNull(action.create(JPanel.class));

		TGroup group = new TGroup();
		group.addChild(action);
		// A plain TGroup makes no component of its own.
		assertNull(group.createInstance(ctx));
		item.setText("changed by hand");
		// Refreshing the group refreshes its child's instances, so the text set by hand goes back
		// to Run.
		group.refresh();
		assertEquals("Run", item.getText());
	}
}
