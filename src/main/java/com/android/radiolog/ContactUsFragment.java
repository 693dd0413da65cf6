package com.android.radiolog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The body of ContactActivity: one link to the app's store page and one to write to us.
 */
public class ContactUsFragment extends Fragment {

    @BindView(R.id.play_store) TextView PlayStore;
    @BindView(R.id.send_email) TextView Send;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        ButterKnife.bind(this, view);

        // Opens this app's page in the store app
        PlayStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + v.getContext().getPackageName())));
            }
        });

        // Opens a mail app addressed to the contact address
        Send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_SENDTO,
                        Uri.parse("mailto:" + getString(R.string.contact_email))));
            }
        });
        return view;
    }
}
