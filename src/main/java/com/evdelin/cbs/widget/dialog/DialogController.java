/*
 * Implements ShowableDialog by creating a CustomDialogFragment on demand with the stored
 * cancelable flag and content view, then adding it to the host activity's fragment manager.
 * dismiss drops the fragment, so each later show builds a new one around the same content view.
 */
package com.evdelin.cbs.widget.dialog;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.evdelin.framework.widget.StatefulFrameLayout;
import com.evdelin.framework.widget.dialog.ShowableDialog;

/**
 * 该类是封装了调用 Fragment 事务实现弹出 Dialog 的功能代码
 */
public class DialogController implements ShowableDialog {

    private static final String TAG = "a";

    private CustomDialogFragment dialog;
    private boolean cancelable;
    private StatefulFrameLayout listener;
    private Context context;

    public DialogController(Context context, boolean cancelable, StatefulFrameLayout view) {
        this.context = context;
        this.cancelable = cancelable;
        this.listener = view;
    }

    @Override
    public void show() {
        // Returns early while the dialog is already added or showing.
        if (context != null && dialog != null && (dialog.isAdded() || (dialog.getDialog() != null && dialog.getDialog().isShowing()))) {
            return;
        }

        if (dialog == null) {
            dialog = CustomDialogFragment.newInstance(cancelable);

            if (this.listener != null) {
                dialog.setContent(this.listener);
            }
        }
        // context must be a FragmentActivity or this cast throws.
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        dialog.show(fragmentManager, TAG);
        // Runs the add at once so the fragment counts as added before show returns, which makes an
        // immediate second show return early.
        fragmentManager.executePendingTransactions();
    }

    @Override
    public boolean isShowing() {
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing();
    }

    @Override
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // Dropping the reference makes the next show build a fresh fragment, which detaches
            // the content from its old parent before adding it.
            dialog = null;
        }
    }
}
