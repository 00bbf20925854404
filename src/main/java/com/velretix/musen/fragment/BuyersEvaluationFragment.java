/*
 * Shows a product's buyer reviews in a list, keyed by the goodsId of the hosting
 * DistributionProductDetailsActivity. Once the view exists, a non-empty id triggers one POST with
 * the id sent as cid. The reply is parsed as a ResBean whose code picks the outcome. Code 40000
 * with entries fills the list, and 40000 with none shows a centered message as the empty view.
 * Code 40004 shows a failure toast, and a failed request shows a network toast.
 */
package com.velretix.musen.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velretix.musen.BaseFragment;
import com.velretix.musen.R;
import com.velretix.musen.activity.DistributionProductDetailsActivity;
import com.velretix.musen.adapter.BuyersEvaluationAdapter;
import com.velretix.musen.bean.EvaluationBean;
import com.velretix.musen.bean.ResBean;
import com.velretix.musen.http.AHttpClient;
import com.velretix.musen.utils.FastJsonUtils;
import com.velretix.musen.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(value = R.layout.fragment_buyersevaluation)
public class BuyersEvaluationFragment extends BaseFragment {
	@ViewInject(value = R.id.lv_buyers)
	private ListView lv_buyers;
	@ViewInject(value = R.id.goods_evaluate_tv_textview)
	private TextView tv;
	private BuyersEvaluationAdapter adapter;
	private List<EvaluationBean> evaluationList = new ArrayList<EvaluationBean>();
	private String goodsId;

	@Override
	public void initDate() {
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The cast requires the host to be DistributionProductDetailsActivity; an empty or null id
		// skips the request, leaving the list blank with no empty-state message.
		goodsId = ((DistributionProductDetailsActivity)getActivity()).goodsId;
		if (!TextUtils.isEmpty(goodsId)) {
			getEvaluationList();
		}

	}

	/**
	 * 获取评价列表
	 */
	public void getEvaluationList() {
		AHttpClient httpClient = new AHttpClient(getActivity(), "appldcommodity/selectBean.ph") {
			@Override
			public void success(String result) {
				final ResBean res = FastJsonUtils.getPerson(result, ResBean.class);
				// Putting the constant first keeps a null code from throwing; codes other than
				// 40000 and 40004 leave the screen untouched.
				if ("40000".equals(res.getCode())) {
					final List<EvaluationBean> list = FastJsonUtils.getPersonList(res.getResobj(),
							EvaluationBean.class);
					if (list != null && list.size() != 0) {
						// Clearing before addAll makes evaluationList hold only the latest reply;
						// the adapter itself is built from the parsed list.
						evaluationList.clear();
						evaluationList.addAll(list);
						adapter = new BuyersEvaluationAdapter(getActivity(), list);
						lv_buyers.setAdapter(adapter);
					} else {
						// The empty state reuses the injected TextView, centering it in its
						// RelativeLayout parent before handing it to the ListView as its empty
						// view.
						tv.setGravity(Gravity.CENTER);
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						params.addRule(RelativeLayout.CENTER_IN_PARENT);
						tv.setLayoutParams(params);
						tv.setText("该商品还没有用户评价");
						tv.setTextSize(20);
						lv_buyers.setEmptyView(tv);
					}
				} else if ("40004".equals(res.getCode())) {
					ToastUtils.showShort(getActivity(), "获取评价列表失败!");
				}
			}

			@Override
			public void failed() {
				ToastUtils.showShort(getActivity(), "网络不给力!");
			}
		};
		// The cid parameter has to be added before post so that it goes out with the request.
		httpClient.addParameter("cid", goodsId);
		httpClient.post();
	}

}
