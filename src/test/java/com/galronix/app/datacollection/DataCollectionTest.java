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
import com.galronix.app.util.DateUtil;
import com.galronix.app.util.DoubleDecimalHelp;
import com.galronix.app.util.FormatUtil;
import com.galronix.app.util.extensions.BindDataKt;
import com.galronix.lib.retrofit.extension.TokenAuthenticator;
import com.galronix.lib.retrofit.extension.exception.RequestException;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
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
        // A one-element array lets the lambda hand its count back, and join makes that count
        // visible here before it is returned.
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
        // Polls at most 80 times, 25 ms apart (about 2 s), running the main looper each time; a
        // timeout returns quietly and the caller's assertions decide.
        for (int i = 0; i < 80 && waiting.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts the upload service and ticks its clock until the stand-in has taken a batch; returns that batch. */
    private static List<JsonObject> uploadABatch() throws Exception {
        TestScheduler clock = new TestScheduler();
        // From here on every computation scheduler is the test clock, so the service's timer fires
        // only when the clock is advanced.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        Robolectric.buildService(EavDcService.class).create().startCommand(0, 1);
        List<JsonObject> stored = CrmTestRunner.server.store().dcEvents;
        int before;
        // Server threads append to the store, so reads of its lists lock the store as the writers
        // do.
        synchronized (CrmTestRunner.server.store()) {
            before = stored.size();
        }
        // the service subscribes to its timer on an io thread: tick until a batch has arrived
        for (int i = 0; i < 10 && stored.size() == before; i++) {
            // An advance made before the io thread has subscribed fires nothing, hence the pause
            // and up to 10 rounds of ticking.
            Thread.sleep(300);
            Thread tick = new Thread(() -> clock.advanceTimeBy(Constants.INSTANCE.getINTERVAL(), Constants.INSTANCE.getTIME_UNIT()));
            tick.start(); // off the main thread, where Room refuses to query
            tick.join();
            idleWhile(() -> stored.size() == before);
        }
        // The batch arriving is not enough; this waits until the uploaded rows have also been
        // deleted locally.
        idleWhile(() -> rows() > 0);
        synchronized (CrmTestRunner.server.store()) {
            // Copies only the records added since the start, so later server writes do not change
            // the returned list.
            return new ArrayList<>(stored.subList(before, stored.size()));
        }
    }

    private static void logEvents(String prefix) throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        // The repository is created after the app starts, so logging waits for it first.
        idleWhile(() -> EavDcConfig.INSTANCE.getRespository() == null);
        // User 7 is checked later as the uploaded "uid".
        EavDcConfig.INSTANCE.setMUserId(7);
        for (int i = 0; i < Constants.INSTANCE.getMAX_UPLOAD(); i++) {
            EavDcAgent.INSTANCE.onEvent(app, prefix + i, "test", "ok", null, null);
        }
        // Saving is asynchronous, so this waits until all MAX_UPLOAD rows are in the store before
        // asserting the count.
        idleWhile(() -> rows() < Constants.INSTANCE.getMAX_UPLOAD());
        assertEquals(Constants.INSTANCE.getMAX_UPLOAD(), rows());
    }

    @Test
    public void eventsAreStoredThenUploadedInABatchAndDeleted() throws Exception {
        logEvents("crm_event_");
        List<JsonObject> stored = uploadABatch();

        assertEquals(0, rows());
        assertEquals(Constants.INSTANCE.getMAX_UPLOAD(), stored.size());
        JsonObject first = stored.get(0);
        assertEquals("Crm", first.get("app_name").getAsString());
        java.util.Set<String> codes = new java.util.HashSet<>();
        for (JsonObject event : stored) codes.add(event.get("action_code").getAsString());
        // Only the first and last numbered codes are checked, because the order of the saved
        // events is not fixed.
        assertTrue(codes.contains("crm_event_0") && codes.contains("crm_event_19")); // saved in parallel: any order
        assertEquals(7, first.get("uid").getAsInt());
        assertTrue(first.has("did"));
    }

    @Test
    public void aBatchRetriedFromTheCacheIsDeletedOnceUploaded() throws Exception {
        logEvents("crm_retry_");
        // the batch whose upload failed last time waits in the cache
        Thread read = new Thread(() -> EavDcConfig.INSTANCE.setCache(new ArrayList<>(
                EavDcConfig.INSTANCE.getRespository().getDb().getCommonDao().getDatas(Constants.INSTANCE.getMAX_UPLOAD()))));
        // The cache is filled off the main thread with the same rows that are in the store, so the
        // test shows that uploading from the cache also deletes them.
        read.start();
        read.join();

        assertEquals(Constants.INSTANCE.getMAX_UPLOAD(), uploadABatch().size());
        assertEquals(0, rows());
    }

    @Test
    public void timesReadAndPrintOnTheTwentyFourHourClock() {
        // Calendar months count from zero, hence NOVEMBER; 20:30 shows the hour is printed as 20,
        // not 08.
        long evening = new GregorianCalendar(2017, Calendar.NOVEMBER, 16, 20, 30, 0).getTimeInMillis();
        assertEquals("2017-11-16 20:30:00", DateUtil.getY_M_d_H_m_s(evening));
        assertEquals(1, DateUtil.compareDate("2017-11-16 12:30:00", "2017-11-16 08:00:00", true));
    }

    @Test
    public void aDateWithoutTimeOrNotADateIsReturnedNotThrown() {
        assertEquals("11-16", DateUtil.getM_D("2017-11-16"));
        assertEquals("11-16", DateUtil.getM_D("2017-11-16 20:30:00"));
        assertEquals("unknown", DateUtil.getM_D("unknown"));
        assertEquals("unknown", DateUtil.getY_M_d_H_m_s("unknown"));
    }

    @Test
    public void decimalsRoundUnderACommaLocale() {
        Locale locale = Locale.getDefault();
        // German formatting uses a comma as the decimal separator; the finally block restores the
        // default locale for the other tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(3.14, DoubleDecimalHelp.INSTANCE.keepDecimal(3.14159, 2), 0);
            assertEquals(116.3974, FormatUtil.latLngFormat(116.3974), 0);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void anObjectNoLongerUsedLeavesItsChangePublisher() throws InterruptedException {
        Object owner = new Object();
        BindDataKt.getDataChangePublisher(owner);
        WeakReference<Object> ref = new WeakReference<>(owner);
        // After this, only the weak reference and whatever the publisher keeps can reach the
        // owner; it being collected shows the owner is not held strongly.
        owner = null;
        for (int i = 0; i < 20 && ref.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(ref.get());
    }

    @Test
    public void aRetryRejectedAgainIsNotRefreshedAgain() throws Exception {
        // Logging in stores real tokens. The rejected request already carries a bearer header, so
        // it counts as a retry, and a null result means no second refresh is attempted.
        Screens.login("admin", "admin123");
        Request retry = new Request.Builder().url(CrmTestRunner.server.url() + "/jimu-point/jimu_point")
                .header("X-Authorization", "Bearer expired").build();
        okhttp3.Response rejected = new okhttp3.Response.Builder().request(retry).protocol(Protocol.HTTP_1_1)
                .code(401).message("Unauthorized").build();
        assertNull(new TokenAuthenticator(CrmTestRunner.server.url() + "/", null).authenticate(null, rejected));
    }

    @Test
    public void a401WithoutJsonIsHandled() {
        // The 401 body is HTML, not JSON; handling must still map it to HTTP_ERROR instead of
        // throwing.
        RequestException.ResponeThrowable handled = RequestException.Companion.handleException(new HttpException(
                retrofit2.Response.error(401, ResponseBody.create(MediaType.get("text/html"), "<html>Unauthorized</html>"))));
        assertEquals(RequestException.ERROR.INSTANCE.getHTTP_ERROR(), handled.getCode());
    }
}
