/*
 * Adapts the okhttputils Callback to two simpler hooks: the body is read as one String and passed
 * to success, and any failure calls the no-argument onError, discarding the call and exception.
 */
package com.velretix.musen.bean;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 自定义的OkHttp回调接口
 */
public abstract class OkCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response) throws Exception {
        // string() reads the whole body into memory and consumes it, so the body can't be read a
        // second time.
        return response.body().string();
    }

    @Override
    public void onError(Call call, Exception e) {
        onError();
    }

    @Override
    public void onResponse(String response) {
        success(response);
    }

    /**
     * 成功
     *
     * @param result
     */
    public abstract void success(String result);

    /**
     * 出错
     */
    public abstract void onError();
}
