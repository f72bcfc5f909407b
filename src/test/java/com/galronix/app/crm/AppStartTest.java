/*
 * Runs under CrmTestRunner so that the app starts against StubServer. Checks that App registers
 * itself with AppConfig and builds URL_DATA from the server's address. After the delayed
 * data-collection start, it also checks that the repository opens "dc.db" and that EavDcService
 * was started.
 */
package com.galronix.app.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galronix.app.datacollection.EavDcConfig;
import com.galronix.app.datacollection.EavDcService;
import com.galronix.app.lib.common.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(CrmTestRunner.class)
public class AppStartTest {

    /** Waits (bounded) for the data collection's delayed start, running the main looper meanwhile. */
    static void awaitDataCollection() throws InterruptedException {
        // Up to 100 rounds of 50 ms, about 5 s. Idling the main looper each time lets posted
        // start-up work run. The loop never fails by itself; the assertNotNull after it does.
        for (int i = 0; i < 100 && EavDcConfig.INSTANCE.getRespository() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void applicationStartsWhole() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, AppConfig.getApplication());
        assertEquals(CrmTestRunner.server.url() + "/crm/", AppConfig.URL_DATA);
        awaitDataCollection();
        assertNotNull(EavDcConfig.INSTANCE.getRespository());
        assertEquals("dc.db", EavDcConfig.INSTANCE.getRespository().getDb().getOpenHelper().getDatabaseName());
        // Takes the first start recorded on the application's shadow, so the service must be the
        // first one started.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(EavDcService.class.getName(), service.getComponent().getClassName());
    }
}
