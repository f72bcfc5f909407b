package com.galronix.app.datacollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.galronix.app.crm.CrmTestRunner;
import com.galronix.app.crm.Screens;
import com.galronix.app.datacollection.bean.Constants;
import com.galronix.lib.retrofit.extension.TokenAuthenticator;
import com.galronix.lib.retrofit.extension.exception.RequestException;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.HttpException;

@RunWith(CrmTestRunner.class)
public class DataCollectionTest {

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    /** Counts the stored rows off the main thread, as Room asks. */
    private static int rows() {
        int[] count = new int[1];
        Thread query = new Thread(() -> count[0] = EavDcConfig.INSTANCE.getRespository().getDb().getCommonDao().getDatas(100).size());
        query.start();
        try {
            query.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return count[0];
    }

    private static void idleWhile(java.util.function.BooleanSupplier waiting) throws InterruptedException {
        for (int i = 0; i < 80 && waiting.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void eventsAreStoredThenUploadedInABatchAndDeleted() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        idleWhile(() -> EavDcConfig.INSTANCE.getRespository() == null);
        EavDcConfig.INSTANCE.setMUserId(7);
        for (int i = 0; i < Constants.INSTANCE.getMAX_UPLOAD(); i++) {
            EavDcAgent.INSTANCE.onEvent(app, "crm_event_" + i, "test", "ok", null, null);
        }
        idleWhile(() -> rows() < Constants.INSTANCE.getMAX_UPLOAD());
        assertEquals(Constants.INSTANCE.getMAX_UPLOAD(), rows());

        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        Robolectric.buildService(EavDcService.class).create().startCommand(0, 1);
        List<JsonObject> stored = CrmTestRunner.server.store().dcEvents;
        // the service subscribes to its timer on an io thread: tick until a batch has arrived
        for (int i = 0; i < 10 && stored.isEmpty(); i++) {
            Thread.sleep(300);
            Thread tick = new Thread(() -> clock.advanceTimeBy(Constants.INSTANCE.getINTERVAL(), Constants.INSTANCE.getTIME_UNIT()));
            tick.start(); // off the main thread, where Room refuses to query
            tick.join();
            idleWhile(stored::isEmpty);
        }
        idleWhile(() -> rows() > 0);

        assertEquals(0, rows());
        synchronized (CrmTestRunner.server.store()) {
            assertEquals(Constants.INSTANCE.getMAX_UPLOAD(), stored.size());
            JsonObject first = stored.get(0);
            assertEquals("Crm", first.get("app_name").getAsString());
            java.util.Set<String> codes = new java.util.HashSet<>();
            for (JsonObject event : stored) codes.add(event.get("action_code").getAsString());
            assertTrue(codes.contains("crm_event_0") && codes.contains("crm_event_19")); // saved in parallel: any order
            assertEquals(7, first.get("uid").getAsInt());
            assertTrue(first.has("did"));
        }
    }

    @Test
    public void aRetryRejectedAgainIsNotRefreshedAgain() throws Exception {
        Screens.login("admin", "admin123");
        Request retry = new Request.Builder().url(CrmTestRunner.server.url() + "/jimu-point/jimu_point")
                .header("X-Authorization", "Bearer expired").build();
        okhttp3.Response rejected = new okhttp3.Response.Builder().request(retry).protocol(Protocol.HTTP_1_1)
                .code(401).message("Unauthorized").build();
        assertNull(new TokenAuthenticator(CrmTestRunner.server.url() + "/", null).authenticate(null, rejected));
    }

    @Test
    public void a401WithoutJsonIsHandled() {
        RequestException.ResponeThrowable handled = RequestException.Companion.handleException(new HttpException(
                retrofit2.Response.error(401, ResponseBody.create(MediaType.get("text/html"), "<html>Unauthorized</html>"))));
        assertEquals(RequestException.ERROR.INSTANCE.getHTTP_ERROR(), handled.getCode());
    }
}
