/*
 * Assigns the PlayStore and Send TextViews of ContactUsFragment from a given root view and clears
 * them in unbind. Unlike the activity bindings it has only the constructor that takes that root,
 * so the caller must supply the fragment's view.
 */
package com.android.radiolog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ContactUsFragment_ViewBinding implements Unbinder {
  private ContactUsFragment target;

  @UiThread
  public ContactUsFragment_ViewBinding(ContactUsFragment target, View source) {
    this.target = target;

    target.PlayStore = Utils.findRequiredViewAsType(source, R.id.play_store, "field 'PlayStore'", TextView.class);
    target.Send = Utils.findRequiredViewAsType(source, R.id.send_email, "field 'Send'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactUsFragment target = this.target;
    // Calling unbind a second time throws, as target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.PlayStore = null;
    target.Send = null;
  }
}
