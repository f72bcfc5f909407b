/*
 * Adds fixed identification headers to every outgoing OkHttp request, plus a bearer token when one
 * can be found, before passing the request on down the chain.
 */
package com.galronix.app.lib.common.retrofit.interceptor;

import android.text.TextUtils;

import com.galronix.app.lib.common.bean.TokenBack;
import com.galronix.app.lib.common.config.AppConfig;
import com.galronix.app.lib.common.preference.SharedPreferenceHelper;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeadInterceptor implements Interceptor {


  public HeadInterceptor() {

  }

  @Override
  public Response intercept(Chain chain) throws IOException {

    Request originalRequest = chain.request();
    // header() replaces any existing X-Requester, while addHeader() appends, so a request that
    // already carries X-Language ends up with two; Locale.toString gives values such as "zh_CN".
    Request.Builder requestBuilder = originalRequest.newBuilder()
            .header("X-Requester", AppConfig.XRequester);
    //多语言请求头
    requestBuilder.addHeader("X-Language", Locale.getDefault().toString());
    //登录的token信息
    String token = AppConfig.XAuthorization;
    // The in-memory AppConfig token wins; the saved TokenBack is read only when that is empty, and
    // Authorization is set only when either source yields a non-empty token.
    if (TextUtils.isEmpty(token) && (SharedPreferenceHelper.getTokenBack() != null)) {
      token = ((TokenBack) SharedPreferenceHelper.getTokenBack()).getAccess_token();
    }
    if (!TextUtils.isEmpty(token)) {
      requestBuilder.header("X-Authorization", "Bearer " + token);
    }

    Request request = requestBuilder
            .build();
    return chain.proceed(request);
  }

}
