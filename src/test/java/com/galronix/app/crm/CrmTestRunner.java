package com.galronix.app.crm;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubserver.StubServer;

/**
 * Robolectric runner that starts the stand-in backend (stubs/server) once per test JVM, before the app
 * starts, and points the app at it through the system property "crm.server". The server's classes stay
 * outside the sandboxes, so every test sees the one server and its store.
 */
public class CrmTestRunner extends RobolectricTestRunner {
    public static StubServer server;

    public CrmTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        synchronized (CrmTestRunner.class) {
            if (server == null) {
                server = StubServer.start(0);
                System.setProperty("crm.server", server.url());
            }
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass(CrmTestRunner.class.getName())
                .doNotAcquirePackage("stubserver")
                .doNotAcquirePackage("com.google.gson")
                .build();
    }
}
