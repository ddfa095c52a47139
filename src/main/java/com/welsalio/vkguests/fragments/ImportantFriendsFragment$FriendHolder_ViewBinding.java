/*
 * Attaches a friend row's views to a FriendHolder and later detaches them. The constructor finds
 * the image, name text and online marker by id in the row view, stores them in the holder's
 * fields, and fails if any of them is missing or has the wrong type. unbind then nulls both the
 * target and those fields.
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

public class ImportantFriendsFragment$FriendHolder_ViewBinding implements Unbinder {
  private ImportantFriendsFragment.FriendHolder target;

  @UiThread
  public ImportantFriendsFragment$FriendHolder_ViewBinding(ImportantFriendsFragment.FriendHolder target,
      View source) {
    this.target = target;

    target.iUser = Utils.findRequiredViewAsType(source, R.id.iUser, "field 'iUser'", ImageView.class);
    target.tFullName = Utils.findRequiredViewAsType(source, R.id.tFullName, "field 'tFullName'", TextView.class);
    target.vOnline = Utils.findRequiredView(source, R.id.vOnline, "field 'vOnline'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ImportantFriendsFragment.FriendHolder target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iUser = null;
    target.tFullName = null;
    target.vOnline = null;
  }
}
