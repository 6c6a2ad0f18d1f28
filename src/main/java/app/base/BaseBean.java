/*
 * Declares an empty interface that types implement without adding any members.
 */
package app.base;

public interface BaseBean {
}
