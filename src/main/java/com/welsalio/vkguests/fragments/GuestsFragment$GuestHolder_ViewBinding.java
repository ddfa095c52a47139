/*
 * Fills a GuestsFragment.GuestHolder's view fields from one row view by id, and unbind later nulls
 * them so the holder no longer refers to that row's views.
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

public class GuestsFragment$GuestHolder_ViewBinding implements Unbinder {
  private GuestsFragment.GuestHolder target;

  @UiThread
  public GuestsFragment$GuestHolder_ViewBinding(GuestsFragment.GuestHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view has another
    // type, so a row layout missing these ids fails at construction.
    target.iUser = Utils.findRequiredViewAsType(source, R.id.iUser, "field 'iUser'", ImageView.class);
    target.tFullName = Utils.findRequiredViewAsType(source, R.id.tFullName, "field 'tFullName'", TextView.class);
    target.vOnline = Utils.findRequiredView(source, R.id.vOnline, "field 'vOnline'");
    target.tLastVisit = Utils.findRequiredViewAsType(source, R.id.tLastVisit, "field 'tLastVisit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuestsFragment.GuestHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is cleared first, a second unbind call hits the check above and throws.
    this.target = null;

    target.iUser = null;
    target.tFullName = null;
    target.vOnline = null;
    target.tLastVisit = null;
  }
}
