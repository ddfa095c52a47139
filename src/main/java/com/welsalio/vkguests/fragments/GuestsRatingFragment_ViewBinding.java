/*
 * Butter Knife binding for GuestsRatingFragment: the constructor fills the fragment's recyclerView
 * and tEmpty fields from the source view by id, and unbind sets them back to null, throwing if it
 * was already called.
 */
package com.welsalio.vkguests.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsalio.vkguests.R;

public class GuestsRatingFragment_ViewBinding implements Unbinder {
  private GuestsRatingFragment target;

  @UiThread
  public GuestsRatingFragment_ViewBinding(GuestsRatingFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // findRequiredViewAsType throws when the id is absent or the view is not a TextView, so a
    // layout without tEmpty fails here at bind time.
    target.tEmpty = Utils.findRequiredViewAsType(source, R.id.tEmpty, "field 'tEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuestsRatingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tEmpty = null;
  }
}
