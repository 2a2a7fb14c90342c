/*
 * Supplies an empty onError so subclasses of BaseRequestListListener need not handle errors;
 * reported errors are ignored.
 */
package net.renvatec.listener;

import sky.context.SkyContext;

import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.Error;
import net.renvatec.model.Token;

public abstract class DefaultListListener<T> extends BaseRequestListListener<T> {

  @Override
  public void onError(Error error, Token<?> token, SkyContext context, Object request) {

  }
}
