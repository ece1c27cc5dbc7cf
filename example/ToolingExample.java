/*
 * Builds a small window whose menu bar, toolbar and right-click popup are all made from one set of
 * tool descriptions: New, Save, a separator, Exit and a Word wrap toggle. The tools are made once
 * and placed into a TMenuBar, a TToolBar2 and a TPopupMenu. Each container is then turned into a
 * Swing component by createInstance with the same Context. New and Save flip the context's canSave
 * value, which Save names as its enabled state. The toggle flips wrap, which it names as its
 * selected state, so one change reaches every copy of a control.
 */
import com.dravivik.util.beans.Property;
import com.dravivik.util.tooling.AbstractToolContext;
import com.dravivik.util.tooling.TAction;
import com.dravivik.util.tooling.TMenu;
import com.dravivik.util.tooling.TMenuBar;
import com.dravivik.util.tooling.TPopupMenu;
import com.dravivik.util.tooling.TSeparator;
import com.dravivik.util.tooling.TToggleAction;
import com.dravivik.util.tooling.TToolBar2;
import com.dravivik.util.tooling.TToolSeparator;
import com.dravivik.util.tooling.Tool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The library's one short example. It plays the application's part: it describes its actions
 * once as tools and shows them at once in a menu bar, a toolbar and a popup menu, with Save's
 * enabled state and the toggle's selected state bound to properties of its own context.
 * After the build: java -cp target/classes example/ToolingExample.java
 */
public class ToolingExample {

	/**
	 * A value that tells its listeners when it changes.
	 */
	static class Value implements Property {
		private PropertyChangeSupport support = new PropertyChangeSupport(this);
		/**
		 * Each set fires a "value" change to the listeners. Starting at FALSE leaves Save disabled
		 * and Word wrap unselected until an action runs.
		 */
		private Object value = Boolean.FALSE;

		public Object getValue() {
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

	/**
	 * The context the tools' components are made with: the properties they are bound to.
	 */
	static class Context extends AbstractToolContext {
		Value canSave = new Value();
		Value wrap = new Value();

		Context() {
			// These names are the ones Save and the toggle refer to below, so both look their
			// property up in this context.
			setProperty("canSave", canSave);
			setProperty("wrap", wrap);
		}
	}

	/**
	 * Draws a filled rounded square on a transparent 32 by 32 image, so each action gets its own
	 * colored icon without an image file.
	 */
	private static ImageIcon icon(Color color) {
		BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRoundRect(2, 2, 28, 28, 10, 10);
		g.dispose();
		return new ImageIcon(image);
	}

	public static void main(String[] args) {
		// The Swing components are built and shown on the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				show();
			}
		});
	}

	static void show() {
		final JFrame frame = new JFrame("Tooling example");
		final Context context = new Context();

		TAction newAction = new TAction() {
			public void invoke(Object instance) {
				System.out.println("New: a new document, which can now be saved");
				// Setting TRUE enables every Save component bound to canSave, and Save sets it
				// back to FALSE after it runs.
				context.canSave.set(Boolean.TRUE);
			}
		};
		newAction.setText("New");
		newAction.setTooltip("New document");
		newAction.setIcon(icon(new Color(0x3A7BD5)));

		TAction save = new TAction() {
			public void invoke(Object instance) {
				System.out.println("Save: the document is saved");
				context.canSave.set(Boolean.FALSE);
			}
		};
		save.setText("Save");
		save.setTooltip("Save the document");
		// A preferred tool is drawn in a bold font.
		save.setPreferred(true);
		save.setIcon(icon(new Color(0x2E9E44)));
		save.setEnabledPropertyName("canSave");

		TAction exit = new TAction() {
			public void invoke(Object instance) {
				System.out.println("Exit: closing the window");
				frame.dispose();
			}
		};
		exit.setText("Exit");
		exit.setTooltip("Close the window");
		exit.setIcon(icon(new Color(0xC0392B)));

		TToggleAction wrap = new TToggleAction() {
			public void invoke(Object instance) {
				// Anything other than Boolean.TRUE counts as off, the initial FALSE included, so
				// the first run turns wrap on.
				boolean on = !Boolean.TRUE.equals(context.wrap.getValue());
				System.out.println("Word wrap: " + (on ? "on" : "off"));
				context.wrap.set(Boolean.valueOf(on));
			}
		};
		wrap.setText("Word wrap");
		wrap.setTooltip("Wrap long lines");
		wrap.setIcon(icon(new Color(0xE6A100)));
		wrap.setSelectedPropertyName("wrap");

		// The tools are listed once here and then placed into three containers below.
		Tool[] tools = {newAction, save, new TSeparator(), exit, wrap};
		TMenu file = new TMenu();
		file.setText("File");
		TMenu view = new TMenu();
		view.setText("View");
		view.addChild(wrap);
		TMenuBar menuBar = new TMenuBar();
		menuBar.addChild(file);
		menuBar.addChild(view);
		TToolBar2 toolBar = new TToolBar2();
		TPopupMenu popupMenu = new TPopupMenu();
		for (int c = 0; c < tools.length; c++) {
			// Word wrap already sits in the View menu, so File leaves it out, while the toolbar
			// and the popup still take it.
			if (tools[c] != wrap) {
				file.addChild(tools[c]);
			}
			// A toolbar takes the fixed spacer of a TToolSeparator where menus draw a line.
			toolBar.addChild((tools[c] instanceof TSeparator) ? new TToolSeparator() : tools[c]);
			popupMenu.addChild(tools[c]);
		}

		// The popup component is built once and reused each time it is shown.
		final JPopupMenu popup = (JPopupMenu)popupMenu.createInstance(context);
		JLabel content = new JLabel("Right-click here for the popup menu", SwingConstants.CENTER);
		content.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				showPopup(e);
			}

			// Whether a press or a release counts as the popup trigger depends on the platform, so
			// both are checked.
			public void mouseReleased(MouseEvent e) {
				showPopup(e);
			}

			private void showPopup(MouseEvent e) {
				if (e.isPopupTrigger()) {
					popup.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		});

		// All three containers are built with the same context, so one property change updates the
		// menu item, the toolbar button and the popup item alike.
		frame.setJMenuBar((JMenuBar)menuBar.createInstance(context));
		frame.getContentPane().add((JToolBar)toolBar.createInstance(context), BorderLayout.NORTH);
		frame.getContentPane().add(content, BorderLayout.CENTER);
		// Closing the window disposes it, just as Exit does.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setSize(480, 300);
		frame.setVisible(true);
	}
}
