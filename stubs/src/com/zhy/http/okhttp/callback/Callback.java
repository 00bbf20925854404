// Stand-in for the OkHttp helper library's callback (com.zhy.http.okhttp.callback.Callback), not the
// real one: the three methods the app's OkCallback overrides.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Runs on okhttp's thread; its result goes to onResponse on the main thread. */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    /** Main thread: the request failed, the server answered with an error status, or parsing threw. */
    public abstract void onError(Call call, Exception e);

    /** Main thread: the parsed result. */
    public abstract void onResponse(T response);
}
