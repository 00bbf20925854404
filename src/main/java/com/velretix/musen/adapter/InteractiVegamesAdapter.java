/*
 * Turns a list of interactive-game beans into rows with an icon, a title and an info text that may
 * carry HTML markup. The caller's list is kept by reference and read on each call. getView
 * recycles rows through a ViewHolder on the tag. Every call rewrites the info, title and icon, so
 * a reused row shows nothing from its previous item.
 */
package com.velretix.musen.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velretix.musen.R;
import com.velretix.musen.bean.InteractiVegamesBean;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class InteractiVegamesAdapter extends BaseAdapter {
    private List<InteractiVegamesBean> list;
    private Context context;

    public InteractiVegamesAdapter(List<InteractiVegamesBean> list, Context context) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Children are found only when a row is first inflated; recycled rows get them back from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_interactivegames, null);
            holder = new ViewHolder();
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.item_interactiVegames_iv_icon);
            holder.tv_title = (TextView) convertView.findViewById(R.id.item_interactiVegames_tv_title);
            holder.tv_info = (TextView) convertView.findViewById(R.id.item_interactiVegames_tv_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InteractiVegamesBean bean=list.get(position);
        // Info is parsed as HTML into a Spanned, so tags render as styling rather than literal
        // text. Null or empty info clears the view, which matters when the row is recycled.
        if(!TextUtils.isEmpty(bean.getInfo())){
            Spanned span=Html.fromHtml(bean.getInfo());
            holder.tv_info.setText(span);
        } else {
            holder.tv_info.setText("");
        }

        holder.tv_title.setText(bean.getTitle());
        // Icon options: decode toward 1920 by 1080, FIT_XY for placeholder and image, and the
        // defaults drawable while loading and on failure.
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
        private ImageView iv_icon;
        private TextView tv_title;
        private TextView tv_info;
    }
}
