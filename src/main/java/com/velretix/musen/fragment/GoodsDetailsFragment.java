package com.velretix.musen.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.velretix.musen.BaseFragment;
import com.velretix.musen.R;
import com.velretix.musen.activity.DistributionProductDetailsActivity;
import com.velretix.musen.bean.PointsServantsMallBean;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * "Goods details" tab: shows the HTML introduction of the goods the host activity has loaded.
 */
@ContentView(value = R.layout.fragment_goods_details_html)
public class GoodsDetailsFragment extends BaseFragment {
	@ViewInject(value = R.id.wb_goods_details)
	private WebView wb_goods_details;

	@Override
	public void initDate() {
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The fragment must be hosted by DistributionProductDetailsActivity, which attaches it
		// only after its goods bean has arrived.
		PointsServantsMallBean bean = ((DistributionProductDetailsActivity) getActivity()).bean;
		if (bean != null && !TextUtils.isEmpty(bean.getInfo())) {
			wb_goods_details.loadDataWithBaseURL(null, bean.getInfo(), "text/html", "UTF-8", null);
		}
	}
}
