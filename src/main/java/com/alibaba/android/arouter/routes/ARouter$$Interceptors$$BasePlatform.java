/*
 * Adds the login interceptor class to the interceptor map passed to loadInto, stored under integer
 * key 1.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;

import app.router.login.LoginInterceptor;

import java.util.Map;

public class ARouter$$Interceptors$$BasePlatform implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    // Map.put overwrites any class already stored under key 1.
    interceptors.put(1, LoginInterceptor.class);
  }
}
