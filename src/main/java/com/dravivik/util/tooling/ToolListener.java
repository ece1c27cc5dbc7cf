package com.dravivik.util.tooling;

import java.util.EventListener;

/**
 * This interface describes the responsibilities of potential changes that any Tool can go through.
 */
public interface ToolListener
		extends EventListener
{

	/**
	 * Sent after ToolGroup children have been added.
	 * The event instance is lightweight and must be queried for further information.
	 */
	void childrenAdded(ToolEvent event);

	/**
	 * Sent after ToolGroup children have been removed.
	 * The event instance is lightweight and must be queried for further information.
	 */
	void childrenRemoved(ToolEvent event);


	/**
	 * Invoked when a tool's state, different from parent/child changes, changes.
	 */
	void toolChanged(Tool tool);

}
