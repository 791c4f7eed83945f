/*
 * Abstract callback that receives one typed response value through onResponse.
 */
package com.cyderel.hsim.socket;

public abstract class SocketResponse<T> {
    public abstract void onResponse(T response);
}
