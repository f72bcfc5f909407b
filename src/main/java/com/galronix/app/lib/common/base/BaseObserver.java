/*
 * Wraps each request's response stream so subclasses see three outcomes: onSuccess when isSuccess
 * is true, onCodeError when a failed status comes in the body or in a ResponseErrorException, and
 * onFailure for transport and other errors. onRequestEnd runs first in both onNext and onError and
 * pairs with onRequestStart from onSubscribe. Exceptions thrown by onSuccess, onCodeError and
 * onFailure are caught and printed, so they never reach the stream. For HTTP errors the error body
 * is parsed as a BaseResponse so that session codes can trigger logoff through ActivityManager.
 */
package com.galronix.app.lib.common.base;

import android.accounts.NetworkErrorException;

import com.galronix.app.lib.common.R;
import com.galronix.app.lib.common.manager.ActivityManager;
import com.galronix.app.lib.common.retrofit.Exception.RequestException;
import com.galronix.app.lib.common.retrofit.Exception.ResponseErrorException;
import com.galronix.app.lib.common.retrofit.bean.BaseResponse;
import com.galronix.app.lib.common.utils.ToastUtil;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeoutException;

import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.adapter.rxjava2.HttpException;

/**
 * 接收到服务器返回的数据时做一层过滤，
 */
public abstract class BaseObserver<T> implements Observer<BaseResponse<T>> {

    /**
     * -1 by default; only API_LOGIN changes how onCodeError treats codes.
     */
    private int apiType = -1;
    public static final int API_LOGIN = 1;

    public BaseObserver() {

    }

    public BaseObserver(int apiType) {
        this.apiType = apiType;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // Passes the Disposable through so a subclass can keep it and cancel the request.
        onRequestStart(disposable);
    }

    @Override
    public void onNext(BaseResponse<T> result) {
        // Called before the branch so that, for example, a loading dialog closes whatever the
        // outcome.
        onRequestEnd();

        //如果服务器返回的是成功的状态 则走onSuccess回调
        if (result.isSuccess()) {
            //执行成功的回调
            try {
                onSuccess(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                //走失败的回调；一般为提示用户
                onCodeError(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        onRequestEnd();
        try {
            // These connectivity errors show a network toast and call onFailure with
            // isNetWorkError true; every other path passes false.
            if (e instanceof ConnectException
                    || e instanceof TimeoutException
                    || e instanceof NetworkErrorException
                    || e instanceof UnknownHostException
                    || e instanceof SocketTimeoutException) {
                ToastUtil.showShort(R.string.network_isnot_smooth);
                onFailure(e, true);
            } else {
                if (e instanceof ResponseErrorException) {
                    // A failed status carried by an exception gets the same onCodeError handling
                    // as a failed response in onNext.
                    onCodeError(((ResponseErrorException) e).getBaseResponse());
                } else if (e instanceof HttpException) {
                    ToastUtil.showShort(RequestException.Companion.getMessage(e));
                    HttpException httpException = (HttpException) e;
                    try {
                        ResponseBody errorBody = httpException.response().errorBody();
                        BufferedSource source = errorBody.source();
                        // Asks for the whole body; the buffer is then cloned so reading the string
                        // does not consume the source.
                        source.request(Long.MAX_VALUE); // request the entire body.
                        Buffer buffer = source.buffer();
                        // Falls back to UTF-8 when the content type names no charset; a missing
                        // content type throws and ends in onFailure.
                        Charset charset = errorBody.contentType().charset(Charset.forName("UTF-8"));
                        String rsp = buffer.clone().readString(charset);
                        BaseResponse baseResponse = new Gson().fromJson(rsp, BaseResponse.class);
                        // Codes -207 to -200 and -105 log the user off; any other code reports
                        // onFailure. A non-numeric code throws and ends in onFailure too.
                        if ((Integer.parseInt(baseResponse.getCode()) >= -207 && Integer.parseInt(baseResponse.getCode()) <= -200)
                                || Integer.parseInt(baseResponse.getCode()) == -105) {
                            //进入登录页面
                            ActivityManager.getInstance().logoff();
                        } else {
                            onFailure(e, false);
                        }
                    } catch (Exception e2) {
                        // Any parse failure, including an empty or non-JSON body, reports the
                        // original HttpException, not e2.
                        onFailure(e, false);
                    }
                } else {
                    onFailure(e, false);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 执行开始请求的方法；
     * 我们一般请求代码写在该方法内，例如：显示dialog等
     */
    protected void onRequestStart(Disposable disposable) {

    }

    protected abstract void onSuccess(BaseResponse<T> response) throws Exception;

    /**
     * 执行请求结束的方法；
     * 我们一般请求代码写在该方法内，例如：隐藏dialog等
     */
    protected void onRequestEnd() {

    }

    /**
     * 获取到数据，但数据状态码表示失败
     *
     * @throws Exception 异常
     */
    protected void onCodeError(BaseResponse<T> baseResponse) throws Exception {
        // For login calls, codes "-102" and "-103" show their own message and return early,
        // skipping the logoff check and the server message.
        if (apiType == API_LOGIN) {
            switch (baseResponse.getCode()) {
                case "-102":
                    ToastUtil.showShort("用户不存在");
                    return;
                case "-103":
                    ToastUtil.showShort("密码错误");
                    return;
            }
        }
        // Example: code -203 lies within -207..-200, so logoff runs and the server message is
        // still shown; code -1 only shows the message. A non-numeric code throws
        // NumberFormatException, which the calling method catches.
        if ((Integer.parseInt(baseResponse.getCode()) >= -207 && Integer.parseInt(baseResponse.getCode()) <= -200)
                || Integer.parseInt(baseResponse.getCode()) == -105) {
            //进入登录页面
            ActivityManager.getInstance().logoff();
        }
        ToastUtil.showShort(baseResponse.getMessage());
    }


    /**
     * 请求失败
     *
     * @throws Exception 异常
     */
    protected abstract void onFailure(Throwable throwable, boolean isNetWorkError) throws Exception;

    /**
     * Nothing to do here, because onRequestEnd has already run in onNext.
     */
    @Override
    public void onComplete() {

    }

}
