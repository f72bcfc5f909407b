/*
 * Loading-state and toast calls that a presenter can make on a screen.
 */
package com.galronix.app.lib.common.base;

public interface BaseView {

    void startRequest(String... str);

    void stopRequest();

    void showToast(String str);

    void showToast(int id);
}
