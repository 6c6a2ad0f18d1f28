/*
 * Declares an empty interface with no methods for implementers to provide.
 */
package com.evdelin.framework.network.error.cbs;

public interface ApiError {
}
