package com.ixlavan.mudown.bean;

/**
 * 关闭web窗口的事件
 */

public class WebWindowCloseAllEvent {
}
