/*
 * Immutable holder that pairs an Int key with any nullable value.
 */
package com.evdelin.cbs.event

class IntObjectPair(val key: Int, val value: Any?)
