/*
 * Fills a GuestsRatingFragment.GuestRatingHolder's five view fields from one row view by id, and
 * unbind nulls them again so the holder stops referring to that row's views.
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

public class GuestsRatingFragment$GuestRatingHolder_ViewBinding implements Unbinder {
  private GuestsRatingFragment.GuestRatingHolder target;

  @UiThread
  public GuestsRatingFragment$GuestRatingHolder_ViewBinding(GuestsRatingFragment.GuestRatingHolder target,
      View source) {
    this.target = target;

    target.iUser = Utils.findRequiredViewAsType(source, R.id.iUser, "field 'iUser'", ImageView.class);
    target.tFullName = Utils.findRequiredViewAsType(source, R.id.tFullName, "field 'tFullName'", TextView.class);
    // vOnline is kept as a plain View, so findRequiredView checks only that the id exists, not the
    // type.
    target.vOnline = Utils.findRequiredView(source, R.id.vOnline, "field 'vOnline'");
    target.tVisitCount = Utils.findRequiredViewAsType(source, R.id.tVisitCount, "field 'tVisitCount'", TextView.class);
    target.tInfoCount = Utils.findRequiredViewAsType(source, R.id.tInfoCount, "field 'tInfoCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuestsRatingFragment.GuestRatingHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes a repeated unbind throw at the check above
    // instead of running twice.
    this.target = null;

    target.iUser = null;
    target.tFullName = null;
    target.vOnline = null;
    target.tVisitCount = null;
    target.tInfoCount = null;
  }
}
