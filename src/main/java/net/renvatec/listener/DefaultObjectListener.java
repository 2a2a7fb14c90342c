/*
 * Object listener base whose error callback does nothing, so subclasses need not handle errors.
 */
package net.renvatec.listener;

import com.selmetix.sky.api.BaseHandle;

import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.model.Error;
import net.renvatec.model.Token;

public abstract class DefaultObjectListener<T> extends BaseRequestObjectListener<T> {
  /**
   * Errors are silently dropped unless a subclass overrides this.
   */
  @Override
  public void onError(Error error, Token<?> token, BaseHandle context, Object request) {

  }
}
