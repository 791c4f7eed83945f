package com.gy.code.http;

/**
 * 请求方式
 */
public enum HttpMethod {
    GET, POST
}
