/*
 * Checks that the drawer's contact item opens ContactActivity and that its two links start a store
 * page view for this package and a mail to the contact address.
 */
package com.android.radiolog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    @Test
    public void drawerOpensContactPageWhoseLinksOpenStoreAndMail() {
        // The intent returned for the contactUs drawer item must target ContactActivity; it is
        // then used to build the activity.
        Intent contact = TestSupport.startFromDrawer(R.id.contactUs);
        assertEquals(ContactActivity.class.getName(), contact.getComponent().getClassName());
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class, contact).setup().get();

        activity.findViewById(R.id.play_store).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The fragment takes the package name from the context, which here is the app's own
        // package.
        assertEquals("market://details?id=com.android.radiolog", store.getDataString());

        activity.findViewById(R.id.send_email).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + activity.getString(R.string.contact_email), mail.getDataString());
    }
}
