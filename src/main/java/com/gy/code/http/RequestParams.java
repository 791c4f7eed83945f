package com.gy.code.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次请求的地址、请求头、参数与方式
 */
public class RequestParams {

    private final String uri;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final Map<String, Object> params = new LinkedHashMap<String, Object>();
    private boolean asJsonContent;
    private boolean multipart;
    private int connectTimeout = 15 * 1000;
    private String saveFilePath;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    /**
     * 同名请求头后设的覆盖先设的；值为 null 的不发送
     */
    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * GET 时拼到地址上；POST 时放进请求体，值为 File 的在 multipart 中作为文件上传
     */
    public void addParameter(String name, Object value) {
        params.put(name, value);
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * POST 请求体为参数组成的 JSON 对象
     */
    public void setAsJsonContent(boolean asJsonContent) {
        this.asJsonContent = asJsonContent;
    }

    public boolean isAsJsonContent() {
        return asJsonContent;
    }

    /**
     * POST 请求体为 multipart/form-data
     */
    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    public boolean isMultipart() {
        return multipart;
    }

    /**
     * 连接超时，毫秒
     */
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * 设了保存路径则响应体写入该文件，回调得到 File；否则得到 String
     */
    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }
}
