/*
 * Unchecked exception type with only the default constructor, so it carries no message or cause.
 */
package com.evdelin.framework.model;

public class IllegalModelException extends RuntimeException {
}
