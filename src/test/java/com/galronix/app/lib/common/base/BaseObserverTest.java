package com.galronix.app.lib.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.galronix.app.crm.CrmTestRunner;
import com.galronix.app.lib.common.base.mvp.AsPresenter;
import com.galronix.app.lib.common.preference.SharedPreferenceHelper;
import com.galronix.app.lib.common.retrofit.bean.BaseResponse;
import com.galronix.app.lib.common.utils.UnitUtil;
import com.galronix.app.lib.ui.dialog.PicturePreviewDialog;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.adapter.rxjava2.HttpException;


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

    private static HttpException httpError(int status, String type, String body) {
        return new HttpException(Response.error(status, ResponseBody.create(MediaType.get(type), body)));
    }

    @Test
    public void httpErrorStatusesReportFailure() {
        observer.onError(httpError(500, "application/json", "{\"code\":\"000500\",\"message\":\"Server error\"}"));
        assertEquals("failure:false;", calls.toString());
        observer.onError(httpError(401, "text/html", "<html>Unauthorized</html>"));
        assertEquals("failure:false;failure:false;", calls.toString());
        assertEquals(app.getString(com.galronix.app.lib.common.R.string.unknown_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void presenterPassesOnEveryLoadingMessage() {
        List<String> shown = new ArrayList<>();
        AsPresenter presenter = new AsPresenter(new BaseView() {
            public void startRequest(String... str) {
                shown.add(Arrays.toString(str));
            }

            public void stopRequest() {
            }

            public void showToast(String str) {
            }

            public void showToast(int id) {
            }
        });
        presenter.startRequest();
        presenter.startRequest("Saving", "Please wait");
        assertEquals("[[], [Saving, Please wait]]", shown.toString());
    }

    @Test
    public void unitsKeepTheirDecimalsInAnyLocale() {
        assertEquals(13333334f, UnitUtil.INSTANCE.mu2SquareMetre(20000f), 1f);
        assertEquals(0f, UnitUtil.INSTANCE.squareMetre2Hectare(1.2345f), 0f);
        assertEquals(1.1f, UnitUtil.INSTANCE.roundDecimals(1.1f, 2), 0f);
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(1.24f, UnitUtil.INSTANCE.roundDecimals(1.231f, 2), 0f);
            assertEquals(1.5, UnitUtil.INSTANCE.keepDecimalPlaces(1.5, 2), 0);
        } finally {
            Locale.setDefault(locale);
        }
    }

    private static int pages(Dialog dialog) {
        return ((ViewPager) dialog.findViewById(com.galronix.app.lib.ui.R.id.previewVp)).getAdapter().getCount();
    }

    @Test
    public void picturePreviewPagesTheRefreshedList() {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("a.jpg", "b.jpg"));
        PicturePreviewDialog own = new PicturePreviewDialog(app, urls, 0);
        urls.add("c.jpg");
        own.reflesh(urls);
        assertEquals(3, pages(own));
        PicturePreviewDialog empty = new PicturePreviewDialog(app, null, 0);
        empty.reflesh(urls);
        assertEquals(3, pages(empty));
    }
}
