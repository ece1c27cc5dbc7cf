/*
 * Groups tools without producing a component of its own: children stay in priority order and
 * refresh still reaches each child, but membership changes do nothing here.
 */
package com.dravivik.util.tooling;

/**
 * Tool group.
 * 
 */
public class TGroup extends AbstractToolGroup {
	/**
	 * Basic constructor.
	 */
	public TGroup() {
	}

	/**
	 * @see com.dravivik.util.tooling.Tool#createInstance(com.dravivik.util.tooling.ToolContext, java.lang.Class)
	 */
	public Object createInstance(ToolContext context, Class type) {
		// A TGroup placed inside a TMenu therefore shows there as an empty placeholder panel.
		return null;
	}

	/**
	 * @see com.dravivik.util.tooling.AbstractToolGroup#handleChildrenAdded(com.dravivik.util.tooling.ToolEvent)
	 */
	protected void handleChildrenAdded(ToolEvent ev) {
	}

	/**
	 * @see com.dravivik.util.tooling.AbstractToolGroup#handleChildrenRemoved(com.dravivik.util.tooling.ToolEvent)
	 */
	protected void handleChildrenRemoved(ToolEvent ev) {
	}

	/**
	 * @see com.dravivik.util.tooling.AbstractTool#refreshInstance(java.lang.Object)
	 */
	protected void refreshInstance(Object c) {
	}
}
