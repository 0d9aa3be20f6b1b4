/*
 * Shows an alert with the given message and two buttons, and passes the user's choice to a
 * VersionDialogListener. The context and message are fixed in the constructor. The listener is set
 * afterwards through its setter, and onCreateDialog builds the dialog from all three when the
 * fragment is shown. AlertDialog closes itself after either button click, so neither handler
 * dismisses it.
 */
package com.telvebex.sxs.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.telvebex.sxs.listener.VersionDialogListener;

/**
 * 新版本提示：确定交给监听处理，取消关闭
 */
public class VersionDialog extends DialogFragment {
    private final Context context;
    private final String msg;
    /**
     * Must be set before either button is tapped, because both click handlers call it without a
     * null check.
     */
    private VersionDialogListener listener;

    public VersionDialog(Context context, String msg) {
        this.context = context;
        this.msg = msg;
    }

    public void setSourceCarDialogItemClickListener(VersionDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The builder uses the context given in the constructor, not the fragment's own activity.
        return new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The 确定 (OK) button reports acceptance through clickVersionOK.
                        listener.clickVersionOK();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The 取消 (Cancel) button reports through clickCancel.
                        listener.clickCancel();
                    }
                })
                .create();
    }
}
