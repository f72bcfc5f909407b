/*
 * Declares an OkHttp interceptor whose intercept returns null without calling chain.proceed.
 */
package com.galronix.app.lib.common.retrofit.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {

  @Override
  public Response intercept(Chain chain) throws IOException {
    return null;
  }
}
