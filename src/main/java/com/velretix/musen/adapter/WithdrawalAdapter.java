/*
 * Binds each withdrawal record to a recycled row showing the way, the amount and the time. A row
 * is inflated only when no view is passed in, and its three children are cached in a ViewHolder
 * tagged on the view. The way code is turned into a label, and every field is rewritten on each
 * call. Items come live from the list passed to the constructor.
 */
package com.velretix.musen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velretix.musen.R;
import com.velretix.musen.bean.MyWithdrawaBean;

import java.util.List;

/**
 * Withdrawal records: way (way "0" WeChat, "1" Alipay, as the application screen sends it),
 * amount and time. It reads the caller's list directly.
 */
public class WithdrawalAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list object; its changes show after notifyDataSetChanged.
     */
    private List<MyWithdrawaBean> list;

    public WithdrawalAdapter(Context context, List<MyWithdrawaBean> list) {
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
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation happens only for new rows; recycled rows reuse the tagged holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_withdrawal, null);
            holder = new ViewHolder();
            holder.tv_way = (TextView) convertView.findViewById(R.id.item_withdrawal_tv_way);
            holder.tv_money = (TextView) convertView.findViewById(R.id.item_withdrawal_tv_money);
            holder.tv_time = (TextView) convertView.findViewById(R.id.item_withdrawal_tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyWithdrawaBean bean = list.get(position);
        // Only "1" gives the Alipay label; "0", null or any other value falls to the WeChat text.
        if ("1".equals(bean.getWay())) {
            holder.tv_way.setText("提现到支付宝");
        } else {
            holder.tv_way.setText("提现到微信");
        }
        // Prefixes the yuan sign to the amount text as given: "20" shows as "¥20".
        holder.tv_money.setText("¥" + bean.getMoney());
        holder.tv_time.setText(bean.getCreatem());
        return convertView;
    }

    /**
     * The three text views of one row, found once at inflation.
     */
    class ViewHolder {
        private TextView tv_way;
        private TextView tv_money;
        private TextView tv_time;
    }
}
