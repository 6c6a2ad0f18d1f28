/*
 * Shows a caller-supplied StatefulFrameLayout inside a dialog with no title and a transparent
 * window background. newInstance stores the cancelable flag in the arguments, onCreate reads it
 * back, and onCreateView applies it and moves the content view into the inflated container before
 * calling its onDialogShown. setContent must be called before the view is created, since
 * onCreateView is the only place the content is attached. On dismissal the content gets
 * onDialogDismissed and the container and its parent are emptied, so the same content view can be
 * attached again later.
 */
package com.evdelin.cbs.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evdelin.cbs.R;
import com.evdelin.framework.widget.StatefulFrameLayout;

public class CustomDialogFragment extends DialogFragment {

    private boolean cancelable;
    private LinearLayout container;
    private StatefulFrameLayout content;
    private OnDismissListener dismissListener;

    public static CustomDialogFragment newInstance(boolean cancelable) {
        Bundle arguments = new Bundle();
        arguments.putBoolean("cancelable", cancelable);

        CustomDialogFragment dialogFragment = new CustomDialogFragment();
        dialogFragment.setArguments(arguments);
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments Bundle, so instances must come from newInstance; a bare constructor
        // leaves getArguments() null.
        cancelable = getArguments().getBoolean("cancelable");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //无title.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0)); //背景透明.

        setCancelable(cancelable);

        View view = inflater.inflate(R.layout.fragment_custom_dialog, container, false);
        this.container = (LinearLayout) view.findViewById(R.id.content_container);
        this.container.removeAllViews();
        if (this.content != null) {

            // A view can have only one parent, so content still attached to a container from an
            // earlier showing is removed first; adding it otherwise throws.
            ViewParent parent = this.content.getParent();
            if (null != parent) {
                // 为重新添加做准备。
                ((ViewGroup)parent).removeView(this.content);
            }
            this.container.addView(this.content);
            this.content.onDialogShown();
        }
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.container != null) {
            // Empties the root that holds the container, which detaches the container from it as
            // well.
            View parent = (View) this.container.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeAllViews();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.dismissListener != null) {
            this.dismissListener.dismissed(dialog);
        }
        if (this.content != null) {
            this.content.onDialogDismissed();
        }
        if (this.container != null) {
            this.container.removeAllViews();

            View parent = (View) this.container.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeAllViews();
            }
        }
        // dismissAllowingStateLoss ends the dismissal without throwing if the host has already
        // saved its state.
        super.dismissAllowingStateLoss();
    }


    public void setContent(StatefulFrameLayout content) {
        this.content = content;
    }

    public void show(FragmentManager manager, String tag) {
        // commit only schedules the add, so isAdded stays false until the transaction runs;
        // DialogController runs pending transactions right after calling this.
        if (!isAdded()) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commit();
        }
    }

    public interface OnDismissListener {
        void dismissed(DialogInterface dialogInterface);
    }
}
