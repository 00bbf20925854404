/*
 * Shows one ad's page in a WebView and lets the user share it or upload pictures from it. The
 * title bar's right icon opens a share dialog; when a share completes, ShareInfo reports it to the
 * server, which then triggers a user refresh and, for ads with fmoney, a delayed commission event.
 * A file input on the page goes to one of the WebChromeClient hooks, which store the page's
 * callback in mUploadMessage and open a camera-or-gallery dialog. onActivityResult then downscales
 * the picked picture with handleFile and answers that callback, as do the cancel paths with null.
 * mUploadMessage is cleared after each answer, so every page request is answered at most once.
 */
package com.velretix.musen.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.app.myTool.ActionTitleBarWidget;
import com.velretix.musen.BaseActivity;
import com.velretix.musen.LuoHeadVertAppApplication;
import com.velretix.musen.R;
import com.velretix.musen.bean.CommissionBean;
import com.velretix.musen.bean.ResBean;
import com.velretix.musen.bean.UserBean;
import com.velretix.musen.dialog.ShareSelectDialog;
import com.velretix.musen.http.AHttpClient;
import com.velretix.musen.utils.FastJsonUtils;
import com.velretix.musen.utils.FileUtils;
import com.velretix.musen.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Cookie;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_home_ad_date)
public class HomeAdDateActivity extends BaseActivity {
	@ViewInject(R.id.wv_webview)
	private WebView mWebView;
	@ViewInject(R.id.titleBar)
	private ActionTitleBarWidget mTitleBar;
	/**
	 * Base address of the ad page: onCreate appends the ad id, "!!" and the uid, e.g. id "12" and
	 * uid "7" give "...?id=12!!7".
	 */
	private String url = "http://www.app-host.example/static/login/weixin/luohe/advet_view.html?id=";
	private Cookie appCookie;
	private static final int SELECT_PICTURE = 293;
	private static final int TAKE_PICTURE = 291;
	private Context context;
	private Dialog dialog;// 选择图片的Dialog
	/**
	 * The page's pending file callback, set by the chooser hooks and read by the dialog, its
	 * cancel listener and onActivityResult; null means no request is waiting.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * File Uri given to the camera by photo() and read back in the TAKE_PICTURE branch, since the
	 * camera writes there and returns no data.
	 */
	private Uri mUri;
	private static final int FILECHOOSER_RESULTCODE = 5;
	private String adId, imageURl, title, content, finfo;
	private String fmoney;
	private ShareSelectDialog shareDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		initTitleBar();
		Intent intent = getIntent();
		adId = intent.getStringExtra("zjid");
		title = intent.getStringExtra("title");
		imageURl = intent.getStringExtra("imageURl");
		fmoney = intent.getStringExtra("fmoney");
		content = intent.getStringExtra("content");
		finfo = intent.getStringExtra("finfo");
		// With no uid the page address ends in "!!" with nothing after it, while the shared link
		// puts "''" there instead.
		carateWebView(url
				+ adId + "!!" + (TextUtils.isEmpty(LuoHeadVertAppApplication.getInstance().getUid()) ? "" : LuoHeadVertAppApplication
						.getInstance().getUid()));

	}

	@Override
	public void initDate() {

	}

	/**
	 * Styles the title bar and wires clickListener, so the back icon finishes and the share icon
	 * opens showShareDialog.
	 */
	private void initTitleBar() {
		mTitleBar.setTitleBarBackgroundColor(Color.parseColor("#cb1a22"));// 设置背景颜色
		mTitleBar.setLeftIco(R.drawable.back);// 设置左边图片
		mTitleBar.setLeftGravity(Gravity.CENTER);// 左边的标对齐方式
		mTitleBar.setCenterText("文章详情", 16, Color.WHITE);// 中间的文字
		mTitleBar.setCenterGravity(Gravity.CENTER);
		mTitleBar.setRightGravity(Gravity.CENTER);
		mTitleBar.setRightIco(R.drawable.text_share);// 设置右边图片
		mTitleBar.OnTitleBarClickListener(clickListener);
	}

	private ActionTitleBarWidget.ClickListener clickListener = new ActionTitleBarWidget.ClickListener() {

		@Override
		public void oncenter(View view) {
		}

		@Override
		public void onright(View view) {
			showShareDialog();
		}

		@Override
		public void onleft(View view) {
			finish();
		}
	};

	/**
	 * A new dialog is built on every tap and kept in shareDialog, so onActivityResult can forward
	 * results to the latest one. The text is finfo when set, otherwise content with its HTML
	 * stripped; a fixed picture is used when no image address came in.
	 */
	private void showShareDialog() {
		shareDialog = new ShareSelectDialog(this);
		 shareDialog.setTitle(title);
		 if (TextUtils.isEmpty(finfo)) {
			 shareDialog.setContent(Html.fromHtml(content).toString());
		 }else{
			 shareDialog.setContent(finfo);
		 }
		 if (TextUtils.isEmpty(imageURl)) {
			 shareDialog.setImageUrl("http://f.hiphotos.baidu.com/image/pic/item/eaf81a4c510fd9f97a8afaaf222dd42a2934a453.jpg");
		 }else{
			 shareDialog.setImageUrl(imageURl);
		 }
		 shareDialog.setUrl("http://www.app-host.example/static/login/weixin/luohe/advet_view.html?id="
					+ adId + "!!"
					+ (TextUtils.isEmpty(LuoHeadVertAppApplication.getInstance().getUid()) ? "''" : LuoHeadVertAppApplication.getInstance().getUid()));
		 shareDialog.setShaerListener(new ShareSelectDialog.onShaerListener() {
				
				@Override
				public void onErro(String platform) {
					ToastUtils
					.toastView(
							HomeAdDateActivity.this,
							platform+"分享失败!", 2);
				}
				
				@Override
				public void onComplete(String platform) {
					// The share is reported to the server before the success toast; a failure or
					// cancel is not reported.
					ShareInfo();
					ToastUtils
					.toastView(
							HomeAdDateActivity.this,
							platform+"分享成功!", 1);
				}
				
				@Override
				public void onCancelu(String platform) {
					ToastUtils
					.toastView(
							HomeAdDateActivity.this,
							platform+"分享取消!", 3);

				}
			});
		 
		 shareDialog.show();
	}

	/**
	 * Records the share as type "2" for this ad id and user; only a "40000" reply leads to the
	 * user refresh and commission event.
	 */
	private void ShareInfo() {
		AHttpClient httpClient = new AHttpClient(HomeAdDateActivity.this,
				"appoperationhistory/insertMyShare.ph") {

			@Override
			public void success(String resultStr) {
				ResBean res = FastJsonUtils.getPerson(resultStr, ResBean.class);
				// "40000" is the success code. The user is fetched again, and the commission refresh
				// is posted 1.5 s later, only when this ad came with an fmoney value.
				if ("40000".equals(res.getCode())) {
					refreshUser();
					// Posting through the WebView runs the event on the UI thread after the delay.
					mWebView.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (!TextUtils.isEmpty(fmoney))
								EventBus.getDefault().post(new CommissionBean());// 通知刷新我的佣金
						}
					}, 1500);
				}
			}

			// A network failure here is ignored, so the user still sees only the share-success
			// toast.
			@Override
			public void failed() {

			}
		};
		httpClient.addParameter("beanid", adId);
		httpClient.addParameter("type", "2");
		httpClient.addParameter("uid", LuoHeadVertAppApplication.getInstance()
				.getUid());
		httpClient.post();
	}

	/**
	 * Fetches the user by uid: "40000" stores the parsed resobj as the application's UserBean,
	 * "40004" shows a toast, and any other code changes nothing.
	 */
	private void refreshUser() {
		AHttpClient httpClient = new AHttpClient(context,
				"appluser/selectBean.ph") {

			@Override
			public void success(String resultStr) {
				ResBean res = FastJsonUtils.getPerson(resultStr, ResBean.class);
				if ("40000".equals(res.getCode())) {
					UserBean userBean = FastJsonUtils.getPerson(res.getResobj(),
							UserBean.class);
					LuoHeadVertAppApplication.getInstance().setUserBean(userBean);
				} else if ("40004".equals(res.getCode())) {
					showToast(TAG, "获取个人信息失败");
				}

			}

			@Override
			public void failed() {
				showToast(TAG, "网络不给力!");
			}
		};
		httpClient.addParameter("id",LuoHeadVertAppApplication.getInstance().getUid());
		httpClient.post();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	protected void carateWebView(String murl) {
		WebSettings mWebSettings = mWebView.getSettings();
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		String dir = this.getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();
		mWebSettings.setDatabasePath(dir);
		mWebSettings.setDomStorageEnabled(true);
		mWebSettings.setGeolocationEnabled(true);
		mWebSettings.setJavaScriptEnabled(true);

		mWebView.setWebViewClient(new myWebClient());
		// 网页中选择文件时弹出选图对话框
		mWebView.setWebChromeClient(new WebChromeClient() {

			// These openFileChooser overloads are not declared in the public WebChromeClient API,
			// so they carry no @Override; each stores the page's callback and opens the picture
			// dialog.
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				mUploadMessage = uploadMsg;
				showDialog();
			}

			public void openFileChooser(ValueCallback uploadMsg,
					String acceptType) {
				mUploadMessage = uploadMsg;
				showDialog();
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				mUploadMessage = uploadMsg;
				showDialog();
			}

			// Current systems ask through this one; its answer is passed on as an array.
			@Override
			public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
					FileChooserParams fileChooserParams) {
				// The array callback is wrapped in a single-Uri one, so the dialog and
				// onActivityResult handle one callback type; a null answer stays null rather than
				// an empty array.
				mUploadMessage = new ValueCallback<Uri>() {
					@Override
					public void onReceiveValue(Uri value) {
						filePathCallback.onReceiveValue(value == null ? null : new Uri[] { value });
					}
				};
				showDialog();
				// Returning true tells the WebView this activity will answer filePathCallback.
				return true;
			}

		});
		mWebView.loadUrl(murl);

	}

	/**
	 * Builds a fresh bottom sheet on each call. The camera and album buttons dismiss it, which
	 * does not fire the cancel listener, so the callback stays pending until onActivityResult
	 * answers it.
	 */
	private void showDialog() {
		try {
			View view = LayoutInflater.from(context).inflate(
					R.layout.select_pic_dialog, null);
			Button tackPic = (Button) view.findViewById(R.id.take_picture);
			Button album = (Button) view.findViewById(R.id.album);
			Button cancel = (Button) view.findViewById(R.id.cancel);
			tackPic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					photo();
					dialog.dismiss();
				}
			});
			album.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, SELECT_PICTURE);
					dialog.dismiss();
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// cancel() also runs the cancel listener below; both it and this block check
					// and clear mUploadMessage, so the page gets a single null answer.
					dialog.cancel();
					if (mUploadMessage != null) {
						mUploadMessage.onReceiveValue(null);
						mUploadMessage = null;
					}
				}
			});

			dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
			dialog.setContentView(view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			Window window = dialog.getWindow();
			// 设置显示动画
			window.setWindowAnimations(R.style.main_menu_animstyle);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.x = 0;
			// A y offset equal to the display height pushes the window down to the bottom edge of
			// the screen.
			wl.y = getWindowManager().getDefaultDisplay().getHeight();
			// 设置显示位置
			wl.width = WindowManager.LayoutParams.MATCH_PARENT;
			wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialog.onWindowAttributesChanged(wl);
			// 设置点击外围解散
			dialog.setCanceledOnTouchOutside(true);
			// A tap outside or Back answers the page as the cancel button does.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface d) {
					if (mUploadMessage != null) {
						mUploadMessage.onReceiveValue(null);
						mUploadMessage = null;
					}
				}
			});
			dialog.show();
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	// 拍照
	public void photo() {
		if (FileUtils.isHasSd()) {// 如果有SD卡
			FileUtils.createHeader_Dir();// 创建目录
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			File out = new File(FileUtils.getHeaderThumpPathLoc("upload_image"));
			mUri = Uri.fromFile(out);
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
			startActivityForResult(openCameraIntent, TAKE_PICTURE);
		} else {
			Toast.makeText(this, "没有sdcard", Toast.LENGTH_SHORT).show();
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result reaches the share dialog first, so share SDK results are handled whatever
		// the request code.
		if (shareDialog!=null) {
			shareDialog.onActivityResult(requestCode, resultCode, data);
		}
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TAKE_PICTURE:
				if (null != mUploadMessage) {// 拍照
					Uri result = null;
					if (mUri != null) {
						File file = new File(mUri.getPath());
						// handleFile returns null when the scaled copy cannot be written, and then
						// the page is answered with null.
						file = handleFile(file);
						result = file == null ? null : Uri.fromFile(file);
						mUploadMessage.onReceiveValue(result);
						mUploadMessage = null;
					}
				} else {
					// These early returns skip the second super.onActivityResult call at the end.
					return;
				}
				break;
			case SELECT_PICTURE:
				if (null != mUploadMessage) {// 相册
					// The gallery returns a content Uri; its DATA column is queried for a file
					// path because handleFile needs a File.
					Uri result = data == null ? null : data.getData();
					if (result != null) {
						String[] filePathColumn = { MediaStore.Images.Media.DATA };

						Cursor cursor = getContentResolver().query(result,
								filePathColumn, null, null, null);
						cursor.moveToFirst();

						int columnIndex = cursor
								.getColumnIndex(filePathColumn[0]);
						String picturePath = cursor.getString(columnIndex);
						cursor.close();
						Log.e("WebAcitivity", picturePath + "");
						if (null != picturePath) {
							File file = new File(picturePath);
							file = handleFile(file);
							result = file == null ? null : Uri.fromFile(file);
							mUploadMessage.onReceiveValue(result);
							mUploadMessage = null;
						} else {
							// With no file path the callback is left pending and not answered.
							return;
						}
					}
				} else {
					return;
				}

				break;
			case FILECHOOSER_RESULTCODE:
				if (null != mUploadMessage) {
					Uri result = data == null || resultCode != RESULT_OK ? null
							: data.getData();
					mUploadMessage.onReceiveValue(result);
					mUploadMessage = null;
				} else {
					return;
				}
				break;
			}

		} else if (null != mUploadMessage) {
			// The camera or gallery was left without a picture: the page is told nothing was chosen.
			mUploadMessage.onReceiveValue(null);
			mUploadMessage = null;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 处理图片的缩放问题
	 * Returns null when the scaled copy cannot be written.
	 */
	private File handleFile(File file) {
		DisplayMetrics dMetrics = getResources().getDisplayMetrics();
		BitmapFactory.Options options = new BitmapFactory.Options();

		// Get the dimensions of the bitmap
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int imageWidth = options.outWidth;
		int imageHeight = options.outHeight;
		int widthSample = (int) (imageWidth / (90 * dMetrics.density));
		int heightSample = (int) (imageHeight / (90 * dMetrics.density));

		int sampleSize = widthSample >= heightSample ? widthSample
				: heightSample;

		// Decode the image file into a scaled-down Bitmap
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		Bitmap newBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(),
				options);
		File handleFile = new File(file.getParentFile(), "upload.png");
		try {
			FileOutputStream out = new FileOutputStream(handleFile);
			newBitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return handleFile;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();// 结束退出程序
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	/**
	 * Every link the page opens is loaded again in this same WebView, and returning true stops the
	 * system from handing it to another app.
	 */
	public class myWebClient extends WebViewClient {
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			Log.e("ttttttttttttttt", url);
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}

	/**
	 * 从输入流中得到字符串的方法
	 */
	public static String inputStream2String(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream(); // 新建一个字节数组输出流
		int i = -1;
		while ((i = is.read()) != -1) { // 当读取的字节不为-1时
			baos.write(i); // 将读取的字节写入字节数组输出流。
		}
		return baos.toString(); // 以字符串形式返回从输入流读取的所有数据。
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	/**
	 * On a message with what 100, the WebView switches to a fixed repair page in place of the ad.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 100) {
				mWebView.loadUrl("http://203.0.113.10:8092/static/login/repair/index.html");
			}
		}
	};


}
