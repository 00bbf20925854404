/*
 * Shows an invitation page built from one link: the link as text, a QR code of the same link, and
 * a share dialog opened by tapping the region label. Every use calls inviteUrl at that moment, so
 * each one reflects the uid the application singleton holds at that time. The dialog is kept in a
 * field so that activity results can be passed on to it. SlowCode redraws the label and QR code
 * for callers that change the uid after the view exists.
 */
package com.velretix.musen.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.velretix.musen.BaseFragment;
import com.velretix.musen.LuoHeadVertAppApplication;
import com.velretix.musen.R;
import com.velretix.musen.afinal.Constants;
import com.velretix.musen.dialog.ShareSelectDialog;
import com.velretix.musen.utils.DensityUtils;
import com.velretix.musen.utils.ToastUtils;
import com.velretix.musen.view.code.EncodingHandler;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_ivitation)
public class InvitationFragment extends BaseFragment {
    @ViewInject(R.id.iv_code)
    private ImageView iv_code;
    @ViewInject(R.id.tv_region)
    private TextView tv_region;

    @ViewInject(R.id.tv_urladdress)
    private TextView tv_urladdress;
    @ViewInject(R.id.tv_content)
    private TextView tv_content;
    private ShareSelectDialog dialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tv_urladdress.setText(inviteUrl());
        tv_content.setText("吃喝玩乐嗨翻天，生活趣闻抢先看，同城奖品领不停，互动有趣一起玩，好玩一定分享给大家哦！");
        tv_region.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is built at click time, not captured in onViewCreated, so a uid set
                // after the view was created still goes into the share.
                showShareDialog(inviteUrl());
            }
        });

        Bitmap bitmap = null;
        try {
            // The size passed is 350 dp converted through DensityUtils, so the code keeps the same
            // physical size across screen densities.
            bitmap = EncodingHandler.createQRCode(inviteUrl(), DensityUtils.dp2px(getContext(), 350));
        } catch (WriterException e) {
            e.printStackTrace();

        }
        // When encoding throws, bitmap is still null here, so the image view is cleared instead of
        // keeping an older code.
        iv_code.setImageBitmap(bitmap);
    }

    /**
     * The share link of the label, the share click and the QR code. A null uid gives the bare
     * page, while uid 123 appends "?fxuid=123".
     */
    private String inviteUrl() {
        return Constants.INVITATION + (LuoHeadVertAppApplication.getInstance().getUid() == null ? "" : ("?fxuid=" + LuoHeadVertAppApplication.getInstance().getUid()));
    }

    @Override
    public void initDate() {

    }

  

    /**
     * Repeats the link label and QR rendering of onViewCreated, with the activity as context, so
     * both follow the current uid. iv_code must already be injected when this runs.
     */
    public void SlowCode() {
        String url = inviteUrl();
        tv_urladdress.setText(url);
        Bitmap bitmap = null;
        try {
            bitmap = EncodingHandler.createQRCode(url, DensityUtils.dp2px(getActivity(), 350));
        } catch (WriterException e) {
            e.printStackTrace();

        }
        iv_code.setImageBitmap(bitmap);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // dialog stays null until the label has been clicked once, so results that arrive before
        // any share are dropped here.
        if(dialog!=null){
         dialog.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void showShareDialog(String shareUrl) {
        // Each click builds a new dialog and overwrites the field, so onActivityResult forwards
        // only to the most recent one.
        dialog = new ShareSelectDialog(getActivity());
        dialog.setTitle("阅慧,一款天天可以抽奖、时时有惊喜的APP");
        dialog.setContent("快快搓进来,开启"+"\"阅慧\"之旅吧");
        dialog.setImageUrl("http://d.hiphotos.baidu.com/image/pic/item/d000baa1cd11728bf449b5e4cffcc3cec2fd2c8b.jpg");
        dialog.setUrl(shareUrl);
        // Each callback shows a toast of the share name plus a fixed suffix, passing 2, 1 or 3 as
        // toastView's last argument.
        dialog.setShaerListener(new ShareSelectDialog.onShaerListener() {
            @Override
            public void onErro(String share) {
                ToastUtils.toastView(getActivity(), share + "分享失败!", 2);
            }

            @Override
            public void onComplete(String share) {
                ToastUtils.toastView(getActivity(), share + "分享成功!", 1);
            }

            @Override
            public void onCancelu(String share) {
                ToastUtils.toastView(getActivity(), share + "分享取消!", 3);
            }
        });
        dialog.show();
    }
}
