/*
 * Handles user images. It reads a JPEG named after a UID from external storage, writes bitmaps as
 * JPEG, and uploads a file through UploadUtil, reporting the result to a caller-supplied Handler.
 * It can also download a bitmap from a URL and shrink it so neither side exceeds about 179 pixels.
 * The instance methods share img_url and mHandler, while the static methods stand alone. Upload
 * success arrives as a Message with arg1 SUCCESS and the JSON text in obj; failure arrives as an
 * empty message whose what is FAILED.
 */
package com.velretix.musen.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @className:BitmapUtil
 * @description:缩放图片至我们需要的大小
 */
public class BitmapUtil {

    private String img_url;
    private Context context;
    public static final int SUCCESS = 1000;
    public static final int FAILED = 1001;
    private Handler mHandler;

    public BitmapUtil(Context context, String UID, Handler mHandler) {
        // The path is the external storage root plus "/" plus UID plus ".jpg". getImgBitmap reads
        // it, but save2Bitmap writes to whatever File it is given.
        img_url = Environment.getExternalStorageDirectory() + "/" + UID + ".jpg";
        this.context = context;
        this.mHandler = mHandler;
    }

    /**
     * 获取缓存的Bitmap图片
     *
     * @return 图片
     */
    public Bitmap getImgBitmap() {
        // BitmapFactory returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(img_url);
    }

    /**
     * 将bitmap保存到指定文件
     *
     * @param bitmap    待保存的图片
     * @param fileName 文件地址
     */
    public void save2Bitmap(Bitmap bitmap, File fileName) {
        OutputStream fileOutputStream = null;
        try {
            // false truncates any existing file. The finally block closes the stream even if
            // compress throws.
            fileOutputStream = new FileOutputStream(fileName, false);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 上传图片文件，结果通过Handler返回
     *
     * @param fileName 文件地址
     */
    public void saveBitmap2file(File fileName) {
        UploadUtil uploadUtil = UploadUtil.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        uploadUtil.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
            @Override
            public void onUploadDone(int responseCode, String message) {
                Log.i("TAG555555", "message???" + message);
                // A null or empty reply sends nothing to mHandler, so the caller receives no
                // message at all.
                if (StringUtils.isNotEmpety(message)) {
                    if (responseCode == UploadUtil.UPLOAD_SUCCESS_CODE) {
                        int code = 0;
                        try {
                            JSONObject json = new JSONObject(message);
                            if (json.has("code")) {
                                code = Integer.valueOf(json.getString("code"));
                            }
                            // A reply without a code field leaves code at 0 and counts as failure.
                            // Success is signalled in arg1 and failure in what, so a handler must
                            // check both fields.
                            if (code == 40000) {
                                Message msg = Message.obtain();
                                msg.arg1 = SUCCESS;
                                msg.obj = json.toString();
                                mHandler.sendMessage(msg);
                            } else {
                                mHandler.sendEmptyMessage(FAILED);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(FAILED);
                        }
                    } else {
                        mHandler.sendEmptyMessage(FAILED);
                    }
                }
            }

            @Override
            public void initUpload(int fileSize) {

            }

            @Override
            public void onUploadProcess(int uploadSize) {

            }
        });
        uploadUtil.uploadFile(fileName, "upload", "http://203.0.113.10/appimg/upload.ph", null);
    }

    /**
     * 限制图片大小
     */
    public static Bitmap ImageCompressL(Bitmap bm) {
        int maxsize = 32000;
        // targetwidth is sqrt(32000), about 178.9. Example: an 800x600 bitmap gets scale
        // min(0.2236, 0.2981) = 0.2236, giving roughly 179x134; a 150x100 bitmap is returned
        // unchanged.
        double targetwidth = Math.sqrt(maxsize);

        if (bm.getWidth() > targetwidth || bm.getHeight() > targetwidth) {
            Matrix matrix = new Matrix();
            double scale = Math.min(targetwidth / bm.getWidth(), targetwidth / bm.getHeight());
            matrix.postScale((float) scale, (float) scale);
            bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        }
        return bm;
    }

    public static Bitmap returnBitmap(String url) {
        URL fileUrl = null;
        Bitmap bitmap = null;

        try {
            fileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // A malformed URL gives null without opening any connection.
        if (fileUrl == null) {
            return null;
        }

        try {
            HttpURLConnection conn = (HttpURLConnection) fileUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Both an IOException and data that BitmapFactory cannot decode end here with null.
        if (bitmap == null) {
            return null;
        }
        // Only successfully downloaded bitmaps are passed through ImageCompressL.
        return ImageCompressL(bitmap);
    }
}
