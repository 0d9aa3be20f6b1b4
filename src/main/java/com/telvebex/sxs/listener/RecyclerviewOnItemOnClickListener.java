/*
 * Callback for a tapped list row, given the clicked view and its adapter position.
 */
package com.telvebex.sxs.listener;

import android.view.View;

public interface RecyclerviewOnItemOnClickListener {
    void onItemOnclick(View view, int position);
}
