/*
 * Turns a list of home-tab beans into rows showing a title, a read count, the leading part of a
 * created-time string, and an image. The list is held by reference and read on each call, so the
 * owner changes it and then notifies the adapter. getView caches child lookups in a ViewHolder on
 * the row tag. It rewrites all four fields on every call, so a recycled row carries nothing over
 * from its previous item.
 */
package com.velretix.musen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velretix.musen.R;
import com.velretix.musen.bean.HomeAdLisrBean;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class HomeTabAdapter extends BaseAdapter {

    private Context context;
    private List<HomeAdLisrBean> list;


    public HomeTabAdapter(Context context, List<HomeAdLisrBean> list) {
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
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_hometab, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_icon = (ImageView) view.findViewById(R.id.item_homeadlist_iv_icon);
            viewHolder.tv_title = (TextView) view.findViewById(R.id.item_homeadlist_tv_title);
            viewHolder.tv_share = (TextView) view.findViewById(R.id.item_homeadlist_tv_share);
            viewHolder.tv_read = (TextView) view.findViewById(R.id.item_homeadlist_tv_read);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        HomeAdLisrBean bean = list.get(i);

        // Appending an empty string turns any value into text, so a null title or count shows as
        // the word null.
        viewHolder.tv_title.setText(bean.getTitle() + "");
        viewHolder.tv_read.setText(bean.getRnum() + "");

        // TextUtils.isEmpty covers both null and empty strings, and in that case the text is
        // cleared. Otherwise only the part before the first space is shown: "abc def" shows "abc",
        // and a value with no space shows whole.
        if (!TextUtils.isEmpty(bean.getCreatem())) {
            String time = bean.getCreatem();
            String s[] = time.split(" ");
            viewHolder.tv_share.setText(s[0]);
        } else {
            viewHolder.tv_share.setText("");
        }

        x.image().bind(viewHolder.iv_icon,
                bean.getPath(), new ImageOptions.Builder()
                        .setSize(1920, 1080)
                        .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
                        .setImageScaleType(ImageView.ScaleType.FIT_XY)
                        .setFailureDrawableId(R.drawable.defaults)
                        .setLoadingDrawableId(R.drawable.defaults).build());

        return view;
    }

    class ViewHolder {

        private ImageView iv_icon;
        private TextView tv_title;
        private TextView tv_read;
        private TextView tv_share;
    }
}
