package com.dravivik.util.tooling;

import java.awt.Component;
import java.awt.Container;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;

/**
 * Base class for tool groups.
 * 
 */
public abstract class AbstractToolGroup extends AbstractTool implements
		ToolGroup {

	/**
	 * Policy of group membership.
	 * 
	 */
	public class GroupMembershipHandler implements ToolListener {
		/**
		 * Add a member to this group.
		 * 
		 * @param ev
		 */
		public void childrenAdded(ToolEvent ev) {
			// initGroup registers this handler on the group itself. Every insert or remove
			// therefore reaches the subclass handlers, which mirror it into each created
			// container.
			handleChildrenAdded(ev);
		}

		/**
		 * Remove a member from this group.
		 * 
		 * @param ev
		 */
		public void childrenRemoved(ToolEvent ev) {
			handleChildrenRemoved(ev);
		}

		/**
		 * Noop for this event.
		 * 
		 * @param tool
		 */
		public void toolChanged(Tool tool) {
		}
	}

	/**
	 * Ordered by descending priority, as far as addChild keeps it; insertChildAt accepts any
	 * index.
	 */
	private Vector               children = new Vector();
	private GroupMembershipHandler groupMembershipHandler;
	private static final Logger  logger = Logger.getLogger(AbstractToolGroup.class.getName());
	
	/**
	 * Constructor.
	 * 
	 */
	public AbstractToolGroup() {
		groupMembershipHandler = new GroupMembershipHandler();
		// Runs inside the constructor, before any subclass fields are set; an override must not
		// rely on them.
		initGroup();
	}

	/**
	 * Add a tool child to this tool group. The tool will be put in priority
	 * order; higher-priority tools will be sorted first.
	 * 
	 * @param child
	 */
	public synchronized void addChild(Tool child) {
		double  prio = child.getPriority();
		int     count = getChildCount();
		int     index = -1;

		for (int c = 0; c < count; c++) {
			Tool  t = (Tool)children.get(c);

			// Strict comparison, so equal priority goes after existing children. With 5,3,3,
			// adding 3 lands at index 3 and adding 4 at index 1.
			if (prio > t.getPriority()) {
				index = c;
				break;
			}
		}

		if (index < 0) {
			// Empty group, or nothing has a lower priority: append.
			index = count;
		}
		
		insertChildAt(child, index);
	}
	/**
	 * Return the child at the given index.
	 * 
	 * @return
	 */
	public Tool getChildAt(int i) {
		return (Tool)children.elementAt(i);
	}

	/**
	 * Return the number of children.
	 * 
	 * @return
	 */
	public int getChildCount() {
		return (children == null)?0:children.size();
	}

	/**
	 * Return the index of a certain child (-1 if none).
	 * @param child
	 * 
	 * @return
	 */
	public int getIndex(Tool child) {
		return (children == null)?-1:children.indexOf(child);
	}

	/**
	 * Notification of items added to this group.
	 * 
	 * @param ev
	 */
	protected abstract void handleChildrenAdded(ToolEvent ev);

	/**
	 * Notification of items removed from this group.
	 * 
	 * @param ev
	 */
	protected abstract void handleChildrenRemoved(ToolEvent ev);

	/**
	 * Insert children on a container.
	 * 
	 * @param ev
	 * @param childType
	 */
	protected void handleContainerChildrenAdded(ToolEvent ev, Class childType) {
		Iterator i = getInstances();

		while (i.hasNext()) {
			Container cont = (Container)i.next();

			if (cont != null) {
				ToolContext ctx = getToolContext(cont);
				// Group indexes are used directly as container positions, so each container holds
				// one component per child, in child order, as installContainerChildren lays them.
				int count = ev.getChildCount();

				if (count > 0) {
					for (int j = 0; j < count; j++) {
						Object  obj = ev.getChild(j).createInstance(ctx, childType);
						Component cc = (obj instanceof Component) ? (Component)obj : null;
						if (cc == null) {
							if (logger.isLoggable(Level.FINE)) {
								logger.fine("OOPS, no component available for tool!");
								logger.fine(" - Tool="+ev.getChild(j));
								logger.fine(" - Type="+childType);
							}
							JPanel dummy = new JPanel();
							dummy.setOpaque(false);
							cc = dummy;
						}
						int index = ev.getChildIndex(j);
						cont.add(cc, index);
					}

					cont.validate();
					cont.repaint();
				}
			}
		}
	}

	/**
	 * Remove children from a container.
	 * 
	 * @param ev
	 */
	protected void handleContainerChildrenRemoved(ToolEvent ev) {
		Iterator  i = getInstances();

		while (i.hasNext()) {
			Container  cont = (Container)i.next();

			if (cont != null) {
				int  count = ev.getChildCount();

				if (count > 0) {
					// Works from the last entry back, so removing one index does not shift the
					// ones still to be removed.
					for (int j = count - 1; j >= 0; j--) {
						int  index = ev.getChildIndex(j);

						if (logger.isLoggable(Level.FINER)) {
							logger.finer("Removing item: index=" + index + " / " + count);
						}
						
						cont.remove(index);
					}

					cont.validate();
					cont.repaint();
				}
			}
		}
	}
	
	/**
	 * Final group init.
	 * 
	 */
	protected void initGroup() {
		addToolListener(groupMembershipHandler);
	}

	/**
	 * Insert a tool child at a specific index.
	 * 
	 * @param child
	 * @param index
	 */
	protected synchronized void insertChildAt(Tool child, int index) {
		if (child == null) {
			return;
		}

		children.insertElementAt(child, index);
		fireChildrenAdded(new ToolEvent(this, new Tool[] {
					child
				}, new int[] {
					index
				}));
	}

	/**
	 * Install the children into a container.
	 * 
	 * @param container
	 * @param childType
	 */
	protected void installContainerChildren(Container container, Class childType) {
		int         count = getChildCount();
		ToolContext ctx   = getToolContext(container);

		for (int c = 0; c < count; c++) {
			Tool tool = getChildAt(c);
			Object obj = tool.createInstance(ctx, childType);
			Component comp = null;
			
			if (obj instanceof Component) {
				comp = (Component)obj;
			}

			if (comp != null) {
				container.add(comp, c);
			} else {
				logger.fine("Warning: No component available: tool=" + getChildAt(c) + ", type=" + childType);
				// The placeholder keeps container positions aligned with child indexes, so later
				// add and remove events hit the right component.
				JPanel dummy = new JPanel();
				dummy.setOpaque(false);
				container.add(dummy, c);
			}
		}
	}

	/**
	 * Remove all children.
	 * 
	 */
	public synchronized void removeAll() {
		int  count = getChildCount();

		// From the end, so the remaining indexes stay valid. One removal event fires per child.
		for (int c = count - 1; c >= 0; c--) {
			removeChildAt(c);
		}
	}

	/**
	 * Remove a child.
	 * 
	 * @param child
	 */
	public synchronized void removeChild(Tool child) {
		int index = children.indexOf(child);

		if (index >= 0) {
			removeChild(child, index);
		}
	}

	/**
	 * Remove a child at a certain index.
	 * 
	 * @param child
	 * @param index
	 */
	public synchronized void removeChild(Tool child, int index) {
		// The index must be where child sits. The event reports the given pair unchecked, and
		// containers remove by that index.
		children.removeElementAt(index);
		fireChildrenRemoved(new ToolEvent(this, new Tool[] {
					child
				}, new int[] {
					index
				}));
	}

	/**
	 * Remove a child at a certain index.
	 * 
	 * @param index
	 */
	public synchronized void removeChildAt(int index) {
		removeChild((Tool)children.get(index), index);
	}

	/**
	 * Refresh the tool and its children.
	 */
	public synchronized void refresh() {
		// This group's own instances first, then each child in order, recursively.
		super.refresh();

		int  num = getChildCount();

		for (int i = 0; i < num; i++) {
			getChildAt(i).refresh();
		}
	}
}
