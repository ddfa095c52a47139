/*
 * Attaches an online-state row's views to an OnlineStateHolder. The constructor finds the image,
 * name, online marker and last-visit text by id in the row view, stores them in the holder, and
 * fails on a missing or wrongly typed view. unbind nulls the target and all four fields; a second
 * call throws because the target is already cleared.
 */
package com.welsalio.vkguests.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsalio.vkguests.R;

public class OnlineMonitorFragment$OnlineStateHolder_ViewBinding implements Unbinder {
  private OnlineMonitorFragment.OnlineStateHolder target;

  @UiThread
  public OnlineMonitorFragment$OnlineStateHolder_ViewBinding(OnlineMonitorFragment.OnlineStateHolder target,
      View source) {
    this.target = target;

    target.iUser = Utils.findRequiredViewAsType(source, R.id.iUser, "field 'iUser'", ImageView.class);
    target.tFullName = Utils.findRequiredViewAsType(source, R.id.tFullName, "field 'tFullName'", TextView.class);
    target.vOnline = Utils.findRequiredView(source, R.id.vOnline, "field 'vOnline'");
    target.tLastVisit = Utils.findRequiredViewAsType(source, R.id.tLastVisit, "field 'tLastVisit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineMonitorFragment.OnlineStateHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iUser = null;
    target.tFullName = null;
    target.vOnline = null;
    target.tLastVisit = null;
  }
}
