/*
 * Turns a list of jackpot prize beans into rows with a name, a vnum value and an icon. The list is
 * held by reference, so count and rows track the caller's list once the adapter is notified.
 * getView caches child lookups in a ViewHolder on the row tag and refills all three views on every
 * call.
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
import com.velretix.musen.bean.JackpotPrizesBean;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class JackpotPrizesAdapter extends BaseAdapter {
    private Context context;
    private List<JackpotPrizesBean> list;

    public JackpotPrizesAdapter(Context context, List<JackpotPrizesBean> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // Inflation and findViewById happen only for a brand-new row; a recycled row's holder
        // comes back from getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_prize, null);
            holder = new ViewHolder();
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.item_homeadlist_iv_icon);
            holder.tv_read = (TextView) convertView.findViewById(R.id.item_adlist_tv_read);
            holder.tv_title = (TextView) convertView.findViewById(R.id.item_adlist_tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JackpotPrizesBean bean = list.get(position);
        holder.tv_title.setText(bean.getName());
        // The result of getVnum goes straight to setText, with no prefix or formatting.
        holder.tv_read.setText(bean.getVnum());

        // The icon is decoded toward 1920 by 1080 and stretched with FIT_XY, with the defaults
        // drawable shown while loading and on failure.
        x.image().bind(holder.iv_icon,
                bean.getPath(), new ImageOptions.Builder()
                        .setSize(1920, 1080)
                        .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
                        .setImageScaleType(ImageView.ScaleType.FIT_XY)
                        .setFailureDrawableId(R.drawable.defaults)
                        .setLoadingDrawableId(R.drawable.defaults).build());
        return convertView;
    }

    class ViewHolder {
        private TextView tv_read;
        private TextView tv_title;
        private ImageView iv_icon;
    }
}
