/*
 * Connects the ten EditText fields of ChangeRegistroActivity to views of its layout and releases
 * them again. A constructor looks up each id under a root view and assigns the field directly.
 * unbind sets every field back to null and can be called once.
 */
package com.android.radiolog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChangeRegistroActivity_ViewBinding implements Unbinder {
  private ChangeRegistroActivity target;

  @UiThread
  public ChangeRegistroActivity_ViewBinding(ChangeRegistroActivity target) {
    // Uses the window's decor view as root, so ids anywhere in the activity's layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeRegistroActivity_ViewBinding(ChangeRegistroActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not an EditText; the
    // quoted field name goes into that error message.
    target.mdateTextView = Utils.findRequiredViewAsType(source, R.id.date, "field 'mdateTextView'", EditText.class);
    target.mGpsTextView = Utils.findRequiredViewAsType(source, R.id.latitud, "field 'mGpsTextView'", EditText.class);
    target.mStationEditText = Utils.findRequiredViewAsType(source, R.id.station, "field 'mStationEditText'", EditText.class);
    target.mFrequencyEditText = Utils.findRequiredViewAsType(source, R.id.frequency, "field 'mFrequencyEditText'", EditText.class);
    target.mModeEditText = Utils.findRequiredViewAsType(source, R.id.mode, "field 'mModeEditText'", EditText.class);
    target.mReferenceEditText = Utils.findRequiredViewAsType(source, R.id.reference, "field 'mReferenceEditText'", EditText.class);
    target.mRxEditText = Utils.findRequiredViewAsType(source, R.id.rx, "field 'mRxEditText'", EditText.class);
    target.mRtEditText = Utils.findRequiredViewAsType(source, R.id.rt, "field 'mRtEditText'", EditText.class);
    target.mEmailEditText = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmailEditText'", EditText.class);
    target.mCommentsEditText = Utils.findRequiredViewAsType(source, R.id.comments, "field 'mCommentsEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeRegistroActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding keeps no reference to the activity afterwards.
    this.target = null;

    target.mdateTextView = null;
    target.mGpsTextView = null;
    target.mStationEditText = null;
    target.mFrequencyEditText = null;
    target.mModeEditText = null;
    target.mReferenceEditText = null;
    target.mRxEditText = null;
    target.mRtEditText = null;
    target.mEmailEditText = null;
    target.mCommentsEditText = null;
  }
}
