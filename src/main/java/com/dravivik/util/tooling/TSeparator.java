/*
 * Creates a JSeparator for a tool. A null type defaults to JSeparator, and a requested type the
 * check below rejects yields null.
 */
package com.dravivik.util.tooling;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

public class TSeparator
	extends AbstractTool
{
	public Object createInstance(ToolContext context, Class type)
	{
		if ( null == type )
		  type=JSeparator.class;

		if ( (!type.isAssignableFrom(JSeparator.class)) &&
					(!type.isAssignableFrom(JMenuItem.class) ) )
			  return null;

		JSeparator rc = new JSeparator();
		addInstance(rc,context);
		refreshInstance(rc);
		return rc;
	}

	protected void refreshInstance(Object c) { }

}
