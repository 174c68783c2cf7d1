/*
 * StringBody and ParcelBody implement this by turning their value into these bytes.
 */
package com.vivo.vipc.databus.interfaces;

/**
 * 请求/返回的数据体
 */
public interface Body {
    byte[] data();
}
