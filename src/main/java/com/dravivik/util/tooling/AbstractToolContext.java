package com.dravivik.util.tooling;

import com.dravivik.util.beans.Property;

import java.util.HashMap;
import java.util.Map;

/**
 * Base class for tool contexts.
 * 
 */
public abstract class AbstractToolContext implements ToolContext {

	/**
	 * Properties by name. setProperty replaces an existing entry, and getProperty returns null for
	 * an unknown name.
	 */
	private Map properties = new HashMap();
	/**
	 * Basic constructor.
	 */
	public AbstractToolContext() {
	}

	/**
	 * Get a property for this context.
	 * 
	 * @param name
	 *            the name of the property.
	 * @return the property instance (as registered)
	 */
	public Property getProperty(String name) {
		return (Property)properties.get(name);
	}
	
	/**
	 * Sets a property for this context.
	 * 
	 * @param name
	 * @param property
	 */
	protected void setProperty(String name, Property property) {
		properties.put(name, property);
	}
}
