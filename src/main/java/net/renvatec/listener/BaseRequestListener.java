package net.renvatec.listener;

import com.selmetix.sky.api.BaseHandle;

import net.renvatec.model.Error;
import net.renvatec.model.Token;

/**
 * 请求失败的代理
 */
public interface BaseRequestListener {

  /**
   * 错误
   *
   * @param error 错误类型
   * @param token 错误发生调用的函数口令
   */
  public void onError(Error error, Token<?> token, BaseHandle context, Object request);
}
