/*
 * Adapts an HttpClient protobuf result callback onto callback. Failures pass straight to
 * callback.a. A success string is first passed with owner to a.access$6700, and that result is
 * delivered.
 */
package com.baidu.platform.comapi.a;

import com.baidu.mapapi.http.HttpClient;

class ResultCallbackAdapter
    extends HttpClient.ProtoResultCallback
{
    final a.a_2 callback;
    
    ResultCallbackAdapter(a outer, a.a_2 resultcallback)
    {
        super();
        owner = outer;
        callback = resultcallback;
    }

    public void onFailed(HttpClient.HttpStateError httpstateerror)
    {
        callback.a(httpstateerror);
    }

    public void onSuccess(String s)
    {
        callback.a(a.access$6700(owner, s));
    }

    final a owner;
}
