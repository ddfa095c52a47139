/*
 * Butter Knife binding for OnlineMonitorFragment: the constructor assigns the RecyclerView found
 * by id to the fragment's recyclerView field, and unbind sets it back to null.
 */
package com.welsalio.vkguests.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsalio.vkguests.R;

public class OnlineMonitorFragment_ViewBinding implements Unbinder {
  private OnlineMonitorFragment target;

  @UiThread
  public OnlineMonitorFragment_ViewBinding(OnlineMonitorFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineMonitorFragment target = this.target;
    // Because target is nulled right after this check, a repeated unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
