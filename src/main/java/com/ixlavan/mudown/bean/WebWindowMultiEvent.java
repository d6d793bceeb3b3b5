package com.ixlavan.mudown.bean;

/**
 * 打开多窗口的事件
 */

public class WebWindowMultiEvent {
}
