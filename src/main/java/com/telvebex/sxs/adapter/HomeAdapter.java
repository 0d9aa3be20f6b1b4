/*
 * Shows each order in a RecyclerView as its address and a distance with a km suffix. Rows are read
 * straight from the list the caller passed in. Because the adapter keeps that list by reference,
 * the owner changes it and then calls notifyDataSetChanged(), as OrderListActivity does. A row tap
 * goes to the optional listener along with the row's current position.
 */
package com.telvebex.sxs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvebex.sxs.R;
import com.telvebex.sxs.listener.RecyclerviewOnItemOnClickListener;
import com.telvebex.sxs.network.response.OrderList;

import java.util.List;

/**
 * 订单列表：地址和距离，点击交给监听
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
    private final Context context;
    private final List<OrderList> list;
    private RecyclerviewOnItemOnClickListener listener;

    public HomeAdapter(Context context, List<OrderList> list) {
        this.context = context;
        // The list is kept by reference and not copied, so getItemCount() and binding always see
        // the caller's current contents.
        this.list = list;
    }

    public void setItemOnClickListener(RecyclerviewOnItemOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        OrderList order = list.get(position);
        holder.tv_address.setText(order.getAddress());
        // Whatever getDistance() returns is joined as a string with the km suffix.
        holder.tv_distance.setText(order.getDistance() + "km");
        // A new listener is set on each bind. It reads getAdapterPosition() at click time instead
        // of using position, so a row that has moved reports where it is now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemOnclick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_address;
        TextView tv_distance;

        ViewHolder(View itemView) {
            super(itemView);
            tv_address = itemView.findViewById(R.id.tv_address);
            tv_distance = itemView.findViewById(R.id.tv_distance);
        }
    }
}
