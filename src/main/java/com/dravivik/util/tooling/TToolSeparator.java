/*
 * Returns a transparent 6 by 6 pixel JPanel used as blank spacing. The context and requested type
 * are ignored, and the panel is never passed to addInstance.
 */
package com.dravivik.util.tooling;

import java.awt.Dimension;

import javax.swing.JPanel;

public class TToolSeparator extends AbstractTool
{
	public Object createInstance(ToolContext context, Class type)
	{
		JPanel separator=new JPanel();
		separator.setOpaque(false);
		final Dimension dim=new Dimension(6,6);
		separator.setMinimumSize(dim);
		separator.setMaximumSize(dim);
		separator.setPreferredSize(dim);
		return separator;
	}

	protected void refreshInstance(Object c) { }

}
