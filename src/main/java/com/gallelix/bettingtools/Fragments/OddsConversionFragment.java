/*
 * Converts between decimal odds and an implied win percentage on one screen with two input fields
 * and two buttons. onCreateView inflates the layout and passes it to setCalculations, which wires
 * an example dialog, input filters and the two conversion buttons. Each button reads one field and
 * overwrites the other, and the fields share no other state. The host context must implement
 * OnFragmentInteractionListener or attaching fails.
 */
package com.gallelix.bettingtools.Fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gallelix.bettingtools.R;
import com.gallelix.bettingtools.Util.Utilities;

public class OddsConversionFragment extends Fragment {

    private OnFragmentInteractionListener mListener;

    public OddsConversionFragment() {
        // Required empty public constructor
    }

    /**
     * Both parameters are ignored, so the fragment is always created without arguments.
     */
    public static OddsConversionFragment newInstance(String param1, String param2) {
        OddsConversionFragment fragment = new OddsConversionFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_odds_conversion, container, false);

        setCalculations(view);
        return view;
    }

    private void setCalculations(View view) {

        TextView seeExample = (TextView) view.findViewById(R.id.seeExample);
        seeExample.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The message is a string resource rendered from HTML, and the button handler is
                // empty, so pressing it only closes the dialog.
                new AlertDialog.Builder(getActivity()).setIcon(R.drawable.ic_example).setTitle(R.string.example)
                        .setMessage(Html.fromHtml(getString(R.string.odds_converter_example)))
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            }
        });

        final EditText decimalText = (EditText) view.findViewById(R.id.decimalText);
        final EditText probabilityText = (EditText) view.findViewById(R.id.probabilityText);
        // Both fields get the same Utilities decimal filter arguments, so they accept input of the
        // same shape.
        decimalText.setFilters(new InputFilter[]{new Utilities.DecimalDigitsInputFilter(3, 2)});
        probabilityText.setFilters(new InputFilter[]{new Utilities.DecimalDigitsInputFilter(3, 2)});

        Button convertOdds = (Button) view.findViewById(R.id.convertOdds);
        Button convertProbability = (Button) view.findViewById(R.id.convertProbability);



        convertOdds.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stays 0 when the field is empty or parsing throws, so the probability field then
                // shows "0.0".
                double prob = 0;
                String decString = decimalText.getText().toString();
                int len = decString.length();
                if (len > 0) {
                    try {
                        // The implied percentage is 100 divided by the decimal odds, rounded to
                        // two places: odds 2.5 give 100 / 2.5 = 40.0.
                        prob = Utilities.round((100 / Double.parseDouble(decString)), 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                probabilityText.setText(String.valueOf(prob));
            }
        });


        convertProbability.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Uses the same fallback as the other button: empty or unparsable input writes
                // "0.0" into the odds field.
                double decOdds = 0;
                String probString = probabilityText.getText().toString();
                Log.d("Test: ",probString);
                int len = probString.length();
                if (len > 0) {
                    try {
                        // The inverse uses the same formula, because decimal odds are 100 divided
                        // by the percentage: 25 gives 100 / 25 = 4.0.
                        decOdds = Utilities.round((100 / Double.parseDouble(probString)), 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                decimalText.setText(String.valueOf(decOdds));


            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener throws, so every hosting
        // activity must implement it.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the detached fragment no longer holds it.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
