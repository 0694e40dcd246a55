/*
 * Calculates a trixie bet, which combines three selections into three doubles and one treble, from
 * three odds fields, a stake field and three win/loss switches. setControls caches every view in
 * fields and attaches one shared text watcher and one shared switch listener. Both run the same
 * recompute: the outlay is four stakes, getBetOutcome maps the switch pattern to an outcome code,
 * and getTotalReturn turns that code and the odds into a return. Profit is the return minus the
 * outlay shown on screen, and its row is coloured by sign. The view fields are only assigned in
 * onCreateView, so the listeners rely on it having run.
 */
package com.gallelix.bettingtools.Fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.gallelix.bettingtools.R;
import com.gallelix.bettingtools.Util.Utilities;

public class TrixieFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private OnFragmentInteractionListener mListener;

    private LinearLayout row1, row2, row3, profitRow;
    private Switch switch1, switch2, switch3;
    private TextView totalReturn, totalOutlay, totalProfit;
    private EditText rowNumber1, rowNumber2, rowNumber3, stake;

    public TrixieFragment() {
        // Required empty public constructor
    }


    public static TrixieFragment newInstance(String param1, String param2) {
        TrixieFragment fragment = new TrixieFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_trixie, container, false);

        setControls(view);

        return view;
    }

    private void setControls(View view) {
        switch1 = (Switch) view.findViewById(R.id.switch1);
        switch2 = (Switch) view.findViewById(R.id.switch2);
        switch3 = (Switch) view.findViewById(R.id.switch3);
        // Kept so the switch listener can colour each selection's row by its current state.
        row1 =  (LinearLayout) view.findViewById(R.id.row1);
        row2 =  (LinearLayout) view.findViewById(R.id.row2);
        row3 =  (LinearLayout) view.findViewById(R.id.row3);
        // Its background shows the sign of the profit after each recompute.
        profitRow = (LinearLayout) view.findViewById(R.id.profitRowLayout);

        GenericOnCheckedListener listener = new GenericOnCheckedListener();
        switch1.setOnCheckedChangeListener(listener);
        switch2.setOnCheckedChangeListener(listener);
        switch3.setOnCheckedChangeListener(listener);

        rowNumber1 = (EditText) view.findViewById(R.id.row1Text);
        rowNumber2 = (EditText) view.findViewById(R.id.row2Text);
        rowNumber3 = (EditText) view.findViewById(R.id.row3Text);
        stake = (EditText) view.findViewById(R.id.stakeText);

        // The odds fields and the stake use the shared decimal filter, with different arguments
        // for the stake than for the odds.
        rowNumber1.setFilters(new InputFilter[]{new Utilities.DecimalDigitsInputFilter(4, 2)});
        rowNumber2.setFilters(new InputFilter[]{new Utilities.DecimalDigitsInputFilter(4, 2)});
        rowNumber3.setFilters(new InputFilter[]{new Utilities.DecimalDigitsInputFilter(4, 2)});
        stake.setFilters(new InputFilter[]{new Utilities.DecimalDigitsInputFilter(7, 2)});

        // One watcher serves all four fields and recomputes from every field, whichever one
        // changed.
        GenericTextWatcher watcher = new GenericTextWatcher(view);

        rowNumber1.addTextChangedListener(watcher);
        rowNumber2.addTextChangedListener(watcher);
        rowNumber3.addTextChangedListener(watcher);
        stake.addTextChangedListener(watcher);

        totalOutlay = (TextView) view.findViewById(R.id.totalOutlay);
        totalReturn = (TextView) view.findViewById(R.id.totalReturn);
        totalProfit = (TextView) view.findViewById(R.id.totalProfit);

    }

    /**
     * Maps the switches to an outcome code: 1 when all three won, 2, 3 and 4 for the pairs 1+2,
     * 2+3 and 1+3, and 5 for one or no wins. The all-three test must come first, because each pair
     * test is also true when all three switches are on.
     */
    private int getBetOutcome() {
        int outcome = 0;

        if(switch1.isChecked() && switch2.isChecked() && switch3.isChecked())
            outcome = 1;
        else if (switch1.isChecked() && switch2.isChecked())
            outcome = 2;
        else if (switch2.isChecked() && switch3.isChecked())
            outcome = 3;
        else if (switch1.isChecked() && switch3.isChecked())
            outcome = 4;
        else
            outcome = 5;

        return outcome;
    }

    /**
     * Multiplies the odds of the winning selections by the stake and rounds the result to two
     * places. Code 5 matches no case and returns 0, since with fewer than two winners no double or
     * treble pays. Every needed field is parsed here, so callers must first check that each one
     * holds a number.
     */
    private double getTotalReturn(int outcome) {
        double returnTotal = 0.0;

        switch(outcome){
            // A full win pays the treble plus all three doubles, e.g. odds 2,2,2 at stake 1: 8 + 4
            // + 4 + 4 = 20.
            case 1: //all 3 win
                returnTotal = (
                Double.parseDouble(rowNumber1.getText().toString()) *
                        Double.parseDouble(rowNumber2.getText().toString()) *
                        Double.parseDouble(rowNumber3.getText().toString())
                        + ( Double.parseDouble(rowNumber1.getText().toString()) *
                            Double.parseDouble(rowNumber2.getText().toString())
                        ) + (
                        Double.parseDouble(rowNumber2.getText().toString()) *
                                Double.parseDouble(rowNumber3.getText().toString())
                        ) + (
                        Double.parseDouble(rowNumber1.getText().toString()) *
                                Double.parseDouble(rowNumber3.getText().toString())
                        )
                ) * Double.parseDouble(stake.getText().toString());
                break;
            case 2: //1 and 2 win
                // Only the 1–2 double pays: odds 2 and 3 at stake 1 return 6.
                returnTotal = Double.parseDouble(rowNumber1.getText().toString()) *
                        Double.parseDouble(rowNumber2.getText().toString()) *
                        Double.parseDouble(stake.getText().toString());
                break;
            case 3: //2 and 3 win
                // Only the 2–3 double pays: odds 4 and 1.5 at stake 2 return 12.
                returnTotal = Double.parseDouble(rowNumber2.getText().toString()) *
                        Double.parseDouble(rowNumber3.getText().toString()) *
                        Double.parseDouble(stake.getText().toString());
                break;
            case 4: //1 and 3 win
                // Only the 1–3 double pays: odds 2 and 5 at stake 1 return 10.
                returnTotal = Double.parseDouble(rowNumber1.getText().toString()) *
                        Double.parseDouble(rowNumber3.getText().toString()) *
                        Double.parseDouble(stake.getText().toString());
                break;

        }
        return Utilities.round(returnTotal,2);
    }

    public void onButtonPressed(Uri uri) {
        // Forwards to the host only while attached, because onDetach clears the listener.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // As with the other fragments, a host that does not implement the listener makes attaching
        // throw.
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
        mListener = null;
    }

    /**
     * Only afterTextChanged does any work, and it recomputes every total after each edit.
     */
    private class GenericTextWatcher implements TextWatcher{

        private View view;
        private GenericTextWatcher(View view){
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // All four fields are read fresh, whichever field fired the change.
            String stakeString = stake.getText().toString();
            String row1String = rowNumber1.getText().toString();
            String row2String = rowNumber2.getText().toString();
            String row3String = rowNumber3.getText().toString();

            // Every field must contain at least one digit, otherwise the totals reset to
            // placeholders and the profit row keeps its last colour.
            if (!stakeString.matches(".*\\d+.*") || !row1String.matches(".*\\d+.*") ||
                    !row2String.matches(".*\\d+.*") || !row3String.matches(".*\\d+.*")) {

                totalOutlay.setText("No Stake");
                totalReturn.setText("0");
                totalProfit.setText("0");
            } else {

                // The outlay is four stakes, one for each bet: a stake of 1 gives 4.0.
                double result = Double.parseDouble(stakeString) * 4;
                totalOutlay.setText(String.valueOf(Double.toString(result)));

                // Example: odds 2, 2 and 2 all won at stake 1 give a return of 20.0, an outlay of
                // 4.0 and a profit of 16.0.
                double returnTotal = getTotalReturn(getBetOutcome());

                totalReturn.setText(String.valueOf(Double.toString(returnTotal)));

                // The outlay is read back from the text just written, which parses because
                // Double.toString produced it.
                double profit = returnTotal - Double.parseDouble(totalOutlay.getText().toString());

                // Rounding is skipped for infinite or NaN values, which are then shown unrounded.
                if (!Double.isInfinite(profit) && !Double.isNaN(profit))
                    profit = Utilities.round(profit,2);

                // A negative profit uses the away colour, a positive one the home colour, and
                // exactly zero uses white.
                if (profit < 0)
                    profitRow.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorTableAway));
                else if (profit > 0)
                    profitRow.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorTableHome));
                else
                    profitRow.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));

                totalProfit.setText(String.valueOf(Double.toString(profit)));
            }
        }
    }

    /**
     * Any toggle restyles all three rows from their current states, not only the one changed, and
     * then recomputes the totals as the text watcher does.
     */
    private class GenericOnCheckedListener implements CompoundButton.OnCheckedChangeListener{
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // A won selection shows the win label and home colour, and a lost one shows the loss
            // label and away colour.
            if(switch1.isChecked()) {
                switch1.setText(R.string.win);
                row1.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.colorTableHome));
            }else{
                switch1.setText(R.string.loss);
                row1.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.colorTableAway));
            }

            if(switch2.isChecked()) {
                switch2.setText(R.string.win);
                row2.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.colorTableHome));
            }else{
                switch2.setText(R.string.loss);
                row2.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.colorTableAway));
            }

            if(switch3.isChecked()) {
                switch3.setText(R.string.win);
                row3.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.colorTableHome));
            }else{
                switch3.setText(R.string.loss);
                row3.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.colorTableAway));
            }

            String stakeString = stake.getText().toString();
            String row1String = rowNumber1.getText().toString();
            String row2String = rowNumber2.getText().toString();
            String row3String = rowNumber3.getText().toString();

            // The same digit check as the watcher, so an input like "." is never parsed.
            if (!stakeString.matches(".*\\d+.*") || !row1String.matches(".*\\d+.*") ||
                    !row2String.matches(".*\\d+.*") || !row3String.matches(".*\\d+.*")) {

                totalOutlay.setText("No Stake");
                totalReturn.setText("0");
                totalProfit.setText("0");
            } else {

                double result = Double.parseDouble(stakeString) * 4;
                totalOutlay.setText(String.valueOf(Double.toString(result)));

                double returnTotal = getTotalReturn(getBetOutcome());

                totalReturn.setText(String.valueOf(Double.toString(returnTotal)));

                // As in the watcher, the outlay comes back from its own text, so the profit
                // matches the figures on screen.
                double profit = returnTotal - Double.parseDouble(totalOutlay.getText().toString());

                profit = Utilities.round(profit, 2);

                if (profit < 0)
                    profitRow.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorTableAway));
                else if (profit > 0)
                    profitRow.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorTableHome));
                else
                    profitRow.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));

                totalProfit.setText(String.valueOf(Double.toString(profit)));
            }
        }
    }

    /**
     * The host activity must implement this for onAttach to succeed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
