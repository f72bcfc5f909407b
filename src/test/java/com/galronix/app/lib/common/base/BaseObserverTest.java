package com.galronix.app.lib.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.galronix.app.crm.CrmTestRunner;
import com.galronix.app.lib.common.preference.SharedPreferenceHelper;
import com.galronix.app.lib.common.retrofit.bean.BaseResponse;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ConnectException;


@RunWith(CrmTestRunner.class)
public class BaseObserverTest {
    private final StringBuilder calls = new StringBuilder();
    private final BaseObserver<Object> observer = new BaseObserver<Object>() {
        @Override
        protected void onSuccess(BaseResponse<Object> response) {
            calls.append("success;");
        }

        @Override
        protected void onFailure(Throwable throwable, boolean isNetWorkError) {
            calls.append("failure:").append(isNetWorkError).append(';');
        }
    };
    private Application app;

    @Before
    public void loggedIn() {
        app = RuntimeEnvironment.getApplication();
        SharedPreferenceHelper.setLogin(true);
    }

    private static BaseResponse<Object> response(String code, String message) {
        return new Gson().fromJson("{\"code\":\"" + code + "\",\"message\":\"" + message + "\"}", BaseResponse.class);
    }

    @Test
    public void successAndCodeErrorsAreRouted() {
        observer.onNext(response("000000", "ok"));
        assertEquals("success;", calls.toString());
        observer.onNext(response("000001", "Contract not found"));
        assertEquals("success;", calls.toString());
        assertEquals("Contract not found", ShadowToast.getTextOfLatestToast());
        assertTrue(SharedPreferenceHelper.isLogin());
    }

    @Test
    public void tokenErrorCodeLogsOffAndOpensTheLaunchScreen() {
        observer.onNext(response("-105", "Logged in elsewhere"));
        assertFalse(SharedPreferenceHelper.isLogin());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.galronix.app.crm.WelcomeActivity", next.getComponent().getClassName());
        observer.onNext(response("-204", "Token expired"));
        assertNull("logged off once only", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void networkErrorReportsFailure() {
        observer.onError(new ConnectException());
        assertEquals("failure:true;", calls.toString());
        assertEquals(app.getString(com.galronix.app.lib.common.R.string.network_isnot_smooth), ShadowToast.getTextOfLatestToast());
    }
}
