/*
 * Binds each buyer review to a recycled row view. A row is inflated only when no view is passed
 * in, and its child views are cached in a ViewHolder stored as the view's tag. Every field,
 * including the avatar, is rebound on each call, since a recycled row still shows the previous
 * item's data. Count and items are read live from the list handed in, so the owner mutates that
 * list and then notifies the adapter.
 */
package com.velretix.musen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velretix.musen.R;
import com.velretix.musen.bean.EvaluationBean;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Buyer reviews: the buyer's round avatar and name, the review text and its time. It reads the
 * caller's list directly.
 */
public class BuyersEvaluationAdapter extends BaseAdapter {
    private Context context;
    /**
     * The same list object the caller passed in; its later changes show after
     * notifyDataSetChanged.
     */
    private List<EvaluationBean> list;

    public BuyersEvaluationAdapter(Context context, List<EvaluationBean> list) {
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
        // Uses the row position as its id; ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflation and view lookups happen only for new rows; recycled rows reuse the cached
            // holder.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_buyers_evaluation, null);
            holder = new ViewHolder();
            holder.iv_head = (ImageView) convertView.findViewById(R.id.item_buyers_evaluation_iv_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.item_buyers_evaluation_tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.item_buyers_evaluation_tv_time);
            holder.tv_content = (TextView) convertView.findViewById(R.id.item_buyers_evaluation_tv_content);
            // The holder stored here is what the else branch reads back on recycled views.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All four views are set on every call so no value lingers from a recycled row.
        EvaluationBean bean = list.get(position);
        holder.tv_name.setText(bean.getName());
        holder.tv_time.setText(bean.getCreatem());
        holder.tv_content.setText(bean.getContent());
        // Loads the avatar from the bean's path into a circle, showing the default user image
        // while loading and on failure.
        x.image().bind(holder.iv_head, bean.getPaht(), new ImageOptions.Builder()
                .setCircular(true)
                .setFailureDrawableId(R.drawable.user_information)
                .setLoadingDrawableId(R.drawable.user_information).build());
        return convertView;
    }

    /**
     * Caches the four child views of one row so findViewById runs once per inflated view.
     */
    class ViewHolder {
        private ImageView iv_head;
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_content;
    }
}
