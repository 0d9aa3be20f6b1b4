/*
 * Dialog fragment offering two choices, camera or gallery. The tapped item is reported to a
 * listener set beforehand, and the cancel button just dismisses the dialog.
 */
package com.telvebex.sxs.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.telvebex.sxs.listener.DialogImgSearchListener;

/**
 * 选择拍照或从相册选择图片
 */
public class DialogImgSearch extends DialogFragment {
    /**
     * Held from the constructor and used to build the dialog, instead of the fragment's attached
     * context.
     */
    private final Context context;
    private DialogImgSearchListener listener;

    public DialogImgSearch(Context context) {
        this.context = context;
    }

    /**
     * Must be set before an item is tapped, because the click handler calls the listener directly.
     */
    public void setDialogImgSearchListener(DialogImgSearchListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(context)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is the first item; any other index goes to the gallery.
                        if (which == 0) {
                            listener.clickCamera();
                        } else {
                            listener.clickPic();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
