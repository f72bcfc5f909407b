/*
 * Calls initViews from the base constructor, before subclass field initializers run.
 */
package com.galronix.app.lib.common.base;

public abstract class BaseViewModel {

    public BaseViewModel() {
        initViews();
    }

    protected abstract void initViews();

}
