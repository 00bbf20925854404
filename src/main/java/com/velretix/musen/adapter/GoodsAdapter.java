/*
 * Turns a list of goods beans into list rows showing a name, a money amount, an icon and a
 * redemption badge. The list is stored by reference, so getCount and getView see the caller's
 * current contents. getView reuses recycled rows through the ViewHolder cached in each row's tag.
 * It fills the text, starts the icon load, and last sets the badge visibility from the status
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
import com.velretix.musen.bean.MyGoodsBean;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class GoodsAdapter extends BaseAdapter {
    private Context context;
    private List<MyGoodsBean> list;

    public GoodsAdapter(Context context, List<MyGoodsBean> list) {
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
        // Ids are plain positions, not keys taken from the bean.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh inflation looks up the four child views; the holder saved with setTag
        // serves every later reuse of the same row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_goods, null);
            holder = new ViewHolder();
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.item_homeadlist_iv_icon);
            holder.iv_duihuan = (ImageView) convertView.findViewById(R.id.item_adlist_iv_duihuan);
            holder.tv_read = (TextView) convertView.findViewById(R.id.item_adlist_tv_read);
            holder.tv_title = (TextView) convertView.findViewById(R.id.item_adlist_tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyGoodsBean bean = list.get(position);
        // The title comes from getCname and the price line from getMoney, so a money value of 15
        // makes the row read ¥15.
        holder.tv_title.setText(bean.getCname());
        holder.tv_read.setText("¥"+bean.getMoney()+"");

        // The image is decoded toward 1920 by 1080 and scaled FIT_XY, with the defaults drawable
        // shown while loading and when the load fails.
        x.image().bind(holder.iv_icon,
                bean.getCpath(), new ImageOptions.Builder()
                        .setSize(1920, 1080)
                        .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
                        .setImageScaleType(ImageView.ScaleType.FIT_XY)
                        .setFailureDrawableId(R.drawable.defaults)
                        .setLoadingDrawableId(R.drawable.defaults).build());
        // With the literal on the left, a null status is never dereferenced. "2" (redeemed) shows
        // the icon; "1" and "3" remove it from layout.
        if("1".equals(bean.getStatus())){
            holder.iv_duihuan.setVisibility(View.GONE);
        }else if("2".equals(bean.getStatus())){
            holder.iv_duihuan.setVisibility(View.VISIBLE);
        }else if("3".equals(bean.getStatus())){
            holder.iv_duihuan.setVisibility(View.GONE);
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
