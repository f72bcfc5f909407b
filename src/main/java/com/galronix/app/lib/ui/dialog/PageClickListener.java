/*
 * Callback that receives the int index of a clicked page.
 */
package com.galronix.app.lib.ui.dialog;

public interface PageClickListener {
  void click(int page);
}
