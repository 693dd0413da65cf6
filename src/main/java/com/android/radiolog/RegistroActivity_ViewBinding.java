/*
 * Fills the ten view fields of RegistroActivity from a view tree by resource id, and clears them
 * again on unbind. The one-argument constructor searches the activity's window decor view, so the
 * layout must already be set, as onCreate does before binding. The field target tells whether
 * bindings are live, so unbind works only once.
 */
package com.android.radiolog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RegistroActivity_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; unbind uses this as its only check against a second call.
     */
    private RegistroActivity target;

    @UiThread
    public RegistroActivity_ViewBinding(RegistroActivity target) {
        // The decor view holds the whole window, so any id in the content layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegistroActivity_ViewBinding(RegistroActivity target, View source) {
        this.target = target;

        // Each lookup throws if the view is absent or of another type, naming the field given in
        // the string.
        target.mdateTextView = Utils.findRequiredViewAsType(source, R.id.date, "field 'mdateTextView'", TextView.class);
        target.mGpsTextView = Utils.findRequiredViewAsType(source, R.id.latitud, "field 'mGpsTextView'", TextView.class);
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
        RegistroActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so a repeated unbind fails at the check above.
        this.target = null;

        // After this the activity's view fields are null, so methods such as Clear would then
        // fail.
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
