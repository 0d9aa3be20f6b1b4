/*
 * Offers a two-item share choice and passes the tapped index to the host activity's onItemOnclick,
 * with a null view argument. The host activity must implement RecyclerviewOnItemOnClickListener.
 * The click handler casts it without a check, so any other host throws ClassCastException.
 */
package com.telvebex.sxs.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.telvebex.sxs.listener.RecyclerviewOnItemOnClickListener;

/**
 * 微信分享：0 微信好友，1 朋友圈，选择后交给所在Activity的onItemOnclick
 */
public class WxDialogFragment extends DialogFragment {

    /**
     * The fragment keeps no fields, so there are no arguments to bundle and nothing to restore
     * when it is recreated.
     */
    public static WxDialogFragment newInstance() {
        return new WxDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setItems(new String[]{"微信好友", "朋友圈"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((RecyclerviewOnItemOnClickListener) requireActivity()).onItemOnclick(null, which);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
