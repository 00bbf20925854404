/*
 * Binds each money-detail entry to a recycled row of three text views. A row is inflated only when
 * no view is passed in, and its children are cached in a ViewHolder tagged on the view. All three
 * texts are rewritten on every call. The list is read live from the constructor argument.
 */
package com.velretix.musen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velretix.musen.R;
import com.velretix.musen.bean.ParticularsBean;

import java.util.List;

/**
 * Money details: what the entry is for, its amount and its time. It reads the caller's list
 * directly.
 */
public class ParticularsAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list itself; it is never copied, so the owner must notify after changing it.
     */
    private List<ParticularsBean> list;

    public ParticularsAdapter(Context context, List<ParticularsBean> list) {
        this.context = context;
        this.list = list;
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
        // Uses the position as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and lookups happen only for new rows; recycled rows take their holder from the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_particulars, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.item_particulars_tv_name);
            holder.tv_money = (TextView) convertView.findViewById(R.id.item_particulars_tv_money);
            holder.tv_time = (TextView) convertView.findViewById(R.id.item_particulars_tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ParticularsBean bean = list.get(position);
        holder.tv_name.setText(bean.getName());
        // Every amount gets a leading "+", so an amount of 12.5 shows as "+12.5" whatever the
        // entry is.
        holder.tv_money.setText("+" + bean.getMoney());
        // Time text is shown as received, with no formatting here.
        holder.tv_time.setText(bean.getCreatem());
        return convertView;
    }

    /**
     * Keeps the row's three text views so they are looked up once per inflated view.
     */
    class ViewHolder {
        private TextView tv_name;
        private TextView tv_money;
        private TextView tv_time;
    }
}
