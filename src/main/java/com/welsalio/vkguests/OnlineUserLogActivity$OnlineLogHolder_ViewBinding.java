/*
 * Connects an OnlineLogHolder's date, state and background fields to the views with matching ids
 * inside the row view, and nulls them again on unbind. findRequiredViewAsType throws if a view is
 * missing or has another type, so the row layout must contain all three ids.
 */
package com.welsalio.vkguests;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OnlineUserLogActivity$OnlineLogHolder_ViewBinding implements Unbinder {
  private OnlineUserLogActivity.OnlineLogHolder target;

  @UiThread
  public OnlineUserLogActivity$OnlineLogHolder_ViewBinding(OnlineUserLogActivity.OnlineLogHolder target,
      View source) {
    this.target = target;

    target.tDate = Utils.findRequiredViewAsType(source, R.id.tDate, "field 'tDate'", TextView.class);
    target.tState = Utils.findRequiredViewAsType(source, R.id.tState, "field 'tState'", TextView.class);
    target.lBg = Utils.findRequiredViewAsType(source, R.id.lBg, "field 'lBg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineUserLogActivity.OnlineLogHolder target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tDate = null;
    target.tState = null;
    target.lBg = null;
  }
}
