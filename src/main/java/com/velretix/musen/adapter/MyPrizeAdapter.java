/*
 * Turns a list of the user's prize beans into rows with a name, a vnum value, an icon and a
 * redemption badge. The list is stored by reference and read on each call. getView reuses rows
 * through a ViewHolder on the tag, fills the text and icon, then sets the badge from the status
 * string.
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
import com.velretix.musen.bean.MyPrizeBean;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MyPrizeAdapter extends BaseAdapter {
    private Context context;
    private List<MyPrizeBean> list;

    public MyPrizeAdapter(Context context, List<MyPrizeBean> list) {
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
        // Ids are positions, so they shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row is inflated and its four children looked up once; the holder saved in the
        // tag lets reused rows skip that work.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_myprize, null);
            holder = new ViewHolder();
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.item_homeadlist_iv_icon);
            holder.iv_duihuan = (ImageView) convertView.findViewById(R.id.item_adlist_iv_duihuan);
            holder.tv_read = (TextView) convertView.findViewById(R.id.item_adlist_tv_read);
            holder.tv_title = (TextView) convertView.findViewById(R.id.item_adlist_tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyPrizeBean bean = list.get(position);
        holder.tv_title.setText(bean.getName());
        holder.tv_read.setText(bean.getVnum());

        x.image().bind(holder.iv_icon,
                bean.getPath(), new ImageOptions.Builder()
                        .setSize(1920, 1080)
                        .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
                        .setImageScaleType(ImageView.ScaleType.FIT_XY)
                        .setFailureDrawableId(R.drawable.defaults)
                        .setLoadingDrawableId(R.drawable.defaults).build());
        // Status "1" makes the badge INVISIBLE, so it keeps its space and the row layout does not
        // shift, and "2" shows it. Any other value, null included, leaves the visibility the
        // recycled row already had.
        if ("1".equals(bean.getStatus())) {
            holder.iv_duihuan.setVisibility(View.INVISIBLE);
        } else if ("2".equals(bean.getStatus())) {
            holder.iv_duihuan.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tv_read;
        private TextView tv_title;
        private ImageView iv_icon;
        private ImageView iv_duihuan;
    }
}
