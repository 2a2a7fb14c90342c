/*
 * Gives every request state hook an empty body, so subclasses override only what they need.
 */
package net.renvatec.listener;

public abstract class DefaultReqStateListener implements BaseRequestStateListener {

  @Override
  public void postRequest() {

  }
  @Override
  public void preRequest() {

  }
  @Override
  public void error(String errorMsg) {

  }
  @Override
  public void error(String errorMsg,int erroCode) {

  }
}
