/*
 * Shows one text row per SortingRespBean, holding its warehouse name. The caller's list is read by
 * reference, so the caller must notify the adapter after changing it.
 */
package com.telvebex.sxs.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvebex.sxs.R;
import com.telvebex.sxs.network.response.SortingRespBean;

import java.util.List;

/**
 * 仓库名称列表
 */
public class MListAdapter extends RecyclerView.Adapter<MListAdapter.ViewHolder> {
    private final List<SortingRespBean> list;

    public MListAdapter(List<SortingRespBean> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of item_mlist is cast to TextView, so that layout must have a TextView as its
        // root; otherwise the cast throws ClassCastException.
        return new ViewHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mlist, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_name.setText(list.get(position).getWarehouseName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;

        ViewHolder(TextView itemView) {
            super(itemView);
            // The row view is itself the text view, so no findViewById call is needed.
            tv_name = itemView;
        }
    }
}
