/*
 * Shows one title per strategy item in a recycled row. A row is inflated only when no view is
 * passed in, and its title view is cached in a ViewHolder tagged on the view. The title is
 * rewritten on every call. Items are read live from the list given to the constructor.
 */
package com.velretix.musen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velretix.musen.R;
import com.velretix.musen.bean.UsingStrategyBean;

import java.util.List;

/**
 * Strategy titles; a tap is handled by the list's owner. It reads the caller's list directly.
 */
public class UsingStrategyAdapter extends BaseAdapter {
    /**
     * The caller's list object, read directly on each call.
     */
    private List<UsingStrategyBean> list;
    private Context context;

    public UsingStrategyAdapter(List<UsingStrategyBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is also the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated and looked up once; recycled rows reuse the holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_using_strategy, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.item_using_strategy_tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rewritten each call so a recycled row never keeps an older title.
        holder.tv_title.setText(list.get(position).getTitle());
        return convertView;
    }

    /**
     * Caches the single title view of one row.
     */
    class ViewHolder {
        private TextView tv_title;
    }
}
