/*
 * Declares start and stop hooks for a presenter's subscriptions.
 */
package com.galronix.app.lib.common.base;

public interface BsPrensenter {
    void subscribe();

    void unsubscribe();
}
