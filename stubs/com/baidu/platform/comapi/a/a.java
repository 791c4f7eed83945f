/*
 * Stand-in for an internal class of the Baidu map SDK (com.baidu.platform.comapi.a.a) that the SDK's request
 * adapter (ResultCallbackAdapter, beside it in src/main/java) calls: its result callback and the step that turns a
 * response text into the delivered result. The stand-in SDK sends no requests, so nothing else of it is needed.
 */
package com.baidu.platform.comapi.a;

import com.baidu.mapapi.http.HttpClient;

public class a {

    /** Receives a request's result, or its failure. */
    public interface a_2 {
        void a(HttpClient.HttpStateError error);

        void a(String result);
    }

    /** The result delivered for a response text: the text without surrounding blanks. */
    static String access$6700(a owner, String response) {
        return response == null ? null : response.trim();
    }
}
