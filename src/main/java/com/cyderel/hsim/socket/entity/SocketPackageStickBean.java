/*
 * Carries the result of scanning received bytes for the protocol's two start bytes, as produced by
 * ByteUtil.checkifStertPakeage.
 */
package com.cyderel.hsim.socket.entity;

/**
 * socket粘包实体类
 */
public class SocketPackageStickBean  {
    private boolean isHsHead;//是否是我们的协议
    /**
     * Stays 0 both when the marker sits at the first byte and when no marker was found, so read
     * isHsHead first.
     */
    private int startindex;//如果有粘包存在，标记一个起点

    public boolean isHsHead() {
        return isHsHead;
    }

    public void setHsHead(boolean hsHead) {
        isHsHead = hsHead;
    }

    public int getStartindex() {
        return startindex;
    }

    public void setStartindex(int startindex) {
        this.startindex = startindex;
    }
}
