/*
 * Turns a list of city card-voucher beans into list rows, each showing a name, a validity range
 * and an icon. The constructor keeps the caller's list by reference, so row count and content
 * follow it once the adapter is notified. getView recycles rows through a ViewHolder stored in the
 * tag, then fills the text and starts the icon load.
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
import com.velretix.musen.bean.CardVouCherBean;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CityCardVouCherAdapter extends BaseAdapter {
    private List<CardVouCherBean> list;
    private Context context;
    /**
     * Format pattern with two %s slots, which getView fills in order with the bean's start time
     * and end time.
     */
    private String form="有效期：%s到%s";

    public CityCardVouCherAdapter(List<CardVouCherBean> list, Context context) {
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
        // The position is returned as the id, so an id tracks the slot rather than the item and
        // shifts when elements are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_citycardvoucher, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.item_adlist_tv_title);
            holder.tv_period = (TextView) convertView.findViewById(R.id.tv_period);
            holder.iv_duihuan = (ImageView) convertView.findViewById(R.id.item_adlist_iv_duihuan);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.item_homeadlist_iv_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CardVouCherBean bean=list.get(position);
        holder.tv_title.setText(bean.getName());
        // String.format puts the start time, then the end time, into the pattern; a null time is
        // printed as the word null.
        holder.tv_period.setText(String.format(form, bean.getStarttime(), bean.getEndtime()));
        // Icon options use FIT_XY for both the placeholder and the image, show the defaults
        // drawable while loading and on failure, and ask for a 1920 by 1080 decode size.
        x.image().bind(holder.iv_icon,
                bean.getRone(), new ImageOptions.Builder()
                        .setSize(1920, 1080)
                        .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
                        .setImageScaleType(ImageView.ScaleType.FIT_XY)
                        .setFailureDrawableId(R.drawable.defaults)
                        .setLoadingDrawableId(R.drawable.defaults).build());
        return convertView;
    }

    class ViewHolder {
        private TextView tv_title;
        private TextView tv_period;
        private ImageView iv_icon;
        private ImageView iv_duihuan;
    }
}
