package com.evdelin.framework.widget.dialog;

/**
 * A dialog that can be shown, and the back-key delegate of BaseActivity.
 */
public interface ShowableDialog {
    default void show() {
    }

    default boolean isShowing() {
        return false;
    }

    default void dismiss() {
    }

    default boolean isBackHandled() {
        return false;
    }

    default void refreshDelegate() {
    }

    default void handleBack() {
    }
}
