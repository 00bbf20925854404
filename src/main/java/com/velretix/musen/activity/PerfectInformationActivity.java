/*
 * Profile-editing screen: it loads the logged-in user's profile when opened with type "1", and
 * lets the user pick an avatar (camera or gallery, then the system crop), a gender through a
 * dialog, a region through AreaLocationActivity and hobbies through twelve checkboxes. Submitting
 * goes one of two ways. If a cropped avatar path is stored in TouXiang, bitmapUtil uploads that
 * file and the handler calls updateUserInfo once the upload returns a URL. Otherwise
 * updateUserInfo runs directly. The type extra read in initDate drives the title bar, the
 * title-button actions and the back key, so those paths expect it to be present.
 */
package com.velretix.musen.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.app.myTool.ActionTitleBarWidget;
import com.velretix.musen.BaseActivity;
import com.velretix.musen.LuoHeadVertAppApplication;
import com.velretix.musen.R;
import com.velretix.musen.bean.ResBean;
import com.velretix.musen.bean.UserBean;
import com.velretix.musen.dialog.SexSelectDialog;
import com.velretix.musen.dialog.SlideUpDialog;
import com.velretix.musen.http.AHttpClient;
import com.velretix.musen.utils.ActivityCollectorUtils;
import com.velretix.musen.utils.BitmapUtil;
import com.velretix.musen.utils.FastJsonUtils;
import com.velretix.musen.view.ClickTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_perfectinformation)
public class PerfectInformationActivity extends BaseActivity {

	@ViewInject(R.id.titleBar)
	private ActionTitleBarWidget mTitleBar;

	@ViewInject(R.id.iv_userhead)
	private ImageView iv_userhead;

	// 用户名
	@ViewInject(R.id.ed_uname)
	private EditText ed_uname;

	// 性别
	@ViewInject(R.id.bt_gender)
	private Button bt_gender;

	// 地区
	@ViewInject(R.id.ed_region)
	private TextView ed_region;

	// 年龄
	@ViewInject(R.id.ed_age)
	private EditText ed_age;

	// 职业
	@ViewInject(R.id.ed_professional)
	private EditText ed_professional;

	// 兴趣爱好
	@ViewInject(R.id.cb_01)
	private CheckBox cb_01;
	@ViewInject(R.id.cb_02)
	private CheckBox cb_02;
	@ViewInject(R.id.cb_03)
	private CheckBox cb_03;
	@ViewInject(R.id.cb_04)
	private CheckBox cb_04;
	@ViewInject(R.id.cb_05)
	private CheckBox cb_05;
	@ViewInject(R.id.cb_06)
	private CheckBox cb_06;
	@ViewInject(R.id.cb_07)
	private CheckBox cb_07;
	@ViewInject(R.id.cb_08)
	private CheckBox cb_08;
	@ViewInject(R.id.cb_09)
	private CheckBox cb_09;
	@ViewInject(R.id.cb_10)
	private CheckBox cb_10;
	@ViewInject(R.id.cb_11)
	private CheckBox cb_11;
	@ViewInject(R.id.cb_12)
	private CheckBox cb_12;

	@ViewInject(R.id.bt_save)
	private Button bt_save;

	// 用户头像
	private String TouXiang;

	// 用户头像访问路径
	private String TouXiangUrl;

	// 裁剪头像
	private Uri iconUri;

	// 拍摄图像
	private Uri imageUri;

	// 头像选择相关代码
	private static final int INTENT_RESULT_CAMERA = 13;

	private static final int INTENT_RESULT_PHOTO = 11;

	private static final int INTENT_RESULT_CROP_PHOTO = 12;

	private File dirFile; // 具体的保存路径

	// 当前界面跳转的类型
	private String type;

	// 用户头像图片处理类
	private BitmapUtil bitmapUtil;

	// 用户兴趣爱好
	private String hobby;

	private String name;

	private String age;

	private String job;

	private String phone;

	private List<CheckBox> checkBoxs = new ArrayList<CheckBox>();

	private String area;

