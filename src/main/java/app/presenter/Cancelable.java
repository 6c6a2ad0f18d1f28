/*
 * Declares a one-method interface: cancelAll, which takes nothing and returns nothing.
 */
package app.presenter;

public interface Cancelable {
    void cancelAll();
}
