package com.weldatra.paysdk.observer;

/**
 * 定时启动的类要继承这个接口  实现添加监听者，去除监听者，发送监听数据等方法
 * 时间变动者接口
 */
public interface TimeChange {

    /**
     * 添加观察者
     */
    void addWatcher(SecondsWatcher watcher);

    /**
     * 去除观察者
     *
     */
    void removeWatcher(SecondsWatcher watcher);

    /**
     * 通知所有观察者
     */
    void noticeCurrentSeconds(String currentTime);

    /**
     * 清除所有观察者
     */
    void removeAllWatcher();
}
