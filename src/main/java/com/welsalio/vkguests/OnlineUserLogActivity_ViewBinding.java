/*
 * Assigns the online-log activity's recyclerView and toolbar fields from the given source view,
 * each through a required lookup that throws if its id is missing, and nulls both fields on
 * unbind. The target is cleared before the fields are reset, so a second unbind call throws
 * instead of running twice.
 */
package com.welsalio.vkguests;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OnlineUserLogActivity_ViewBinding implements Unbinder {
  private OnlineUserLogActivity target;

  @UiThread
  public OnlineUserLogActivity_ViewBinding(OnlineUserLogActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineUserLogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;
  }
}
