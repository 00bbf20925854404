/*
 * Turns a list of card-voucher beans into rows for an Android list view. The list is held by
 * reference, so getCount, getItem and getView read whatever it holds now, and after changing it
 * the owner must notify the adapter. getView reuses recycled rows through a ViewHolder kept in the
 * row tag. It fills the name and price, loads the icon, then sets the badge and price color from
 * the status.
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
import com.velretix.musen.bean.MyCardVoucherBean;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CardVoucherAdapter extends BaseAdapter {
    private Context context;
    private List<MyCardVoucherBean> list;

    public CardVoucherAdapter(Context context, List<MyCardVoucherBean> list) {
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
        // A null convertView means there is no row to recycle: the row is inflated and each child
        // is looked up once, then cached in the tag so reused rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_cardvoucher, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.item_adlist_tv_title);
            holder.tv_money = (TextView) convertView.findViewById(R.id.item_adlist_tv_read);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.item_homeadlist_iv_icon);
            holder.iv_duihuan=(ImageView) convertView.findViewById(R.id.item_adlist_iv_duihuan);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyCardVoucherBean bean = list.get(position);
        holder.tv_title.setText(bean.getName());
        // Concatenation turns the price into text, so a price of 20 shows ¥20 and a null price
        // shows ¥null.
        holder.tv_money.setText("¥"+bean.getPrice()+"");

        x.image().bind(holder.iv_icon,
                bean.getRone(), new ImageOptions.Builder()
                        .setSize(1920, 1080)
                        .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
                        .setImageScaleType(ImageView.ScaleType.FIT_XY)
                        .setFailureDrawableId(R.drawable.defaults)
                        .setLoadingDrawableId(R.drawable.defaults).build());
        // Status "1" hides the badge and colors the price red, and "2" shows the badge and grays
        // the price. Any other value, null included, changes neither view, so a recycled row keeps
        // what its previous item set.
        if("1".equals(bean.getStatus())){
            holder.iv_duihuan.setVisibility(View.GONE);
            holder.tv_money.setTextColor(context.getResources().getColor(R.color.color_red));
        }else if("2".equals(bean.getStatus())){
            holder.iv_duihuan.setVisibility(View.VISIBLE);
            holder.tv_money.setTextColor(context.getResources().getColor(R.color.color_gray));
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tv_money;
        private TextView tv_title;
        private ImageView iv_icon;
        private ImageView iv_duihuan;
    }
}
