/*
 * Declares the three non-null RxJava schedulers, for computation, io and UI work, that an
 * implementation supplies.
 */
package com.galronix.app.lib.common.utils.schedulers;

import android.support.annotation.NonNull;

import io.reactivex.Scheduler;

public interface BaseSchedulerProvider {

    @NonNull
    Scheduler computation();

    @NonNull
    Scheduler io();

    @NonNull
    Scheduler ui();
}
