/*
 * Turns a list of points-mall beans into rows showing a name, a money amount, a current price, a
 * struck-through old price and a rounded icon. The list is kept by reference, so rows follow the
 * caller's list after the adapter is notified. getView caches child lookups in a ViewHolder on the
 * row tag and rewrites every view on each call.
 */
package com.velretix.musen.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velretix.musen.R;
import com.velretix.musen.bean.PointsServantsMallBean;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PointsServantsMallTabAdapter extends BaseAdapter {


    private Context context;
    private List<PointsServantsMallBean> list;


    public PointsServantsMallTabAdapter(List<PointsServantsMallBean> list, Context context) {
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
            view = LayoutInflater.from(context).inflate(R.layout.layout_pointsservantsmalltab, null);
            holder = new ViewHolder();
            holder.iv_icon = (ImageView) view.findViewById(R.id.PointsServantsMallDeta_iv_icon);
            holder.tv_title = (TextView) view.findViewById(R.id.PointsServantsMallDeta_tv_title);
            holder.tv_xianjia = (TextView) view.findViewById(R.id.PointsServantsMallDeta_tv_xianjia);
            holder.tv_yuanjia = (TextView) view.findViewById(R.id.PointsServantsMallDeta_tv_yuanjia);
            holder.tv_yongjin = (TextView) view.findViewById(R.id.PointsServantsMallDeta_tv_yongjin);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        PointsServantsMallBean bean = list.get(i);
        holder.tv_title.setText(bean.getName());
        // The money amount and the price both get a ¥ prefix, so a price of 30 reads ¥30, while
        // the old price is shown as given with no prefix.
        holder.tv_yongjin.setText("¥" + bean.getMoney());
        holder.tv_xianjia.setText("¥" + bean.getPrice());
        holder.tv_yuanjia.setText(bean.getOldprice());
        // setFlags replaces the paint's whole flag set, so anti-aliasing is passed together with
        // strike-through. Running it on every bind gives the same result each time.
        holder.tv_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // This load rounds corners with radius 16, uses the memory cache, decodes toward 1920 by
        // 1080 with FIT_XY, and shows item_default while loading and on failure.
        x.image().bind(holder.iv_icon, bean.getPath(),
                new ImageOptions.Builder()
                        .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
                        .setImageScaleType(ImageView.ScaleType.FIT_XY)
                        .setFailureDrawableId(R.drawable.item_default)
                        .setLoadingDrawableId(R.drawable.item_default)
                        .setSize(1920, 1080)
                        .setRadius(16).setUseMemCache(true).build());
        return view;
    }

    class ViewHolder {
        private ImageView iv_icon;
        private TextView tv_title;
        private TextView tv_xianjia;
        private TextView tv_yuanjia;
        private TextView tv_yongjin;

    }
}
