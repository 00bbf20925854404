/*
 * Uploads one file plus optional text fields as a multipart/form-data POST on a new background
 * thread. Progress and the final result reach the OnUploadProcessListener on that worker thread,
 * so UI updates must be posted to the main thread. The only exception is the missing-file case,
 * which is reported synchronously on the calling thread.
 */
package com.velretix.musen.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 *  description :文件上传工具类, multipart/form-data 方式在子线程上传
 */
public class UploadUtil {

    /** 上传成功 */
    public static final int UPLOAD_SUCCESS_CODE = 1;
    /** 文件不存在 */
    public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
    /** 服务器出错 */
    public static final int UPLOAD_SERVER_ERROR_CODE = 3;

    private static final String LINE_END = "\r\n";
    private static final String PREFIX = "--";

    /**
     * Shared by every caller; the listener stays set on this single instance across uploads.
     */
    private static UploadUtil uploadUtil;

    private OnUploadProcessListener onUploadProcessListener;

    private UploadUtil() {
    }

    public static synchronized UploadUtil getInstance() {
        if (uploadUtil == null) {
            uploadUtil = new UploadUtil();
        }
        return uploadUtil;
    }

    public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
        this.onUploadProcessListener = onUploadProcessListener;
    }

    /**
     * 上传文件
     *
     * @param file       文件
     * @param fileKey    表单中文件的字段名
     * @param requestURL 上传地址
     * @param param      其他表单参数, 可为null
     */
    public void uploadFile(final File file, final String fileKey, final String requestURL,
                           final Map<String, String> param) {
        // The listener is captured now, so replacing it later does not redirect callbacks of an
        // upload already running.
        final OnUploadProcessListener listener = onUploadProcessListener;
        // A null or missing file is reported with code 2 immediately, and no thread is started.
        if (file == null || !file.exists()) {
            sendMessage(listener, UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                toUploadFile(file, fileKey, requestURL, param, listener);
            }
        }).start();
    }

    private void toUploadFile(File file, String fileKey, String requestURL,
                              Map<String, String> param, OnUploadProcessListener listener) {
        // A random boundary makes it unlikely that the separator appears inside the field or file
        // bytes.
        String boundary = UUID.randomUUID().toString();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "utf-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            // Each field becomes its own part: boundary line, disposition header, blank line,
            // value, then CRLF.
            if (param != null) {
                for (Map.Entry<String, String> entry : param.entrySet()) {
                    dos.write((PREFIX + boundary + LINE_END
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
                            + LINE_END + entry.getValue() + LINE_END).getBytes("UTF-8"));
                }
            }
            // The file part always declares image/jpeg, whatever the file holds; its blank line
            // ends the headers before the raw bytes.
            dos.write((PREFIX + boundary + LINE_END
                    + "Content-Disposition: form-data; name=\"" + fileKey + "\"; filename=\"" + file.getName() + "\"" + LINE_END
                    + "Content-Type: image/jpeg" + LINE_END + LINE_END).getBytes("UTF-8"));
            if (listener != null) {
                // Called once with the total size before any bytes are sent, so a progress bar can
                // set its maximum.
                listener.initUpload((int) file.length());
            }
            InputStream is = new FileInputStream(file);
            byte[] bytes = new byte[1024];
            int len;
            int curLen = 0;
            // Progress reports the cumulative byte count after each chunk of up to 1024 bytes; a
            // 2500-byte file reports 1024, 2048 and 2500.
            while ((len = is.read(bytes)) != -1) {
                curLen += len;
                dos.write(bytes, 0, len);
                if (listener != null) {
                    listener.onUploadProcess(curLen);
                }
            }
            is.close();
            // The leading CRLF ends the file data, and the trailing "--" marks the final boundary.
            dos.write((LINE_END + PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
            dos.flush();
            dos.close();

            // The body is read only for HTTP 200 and passed on as text with code 1; any other
            // status gives code 3 with that status.
            int res = conn.getResponseCode();
            if (res == HttpURLConnection.HTTP_OK) {
                InputStream input = conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                while ((len = input.read(bytes)) != -1) {
                    out.write(bytes, 0, len);
                }
                input.close();
                sendMessage(listener, UPLOAD_SUCCESS_CODE, out.toString("UTF-8"));
            } else {
                sendMessage(listener, UPLOAD_SERVER_ERROR_CODE, "上传失败：code=" + res);
            }
            conn.disconnect();
        } catch (Exception e) {
            // Any I/O or URL failure ends the upload with code 3 and the exception message.
            e.printStackTrace();
            sendMessage(listener, UPLOAD_SERVER_ERROR_CODE, "上传失败：error=" + e.getMessage());
        }
    }

    /**
     * Does nothing when no listener was registered.
     */
    private void sendMessage(OnUploadProcessListener listener, int responseCode, String responseMessage) {
        if (listener != null) {
            listener.onUploadDone(responseCode, responseMessage);
        }
    }

    /**
     * 上传监听
     */
    public interface OnUploadProcessListener {
        /** 上传结束, responseCode为1时message是服务器返回的内容 */
        void onUploadDone(int responseCode, String message);

        /** 上传中 */
        void onUploadProcess(int uploadSize);

        /** 准备上传 */
        void initUpload(int fileSize);
    }
}
