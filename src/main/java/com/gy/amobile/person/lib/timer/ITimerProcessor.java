package com.gy.amobile.person.lib.timer;

/**
 * Timer 处理者
 **/
public interface ITimerProcessor {
    /**
     * 定时周期性被调用的方法
     */
    void process();
}
