package com.dravivik.util;

/**
 * This interface describes an object that creates instances of a given type.
 */
public interface Factory
{
    /**
     * Creates an instance of the given type, without a context.
     */
    Object create(Class clazz) throws InstantiationException, IllegalAccessException;
}
