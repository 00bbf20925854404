/*
 * Turns a list of integral-mall goods beans into adapter rows, each with a name, a combined
 * points-and-price line, and a rounded icon. The list is kept by reference, so row count and data
 * follow the caller's list once it notifies the adapter. getView looks up the children once per
 * inflated row, caches them in a ViewHolder on the tag, and refills them on every call.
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
import com.velretix.musen.bean.IntegralMallGoodsBean;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class IntegralMallAPageTabAdapter extends BaseAdapter {


    private Context context;
    private List<IntegralMallGoodsBean> list;

    public IntegralMallAPageTabAdapter(Context context, List<IntegralMallGoodsBean> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_integralmallapagetab, null);
            holder = new ViewHolder();
            holder.iv_icon = (ImageView) view.findViewById(R.id.item_inmntegra_malla_goodslist_iv_icon);
            holder.tv_name = (TextView) view.findViewById(R.id.item_inmntegra_malla_goodslist_tv_name);
            holder.tv_price = (TextView) view.findViewById(R.id.item_inmntegra_malla_goodslist_tv_price);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        IntegralMallGoodsBean bean = list.get(i);
        holder.tv_name.setText(bean.getCname());
        // Points and price share one line: the integral value, a fixed suffix, then ¥ and the
        // price, so 100 points and a price of 5 read as 100分+¥5.
        holder.tv_price.setText(bean.getIntegral() + "分+" + "¥" + bean.getPrice());

        // Unlike the plain icon loads, this one rounds corners with radius 16, enables the memory
        // cache, and uses item_default for both the loading and the failure drawable.
        x.image().bind(holder.iv_icon, bean.getPaht(),
                new ImageOptions.Builder().setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
                        .setImageScaleType(ImageView.ScaleType.FIT_XY)
                        .setFailureDrawableId(R.drawable.item_default)
                        .setLoadingDrawableId(R.drawable.item_default)
                        .setSize(1920, 1080).setRadius(16).setUseMemCache(true)
                        .build());

        return view;
    }

    class ViewHolder {
        private ImageView iv_icon;
        private TextView tv_name;
        private TextView tv_price;
    }
}
