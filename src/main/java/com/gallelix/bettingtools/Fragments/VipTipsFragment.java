/*
 * Shows a message held in MainActivity.vipMessage and offers two buttons. One logs an analytics
 * event and opens a web page, and the other opens an email composer addressed to a fixed contact.
 * The message is read when the view is created and again on each updateQuote call, so the host can
 * refresh it after the static value changes. The analytics instance is obtained in onAttach, so
 * the button handlers rely on the fragment being attached.
 */
package com.gallelix.bettingtools.Fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gallelix.bettingtools.MainActivity;
import com.gallelix.bettingtools.R;
import com.google.firebase.analytics.FirebaseAnalytics;

public class VipTipsFragment extends Fragment {

    private OnFragmentInteractionListener mListener;
    private TextView vipMessageView;
    private FirebaseAnalytics mFirebaseAnalytics;


    public VipTipsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_vip_tips, container, false);

        Button contact = (Button) view.findViewById(R.id.buttonVipContact);

        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEmail();
            }
        });

        Button website = (Button) view.findViewById(R.id.buttonVipSite);
        website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged before the browser is started, so it is recorded even if
                // starting the browser fails.
                learnMorePressedEvent();
                openBrowser();
            }
        });

        vipMessageView = (TextView) view.findViewById(R.id.vip_message);
        // Shows whatever MainActivity holds at the moment the view is created.
        vipMessageView.setText(MainActivity.vipMessage);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
            // The analytics instance is created only when the host passes the listener check, and
            // onDetach does not clear it.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Needs onCreateView to have run, because vipMessageView is assigned there, and it re-reads
     * the static message on every call.
     */
    public void updateQuote(){
        vipMessageView.setText(MainActivity.vipMessage);
    }


    /**
     * Logs a view-item event that tags the website button with a fixed item ID, item name and
     * content type.
     */
    private void learnMorePressedEvent(){
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "website");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "betting_strategy");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "click");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }

    private void openBrowser(){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vip-site.example/libs"));
        startActivity(intent);
    }

    private void openEmail(){
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type targets email apps, and the recipient and subject are fixed
        // extras.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL  , new String[]{"contact@vip-site.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Betting Tools Betting Strategy");

        // The composer starts only if an installed activity can handle the intent, otherwise the
        // tap does nothing.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
