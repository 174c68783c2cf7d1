package com.vivo.vipc.databus.interfaces;

import android.support.annotation.Nullable;

/**
 * Handle to one submitted request. onSubscribe starts it and unSubscribe stops listening for
 * replies.
 */
public interface AsyncCall {

  /**
   * 提交订阅
   * @param subscriber {@link Subscriber} 订阅者
   */
  void onSubscribe(@Nullable Subscriber subscriber);

  /**
   * 取消订阅
   * 定义了超时API AsyncCallTimeoutExt，超时也会自动调用
   */
  void unSubscribe();
}
