/*
 * Butter Knife binding for ImportantFriendsFragment: the constructor fills recyclerView,
 * bFindImportant and fUid from the source view and routes clicks on the button to onViewClicked;
 * unbind nulls the three fields and detaches that listener.
 */
package com.welsalio.vkguests.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsalio.vkguests.R;

public class ImportantFriendsFragment_ViewBinding implements Unbinder {
  private ImportantFriendsFragment target;

  /**
   * Kept only so unbind can remove the click listener after the fragment's fields are cleared.
   */
  private View viewFindImportant;

  @UiThread
  public ImportantFriendsFragment_ViewBinding(final ImportantFriendsFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bFindImportant, "field 'bFindImportant' and method 'onViewClicked'");
    target.bFindImportant = Utils.castView(view, R.id.bFindImportant, "field 'bFindImportant'", Button.class);
    viewFindImportant = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the main
    // thread after the previous one, so rapid taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.fUid = Utils.findRequiredViewAsType(source, R.id.fUid, "field 'fUid'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImportantFriendsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.bFindImportant = null;
    target.fUid = null;

    // Clearing the listener drops the anonymous class's reference to target, which it captured as
    // a final parameter.
    viewFindImportant.setOnClickListener(null);
    viewFindImportant = null;
  }
}
