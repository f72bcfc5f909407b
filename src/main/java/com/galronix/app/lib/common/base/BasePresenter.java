/*
 * Holds one Disposable set by subclasses; unsubscribe disposes it if it is still live, and
 * BaseActivity calls this on destroy.
 */
package com.galronix.app.lib.common.base;

import io.reactivex.disposables.Disposable;

public abstract class BasePresenter {
    protected Disposable disposable;

    protected void unsubscribe() {
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }
}
