/*
 * Stand-in for the Baidu map SDK's HttpClient (com.baidu.mapapi.http): only the callback types that the SDK's own
 * request adapter (com/baidu/platform/comapi/a/ResultCallbackAdapter.java) builds on. The stand-in SDK sends no
 * requests.
 */
package com.baidu.mapapi.http;

public class HttpClient {

    public enum HttpStateError {
        NO_ERROR, NETWORK_ERROR, INNER_ERROR, REQUEST_ERROR, SERVER_ERROR
    }

    /** The outcome of one request: the response text, or why there is none. */
    public abstract static class ProtoResultCallback {
        public abstract void onSuccess(String result);

        public abstract void onFailed(HttpStateError error);
    }
}
