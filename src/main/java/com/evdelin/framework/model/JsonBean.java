/*
 * Declares an empty interface that gives implementers no methods to provide.
 */
package com.evdelin.framework.model;

public interface JsonBean {
}