	/**
	 * Receives the result of bitmapUtil's avatar upload, keyed on msg.arg1. On SUCCESS, msg.obj is
	 * parsed as JSON and its "fileUrl" becomes TouXiangUrl, which updateUserInfo then sends as
	 * "paht". A JSON error is only printed, so no profile update is sent in that case.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case BitmapUtil.SUCCESS:
				try {
					JSONObject jsonObj = new JSONObject(msg.obj.toString());
					TouXiangUrl = jsonObj.getString("fileUrl");
					updateUserInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case BitmapUtil.FAILED:
				showToast("TAG", "信息提交失败!");
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Registering here lets ActivityCollectorUtils.finishAll close this screen together with
		// the others after a save or skip.
		ActivityCollectorUtils.addActivity(this);
	}

	@Override
	public void initDate() {
		ed_region.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AreaLocationActivity.class);
				intent.putExtra("types", "1");
				// Request code 10 is handled in onActivityResult, which copies the returned
				// "citys" extra into ed_region and area.
				startActivityForResult(intent, 10);

			}
		});
		// "1" edits an existing profile and loads it from the server; "2" shows a skip action that
		// closes all collected activities.
		type = getIntent().getStringExtra("type");
		// The phone number prefixes the avatar file names built in isFistExists.
		phone = LuoHeadVertAppApplication.getInstance().getPhone();
		initTitleBar();
		bitmapUtil = new BitmapUtil(this, null, handler);
		// getUserInfo's reply ticks hobbies by matching labels against checkBoxs, which is filled
		// just below.
		if (type.equals("1")) {
			getUserInfo();
		}

		// The list order fixes index 0..11 to cb_01..cb_12; both onCheckedChanged and the
		// comma-joined hobby string follow this order.
		checkBoxs.add(cb_01);
		checkBoxs.add(cb_02);
		checkBoxs.add(cb_03);
		checkBoxs.add(cb_04);
		checkBoxs.add(cb_05);
		checkBoxs.add(cb_06);
		checkBoxs.add(cb_07);
		checkBoxs.add(cb_08);
		checkBoxs.add(cb_09);
		checkBoxs.add(cb_10);
		checkBoxs.add(cb_11);
		checkBoxs.add(cb_12);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * CheckBox选择监听事件
	 * */
	@Event(type = CompoundButton.OnCheckedChangeListener.class, value = { R.id.cb_01,
			R.id.cb_02, R.id.cb_03, R.id.cb_04, R.id.cb_05, R.id.cb_06,
			R.id.cb_07, R.id.cb_08, R.id.cb_09, R.id.cb_10, R.id.cb_11,
			R.id.cb_12 })
	private void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each checkbox id maps to its own position in checkBoxs.
		switch (buttonView.getId()) {
		case R.id.cb_01:
			checkBoxs.get(0).setChecked(isChecked);
			break;
		case R.id.cb_02:
			checkBoxs.get(1).setChecked(isChecked);
			break;
		case R.id.cb_03:
			checkBoxs.get(2).setChecked(isChecked);
			break;
		case R.id.cb_04:
			checkBoxs.get(3).setChecked(isChecked);
			break;
		case R.id.cb_05:
			checkBoxs.get(4).setChecked(isChecked);
			break;
		case R.id.cb_06:
			checkBoxs.get(5).setChecked(isChecked);
			break;
		case R.id.cb_07:
			checkBoxs.get(6).setChecked(isChecked);
			break;
		case R.id.cb_08:
			checkBoxs.get(7).setChecked(isChecked);
			break;
		case R.id.cb_09:
			checkBoxs.get(8).setChecked(isChecked);
			break;
		case R.id.cb_10:
			checkBoxs.get(9).setChecked(isChecked);
			break;
		case R.id.cb_11:
			checkBoxs.get(10).setChecked(isChecked);
			break;
		case R.id.cb_12:
			checkBoxs.get(11).setChecked(isChecked);
			break;

		default:
			break;
		}
	}

	/**
	 * 标题
	 * */
	private void initTitleBar() {
		mTitleBar.setTitleBarBackgroundColor(Color.parseColor("#cb1a22"));
		mTitleBar.setLeftIco(R.drawable.back);
		mTitleBar.setLeftGravity(Gravity.CENTER);
		mTitleBar.setCenterGravity(Gravity.CENTER);
		// With type "1" the title's right text acts as the save button, so bt_save is hidden. With
		// "2" bt_save stays visible and the right text means skip. Any other value sets neither
		// the title nor the right text.
		if (type.equals("1")) {
			mTitleBar.setCenterText("个人信息", 16, Color.WHITE);
			mTitleBar.setRightText("完成", 15, Color.WHITE);
			bt_save.setVisibility(View.GONE);
		} else if (type.equals("2")) {
			mTitleBar.setCenterText("完善资料", 16, Color.WHITE);
			mTitleBar.setRightText("跳过", 15, Color.WHITE);
		}
		mTitleBar.setRightGravity(Gravity.CENTER);
		mTitleBar.OnTitleBarClickListener(clickListener);
	}

	private ActionTitleBarWidget.ClickListener clickListener = new ActionTitleBarWidget.ClickListener() {

		@Override
		public void oncenter(View arg0) {
		}

		@Override
		public void onright(View arg0) {
			// Copies the form into fields read by updateUserInfo. A cropped avatar must be
			// uploaded first, so in that case the handler makes the update call after the URL
			// arrives.
			if (type.equals("1")) {
				name = ed_uname.getText().toString();
				age = ed_age.getText().toString();
				city = ed_region.getText().toString();
				job = ed_professional.getText().toString();
				// 判断头像是否为空，头像为空值跳过修改头像步骤
				if (TextUtils.isEmpty(TouXiang)) {
					updateUserInfo();
				} else {
					bitmapUtil.saveBitmap2file(new File(TouXiang));
				}
			} else if (type.equals("2")) {
				ActivityCollectorUtils.finishAll();
			}

		}

		@Override
		public void onleft(View arg0) {
			// In skip mode, leaving closes every collected activity rather than only this one.
			if (type.equals("2")) {
				ActivityCollectorUtils.finishAll();
			} else {
				finish();
			}
		}
	};

	/** 性别 */
	private String sex;

	 // 市区
    private String city;

	/**
	 * 控件点击响应
	 * 
	 * @param view
	 */
	@Event(type = View.OnClickListener.class, value = { R.id.iv_userhead,
			R.id.bt_gender, R.id.bt_save })
	private void onButtonClickListener(View view) {
		switch (view.getId()) {
		case R.id.iv_userhead:
			showTouXiangDialog();
			break;
		case R.id.bt_gender:
			// The chosen name goes into sex, which updateUserInfo sends. The number argument is
			// ignored.
			SexSelectDialog dialog = new SexSelectDialog(this);
			dialog.setonSexName(new SexSelectDialog.onSexName() {
				@Override
				public void type(String name, int number) {
					sex = name;
					bt_gender.setText(sex);
				}
			});
			dialog.show();
			break;
		case R.id.bt_save:
			// Same submit path as the title's right button in type "1".
			name = ed_uname.getText().toString();
			age = ed_age.getText().toString();
			city = ed_region.getText().toString();
			job = ed_professional.getText().toString();
			// 判断头像是否为空，头像为空值跳过修改头像步骤
			if (TextUtils.isEmpty(TouXiang)) {
				updateUserInfo();
			} else {
				bitmapUtil.saveBitmap2file(new File(TouXiang));
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 修改用户个人信息 请求接口
	 * */
	private void updateUserInfo() {
		// When the user is not logged in, nothing is sent and no message is shown.
		if (LuoHeadVertAppApplication.getInstance().isLogin()) {
			AHttpClient client = new AHttpClient(context,
					"appluser/updateBean.ph") {
				@Override
				public void success(String result) {
					ResBean res = FastJsonUtils.getPerson(result, ResBean.class);
					// "40000" closes all collected activities and caches the returned user in the
					// application. "40004" shows a failure toast. Any other code is ignored.
					if ("40000".equals(res.getCode())) {
						ActivityCollectorUtils.finishAll();
						UserBean bean = FastJsonUtils.getPerson(
								res.getResobj(), UserBean.class);
						LuoHeadVertAppApplication.getInstance().setUserBean(
								bean);
						showToast(TAG, "更新个人信息成功!");
					} else if ("40004".equals(res.getCode())) {
						showToast(TAG, "更新个个人信息失败!");
					}
				}

				@Override
				public void failed() {
					showToast(TAG, "网络不给力!");
				}
			};
			// 每次提交重新拼接兴趣爱好
			hobby = null;
			for (int i = 0; i < checkBoxs.size(); i++) {
				if (checkBoxs.get(i).isChecked()) {
					if (hobby != null) {
						hobby = hobby
								+ "," 
								+ checkBoxs.get(i).getText().toString()
										.replace("\t\t\t", "");
					} else {
						hobby = checkBoxs.get(i).getText().toString()
								.replace("\t\t\t", "");
					}
				}
			}
			// The uid is always sent. Other fields are added only when non-empty, so a blank field
			// is left out of the request.
			client.addParameter("zjid", LuoHeadVertAppApplication.getInstance()
					.getUid());
			if (!TextUtils.isEmpty(name)) {
				client.addParameter("name", name);
			}
			if (!TextUtils.isEmpty(sex)) {
				client.addParameter("sex", sex);
			}
			if (!TextUtils.isEmpty(age)) {
				client.addParameter("age", age);
			}
			if (!TextUtils.isEmpty(job)) {
				client.addParameter("job", job);
			}
			// Unlike the other fields, hobby is always sent, as an empty string when nothing is
			// checked, so clearing every box is transmitted.
			if (!TextUtils.isEmpty(hobby)) {
				client.addParameter("hobby", hobby);
			} else {
				client.addParameter("hobby", "");
			}
			if (!TextUtils.isEmpty(TouXiangUrl)) {
				client.addParameter("paht", TouXiangUrl);
			}
			// area is set only from the region picker's result, so a region shown from the loaded
			// profile is not resent unless the user picks it again.
			if (!TextUtils.isEmpty(area)) {
				client.addParameter("area", area);
			}
			client.post();
		}
	}

	/**
	 * 显示修改头像dialog
	 */
	private void showTouXiangDialog() {
		// The view is inflated before the dialog so that initView can return it and the listeners
		// below can be attached to its children.
		final View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_gerenxinx_touxiang, null);
		final SlideUpDialog dialog = new SlideUpDialog(this) {
			@Override
			public View initView() {
				return view;

			}
		};
		TextView paizhao = (TextView) view
				.findViewById(R.id.dialog_genrenxinxi_touxing_paizhao);
		TextView xiangce = (TextView) view
				.findViewById(R.id.dialog_genrenxinxi_touxing_xiangce);
		ClickTextView cancel = (ClickTextView) view
				.findViewById(R.id.dialog_gerenxinxi_touxiang_btn_cancel);

		// 拍照
		paizhao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startCamera();
				dialog.dismissDialog();
			}
		});
		// 相册
		xiangce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startPhoto();
				dialog.dismissDialog();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancelDialog();
			}
		});
		dialog.showDialog();
	}

	/**
	 * 用户选择相册
	 */
	private void startPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, INTENT_RESULT_PHOTO);
	}

	/**
	 * 用户选择相机
	 */
	public void startCamera() {
		// isFistExists must run first so that imageUri is set. The camera writes the full picture
		// there, and the camera result then crops imageUri without reading the returned intent.
		isFistExists();
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, INTENT_RESULT_CAMERA);
	}

	/**
	 * 裁剪
	 */
	private void cropImageUri(Uri uri) {
		// Requests a 1:1 crop at 150x150. return-data puts the bitmap in the "data" extra for the
		// preview, while EXTRA_OUTPUT writes the file at iconUri that is later uploaded.
		isFistExists();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 可裁剪
		intent.putExtra("crop", "true");
		// aspectX,aspectY是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY是剪裁图片的宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, iconUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, INTENT_RESULT_CROP_PHOTO);
	}

	/**
	 * 调用系统功能界面回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Gallery and camera results both lead to cropImageUri. Only the crop result stores an
		// avatar, and 10 is the region picker.
		switch (requestCode) {
		case 10:
			if (resultCode == RESULT_OK && intent != null) {
				String citys = intent.getStringExtra("citys");
				ed_region.setText(citys);

				area = citys;
			}
			break;
		// 选择相册
		case INTENT_RESULT_PHOTO:
			if (resultCode == RESULT_OK && intent != null) {
				Uri originalUri = intent.getData();
				cropImageUri(originalUri);
			}
			break;
		// 拍照
		case INTENT_RESULT_CAMERA:
			if (resultCode == RESULT_OK) {
				cropImageUri(imageUri);
			}
			break;
		// 裁剪
		case INTENT_RESULT_CROP_PHOTO:
			if (resultCode == RESULT_OK && intent != null) {
				if (resultCode == RESULT_OK) {
					if (intent != null) {
						Bitmap bmap = (Bitmap) intent.getParcelableExtra("data");
						iv_userhead.setImageBitmap(bmap);
						// A non-empty TouXiang switches the next submit to upload-then-update.
						TouXiang = iconUri.getPath();
					}
				}
			}
			break;
		}
	}

	/**
	 * 头像保存路径
	 */
	private void isFistExists() {
		// Files go into a "luohe" folder under external storage, named with the phone prefix; for
		// a phone "P" they are "PheadIcon.jpg" for the crop and "PimageUri.jpg" for the camera
		// shot.
		String sdCardRoot = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		dirFile = new File(sdCardRoot + File.separator + "luohe");
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		iconUri = Uri.fromFile(new File(dirFile, phone + "headIcon.jpg"));
		imageUri = Uri.fromFile(new File(dirFile, phone + "imageUri.jpg"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// JPush统计关闭页面时间
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// JPush统计进入页面时间
		JPushInterface.onResume(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like the title's left button; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (type.equals("2")) {
				ActivityCollectorUtils.finishAll();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 获取用户个人信息
	 */
	private void getUserInfo() {
		if (LuoHeadVertAppApplication.getInstance().isLogin()) {
			// Fills the form from the server profile. Empty values leave the fields as laid out.
			AHttpClient client = new AHttpClient(this, "appluser/selectBean.ph") {
				@Override
				public void success(String result) {
					ResBean res = FastJsonUtils.getPerson(result, ResBean.class);
					if ("40000".equals(res.getCode())) {
						UserBean bean = FastJsonUtils.getPerson(res.getResobj(),
								UserBean.class);
						// The avatar is loaded with xUtils, and user_information is shown while
						// loading and on failure.
						x.image().bind(iv_userhead, bean.getPaht(),
								new ImageOptions.Builder()
										.setSize(1920, 1080)
										.setPlaceholderScaleType(
												ImageView.ScaleType.FIT_XY)
										.setImageScaleType(ImageView.ScaleType.FIT_XY)
										.setFailureDrawableId(
												R.drawable.user_information)
										.setLoadingDrawableId(
												R.drawable.user_information)
										.build());
						if (!TextUtils.isEmpty(bean.getName())) {
							ed_uname.setText(bean.getName());
						}
						if (!TextUtils.isEmpty(bean.getSex())) {
							// The loaded gender is only displayed. sex stays unset, so it is not
							// resent unless chosen again in the dialog.
							bt_gender.setText(bean.getSex());
						}
						if (!TextUtils.isEmpty(bean.getTarea())) {
							ed_region.setText(bean.getTarea());
						}
						// An age of 0 is treated as unset and leaves the field empty.
						if (bean.getAge() != 0) {
							ed_age.setText(bean.getAge() + "");
						}
						if (!TextUtils.isEmpty(bean.getJob())) {
							ed_professional.setText(bean.getJob());
						}
						if (!TextUtils.isEmpty(bean.getHobby())) {
							// Splits the stored comma list and ticks every box whose label, with
							// "\t\t\t" removed, equals an entry. Entries that match no label are
							// ignored.
							String[] temp = bean.getHobby().split(",");
							
							for (int i = 0; i < checkBoxs.size(); i++) {
								for (int j = 0; j < temp.length; j++) {
									if (checkBoxs.get(i).getText().toString().replace("\t\t\t", "").equals(temp[j])) {
										checkBoxs.get(i).setChecked(true);
									}
								}
							}

						}
						if (!TextUtils.isEmpty(bean.getTarea())) {
							ed_region.setText(bean.getTarea());
						}
					} else if ("40004".equals(res.getCode())) {
						showToast(TAG, "获取个人信息失败");
					}
				}

				@Override
				public void failed() {
					showToast(TAG, "网络不给力!");
				}
			};
			client.addParameter("id", LuoHeadVertAppApplication.getInstance()
					.getUid());
			client.post();
		}

	}

}
