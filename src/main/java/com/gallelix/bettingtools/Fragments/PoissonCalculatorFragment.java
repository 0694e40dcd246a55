/*
 * Shows a two-team Poisson goal calculator: two goal-average fields feed a Poisson2Variable, whose
 * results fill tables of 1X2 probabilities and odds, over/under values, exact-score values and
 * both-teams-to-score values. poissonCalculation wires everything once, from onCreateView. It
 * fills the table from the fields' current text, then uses text watchers to rebuild the model and
 * every cell on each edit. The team buttons open a dialog listing the leagues in
 * MainActivity.mLeagues, and insertData first appends any leagues that arrived since the last
 * look. Picking a team writes its home or away goal average into the matching field, which sets
 * off the same recalculation.
 */
package com.gallelix.bettingtools.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallelix.bettingtools.MainActivity;
import com.gallelix.bettingtools.R;
import com.gallelix.bettingtools.Util.Poisson2Variable;
import com.gallelix.bettingtools.Util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static com.gallelix.bettingtools.Util.Utilities.round;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link PoissonCalculatorFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class PoissonCalculatorFragment extends Fragment {

    /**
     * League names, in the same order as MainActivity.mLeagues, so a group position in the dialog
     * list is also an index into mLeagues.
     */
    private List<String> listDataHeader;
    /**
     * Team display strings per league, keyed by league name; two leagues with the same name would
     * share one entry, the later one overwriting the earlier.
     */
    private HashMap<String, ArrayList<String>> listDataChild;
    /**
     * How many leagues from MainActivity.mLeagues have already been copied into listDataHeader and
     * listDataChild; insertData copies only the indices from here up to the current size.
     */
    private int formerSize;

    private OnFragmentInteractionListener mListener;
    /**
     * Chooses between the team-list dialog and the no-internet dialog, and whether the "still
     * being downloaded" toast appears.
     */
    private boolean connectedToInternet;

    public PoissonCalculatorFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the fragment's arguments bundle to have been set by whoever created it;
        // Bundle.getBoolean yields false when the key is absent, which makes the fragment behave
        // as offline.
        connectedToInternet = getArguments().getBoolean("CONNECTED_TO_INTERNET");
    }

    /**
     * Only inflates the layout and attaches the example link; all calculator wiring happens in
     * poissonCalculation, which must run before the view is returned so the table is filled on
     * first display.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_poisson_calculator, container, false);

        TextView seeExample = (TextView) view.findViewById(R.id.seeExample);
        // Tapping the link opens an info dialog whose message is an HTML string resource, rendered
        // by Html.fromHtml.
        seeExample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity())
                        .setIcon(R.drawable.ic_example)
                        .setTitle(R.string.example)
                        .setMessage(Html.fromHtml(getString(R.string.poisson_example)))
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            // The positive button only needs to close the dialog, which
                            // AlertDialog does by itself, so the handler is empty.
                            public void onClick(DialogInterface dialog, int which) { }
                        })
                        .show();
            }
        });

        // Runs once per view creation, so a recreated view gets new listeners and a new dialog,
        // and the league lists are rebuilt from scratch.
        poissonCalculation(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Sets up the whole calculator on the given root view. The dialog, the shared flags and the
     * field and cell references are captured by the anonymous listeners below, so they stay alive
     * as long as those listeners do.
     */
    private void poissonCalculation(final View view){

        // A one-element array, because Java lets inner classes capture only final locals; the
        // button handlers write to it and the child-click handler reads it to know which side the
        // picked team fills.
        final boolean[] boolSelect = {true};  //true for home. false for away.
        final Dialog selectTeamDialog = new Dialog(getContext());
        // Online, the dialog gets a title and the expandable league list; offline, it only shows
        // the no-internet layout, so tapping a team button just shows that message.
        if(connectedToInternet){
            selectTeamDialog.setTitle(R.string.team_select);
            selectTeamDialog.setContentView(R.layout.custom_alertdialog_expandablelistview);
        }else
            selectTeamDialog.setContentView(R.layout.no_internet_dialog);

        // The view is looked up whichever layout was set, but the adapter and the child-click
        // listener are attached to it only when online.
        ExpandableListView teamListView = (ExpandableListView)selectTeamDialog.findViewById(R.id.teamListView);
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, ArrayList<String>>();

        // The initial copy of every league currently loaded; formerSize records the count so
        // insertData later appends only newer leagues.
        formerSize = MainActivity.mLeagues.size();
        for (int i = 0; i < MainActivity.mLeagues.size(); i++) {
            //adding league name
            listDataHeader.add(MainActivity.mLeagues.get(i).getName());
            ArrayList<String> teamsList = new ArrayList<String>();
            //adding teams to the list
            for (int j = 0; j < MainActivity.mLeagues.get(i).getTeams().size(); j++) {
                // Each child row reads "points name", e.g. a team with 45 points named Alpha gives
                // "45 Alpha".
                teamsList.add(MainActivity.mLeagues.get(i).getTeams().get(j).getPoints() + " " + MainActivity.mLeagues.get(i).getTeams().get(j).getName());
            }
            //Put the team
            listDataChild.put(listDataHeader.get(i), teamsList);
        }

        CustomExpandableListAdapter teamListAdapter = new CustomExpandableListAdapter(getContext(), listDataHeader, listDataChild);
        // The adapter is built in both cases but only attached online, the case where the dialog
        // actually holds the list.
        if (connectedToInternet) // setting list adapter
        teamListView.setAdapter(teamListAdapter);

        final Button selectTeamA = (Button) view.findViewById(R.id.buttonSelectTeamA);
        final Button selectTeamB = (Button) view.findViewById(R.id.buttonSelectTeamB);

        // Another one-element array holder, so the text watchers can swap in a new
        // Poisson2Variable each time a field changes.
        final Poisson2Variable[] poisson = new Poisson2Variable[1];
        //Initialize Poisson with two goal averages.
        poisson[0] = new Poisson2Variable(2.5d,1d);

        final EditText homeEdit = (EditText) view.findViewById(R.id.homeGoalAverageEdit);
        final EditText awayEdit = (EditText) view.findViewById(R.id.awayGoalAverageEdit);

        /*Set a DecimalDigitFilter with 2 digits precision*/
        homeEdit.setFilters(new InputFilter[] {new Utilities.DecimalDigitsInputFilter(2,2)});
        awayEdit.setFilters(new InputFilter[] {new Utilities.DecimalDigitsInputFilter(2,2)});

        final TextView tableHomeOdds = (TextView) view.findViewById(R.id.tableHomeOdds);
        final TextView tableAwayOdds = (TextView) view.findViewById(R.id.tableAwayOdds);
        final TextView tableDrawOdds = (TextView) view.findViewById(R.id.tableDrawOdds);

        final TextView tableHomeProbability = (TextView) view.findViewById(R.id.tableHomeProbability);
        final TextView tableAwayProbability = (TextView) view.findViewById(R.id.tableAwayProbability);
        final TextView tableDrawProbability = (TextView) view.findViewById(R.id.tableDrawProbability);

        /*OVER and UNDER results*/
        final TextView over0 = (TextView) view.findViewById(R.id.over0);
        final TextView over1 = (TextView) view.findViewById(R.id.over1);
        final TextView over2 = (TextView) view.findViewById(R.id.over2);
        final TextView over3 = (TextView) view.findViewById(R.id.over3);
        final TextView over4 = (TextView) view.findViewById(R.id.over4);

        final TextView under0 = (TextView) view.findViewById(R.id.under0);
        final TextView under1 = (TextView) view.findViewById(R.id.under1);
        final TextView under2 = (TextView) view.findViewById(R.id.under2);
        final TextView under3 = (TextView) view.findViewById(R.id.under3);
        final TextView under4 = (TextView) view.findViewById(R.id.under4);

        /*rows for the score table*/
        final TextView score_0_0 = (TextView) view.findViewById(R.id.score_0_0);

        final TextView score_1_0_home = (TextView) view.findViewById(R.id.score_1_0_home);
        final TextView score_1_0_away = (TextView) view.findViewById(R.id.score_1_0_away);
        final TextView score_1_1 = (TextView) view.findViewById(R.id.score_1_1);

        final TextView score_2_0_home = (TextView) view.findViewById(R.id.score_2_0_home);
        final TextView score_2_0_away = (TextView) view.findViewById(R.id.score_2_0_away);
        final TextView score_2_1_home = (TextView) view.findViewById(R.id.score_2_1_home);
        final TextView score_2_1_away = (TextView) view.findViewById(R.id.score_2_1_away);
        final TextView score_2_2 = (TextView) view.findViewById(R.id.score_2_2);

        final TextView score_3_0_home = (TextView) view.findViewById(R.id.score_3_0_home);
        final TextView score_3_0_away = (TextView) view.findViewById(R.id.score_3_0_away);
        final TextView score_3_1_home = (TextView) view.findViewById(R.id.score_3_1_home);
        final TextView score_3_1_away = (TextView) view.findViewById(R.id.score_3_1_away);
        final TextView score_3_2_home = (TextView) view.findViewById(R.id.score_3_2_home);
        final TextView score_3_2_away = (TextView) view.findViewById(R.id.score_3_2_away);
        final TextView score_3_3 = (TextView) view.findViewById(R.id.score_3_3);

        final TextView bothTeamsToScore = (TextView) view.findViewById(R.id.bothTeamsToScore);
        final TextView bothTeamsNotToScore = (TextView) view.findViewById(R.id.bothTeamsNotToScore);

        // The first real model comes from the fields' current text, so the table is filled even
        // before anything is typed; an empty field counts as 0 through changeToDouble.
        poisson[0] = new Poisson2Variable(changeToDouble(homeEdit.getText().toString(), 0d),
                changeToDouble(awayEdit.getText().toString(), 0d));
        // Probabilities are shown as percentages: the value is multiplied by 100, rounded to two
        // places and given a "%" sign, e.g. 0.25 becomes "25.0%".
        tableHomeProbability.setText(String.valueOf(round(poisson[0].getHomeOdds()*100,2) + "%"));
        tableAwayProbability.setText(String.valueOf(round(poisson[0].getAwayOdds()*100,2) + "%"));
        tableDrawProbability.setText(String.valueOf(round(poisson[0].getDrawOdds()*100,2) + "%"));

        // Decimal odds are the reciprocal of the probability, e.g. 0.25 gives 4.0; a probability
        // of exactly 0 makes the double division give Infinity, which is printed as such.
        tableHomeOdds.setText(String.valueOf("" +
                round(1/poisson[0].getHomeOdds(),2)));
        tableAwayOdds.setText(String.valueOf("" +
                round(1/poisson[0].getAwayOdds(),2)));
        tableDrawOdds.setText(String.valueOf("" +
                round(1/poisson[0].getDrawOdds(),2)));

        // Over values for the thresholds 0 to 4, written in the same order as the under values
        // below, so overK and underK come from the same argument K.
        over0.setText(String.valueOf("" + round(poisson[0].getOver(0),2)));
        over1.setText(String.valueOf("" + round(poisson[0].getOver(1),2)));
        over2.setText(String.valueOf("" + round(poisson[0].getOver(2),2)));
        over3.setText(String.valueOf("" + round(poisson[0].getOver(3),2)));
        over4.setText(String.valueOf("" + round(poisson[0].getOver(4),2)));

        // Under values for thresholds 0 to 4, rounded to two places like every other cell.
        under0.setText(String.valueOf("" + round(poisson[0].getUnder(0),2)));
        under1.setText(String.valueOf("" + round(poisson[0].getUnder(1),2)));
        under2.setText(String.valueOf("" + round(poisson[0].getUnder(2),2)));
        under3.setText(String.valueOf("" + round(poisson[0].getUnder(3),2)));
        under4.setText(String.valueOf("" + round(poisson[0].getUnder(4),2)));

        //Row 0
        score_0_0.setText(String.valueOf("" + round(poisson[0].getScoreOdds(0),2)));
        //Row 1
        score_1_0_home.setText(String.valueOf("" + round(poisson[0].getScoreOdds(1),2)));
        // Index 1 goes to the home 1-0 cell and index 2 to the away 1-0 cell, then index 3 is the
        // 1-1 draw.
        score_1_0_away.setText(String.valueOf("" + round(poisson[0].getScoreOdds(2),2)));
        score_1_1.setText(String.valueOf("" + round(poisson[0].getScoreOdds(3),2)));
        //Row 2
        score_2_0_home.setText(String.valueOf("" + round(poisson[0].getScoreOdds(4),2)));
        // The score indices run through each row's home cells before its away cells: row 2 uses 4
        // and 5 for home 2-0 and 2-1, 6 and 7 for away 2-0 and 2-1, and 8 for 2-2, so cells and
        // indices are not written in numeric order.
        score_2_0_away.setText(String.valueOf("" + round(poisson[0].getScoreOdds(6),2)));
        score_2_1_home.setText(String.valueOf("" + round(poisson[0].getScoreOdds(5),2)));
        score_2_1_away.setText(String.valueOf("" + round(poisson[0].getScoreOdds(7),2)));
        score_2_2.setText(String.valueOf("" +round(poisson[0].getScoreOdds(8),2)));
        //Row 3
        score_3_0_home.setText(String.valueOf("" + round(poisson[0].getScoreOdds(9),2)));
        // Row 3 follows the same pattern: 9, 10 and 11 for home 3-0, 3-1 and 3-2, 12, 13 and 14
        // for the away ones, and 15 for 3-3; cell placement depends on this mapping.
        score_3_0_away.setText(String.valueOf("" + round(poisson[0].getScoreOdds(12),2)));
        score_3_1_home.setText(String.valueOf("" + round(poisson[0].getScoreOdds(10),2)));
        score_3_1_away.setText(String.valueOf("" + round(poisson[0].getScoreOdds(13),2)));
        score_3_2_home.setText(String.valueOf("" + round(poisson[0].getScoreOdds(11),2)));
        score_3_2_away.setText(String.valueOf("" + round(poisson[0].getScoreOdds(14),2)));
        score_3_3.setText(String.valueOf("" + round(poisson[0].getScoreOdds(15),2)));
        //2 teams score
        bothTeamsToScore.setText(String.valueOf("" + round(poisson[0].getScoreBothTeams(),2)));
        //2 teams don't score
        bothTeamsNotToScore.setText(String.valueOf("" + round(poisson[0].getNotScoreBothTeams(),2)));

        // Runs on every change to the home field, including changes made by setText when a team is
        // picked. It rereads both fields, so the table always reflects the current pair of
        // averages whichever field changed.
        final TextWatcher homeEditTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is read from the EditText rather than from the callback's CharSequence,
                // because the away value is needed too.
                String home = homeEdit.getText().toString();
                String away = awayEdit.getText().toString();
                double homeGA = changeToDouble(home, 0.0d);
                double awayGA = changeToDouble(away, 0.0d);

                // A new model replaces the old one instead of being updated; an empty or
                // unparsable field becomes 0 rather than stopping the refresh.
                poisson[0] = new Poisson2Variable(homeGA,awayGA);
                tableHomeProbability.setText(String.valueOf(round(poisson[0].getHomeOdds()*100,2) + "%"));
                tableAwayProbability.setText(String.valueOf(round(poisson[0].getAwayOdds()*100,2) + "%"));
                tableDrawProbability.setText(String.valueOf(round(poisson[0].getDrawOdds()*100,2) + "%"));

                tableHomeOdds.setText(String.valueOf("" +
                        round(1/poisson[0].getHomeOdds(),2)));
                tableAwayOdds.setText(String.valueOf("" +
                        round(1/poisson[0].getAwayOdds(),2)));
                tableDrawOdds.setText(String.valueOf("" +
                        round(1/poisson[0].getDrawOdds(),2)));

                over0.setText(String.valueOf("" + round(poisson[0].getOver(0),2)));
                over1.setText(String.valueOf("" + round(poisson[0].getOver(1),2)));
                over2.setText(String.valueOf("" + round(poisson[0].getOver(2),2)));
                over3.setText(String.valueOf("" + round(poisson[0].getOver(3),2)));
                over4.setText(String.valueOf("" + round(poisson[0].getOver(4),2)));

                under0.setText(String.valueOf("" + round(poisson[0].getUnder(0),2)));
                under1.setText(String.valueOf("" + round(poisson[0].getUnder(1),2)));
                under2.setText(String.valueOf("" + round(poisson[0].getUnder(2),2)));
                under3.setText(String.valueOf("" + round(poisson[0].getUnder(3),2)));
                under4.setText(String.valueOf("" + round(poisson[0].getUnder(4),2)));

                //Row 0
                score_0_0.setText(String.valueOf("" + round(poisson[0].getScoreOdds(0),2)));
                //Row 1
                score_1_0_home.setText(String.valueOf("" + round(poisson[0].getScoreOdds(1),2)));
                score_1_0_away.setText(String.valueOf("" + round(poisson[0].getScoreOdds(2),2)));
                score_1_1.setText(String.valueOf("" + round(poisson[0].getScoreOdds(3),2)));
                //Row 2
                score_2_0_home.setText(String.valueOf("" + round(poisson[0].getScoreOdds(4),2)));
                score_2_0_away.setText(String.valueOf("" + round(poisson[0].getScoreOdds(6),2)));
                score_2_1_home.setText(String.valueOf("" + round(poisson[0].getScoreOdds(5),2)));
                score_2_1_away.setText(String.valueOf("" + round(poisson[0].getScoreOdds(7),2)));
                score_2_2.setText(String.valueOf("" +round(poisson[0].getScoreOdds(8),2)));
                //Row 3
                score_3_0_home.setText(String.valueOf("" + round(poisson[0].getScoreOdds(9),2)));
                score_3_0_away.setText(String.valueOf("" + round(poisson[0].getScoreOdds(12),2)));
                score_3_1_home.setText(String.valueOf("" + round(poisson[0].getScoreOdds(10),2)));
                score_3_1_away.setText(String.valueOf("" + round(poisson[0].getScoreOdds(13),2)));
                score_3_2_home.setText(String.valueOf("" + round(poisson[0].getScoreOdds(11),2)));
                score_3_2_away.setText(String.valueOf("" + round(poisson[0].getScoreOdds(14),2)));
                score_3_3.setText(String.valueOf("" + round(poisson[0].getScoreOdds(15),2)));
                //2 teams score
                bothTeamsToScore.setText(String.valueOf("" + round(poisson[0].getScoreBothTeams(),2)));
                //2 teams don't score
                bothTeamsNotToScore.setText(String.valueOf("" + round(poisson[0].getNotScoreBothTeams(),2)));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        // Mirrors the home watcher so that typing in the away field also refreshes every cell from
        // both fields.
        final TextWatcher awayEditTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String home = homeEdit.getText().toString();
                String away = awayEdit.getText().toString();
                double homeGA = changeToDouble(home, 0d);
                double awayGA = changeToDouble(away, 0d);

                poisson[0] = new Poisson2Variable(homeGA,awayGA);
                tableHomeProbability.setText(String.valueOf(round(poisson[0].getHomeOdds()*100,2) + "%"));
                tableAwayProbability.setText(String.valueOf(round(poisson[0].getAwayOdds()*100,2) + "%"));
                tableDrawProbability.setText(String.valueOf(round(poisson[0].getDrawOdds()*100,2) + "%"));

                tableHomeOdds.setText(String.valueOf("" +
                        round(1/poisson[0].getHomeOdds(),2)));
                tableAwayOdds.setText(String.valueOf("" +
                        round(1/poisson[0].getAwayOdds(),2)));
                tableDrawOdds.setText(String.valueOf("" +
                        round(1/poisson[0].getDrawOdds(),2)));

                over0.setText(String.valueOf("" + round(poisson[0].getOver(0),2)));
                over1.setText(String.valueOf("" + round(poisson[0].getOver(1),2)));
                over2.setText(String.valueOf("" + round(poisson[0].getOver(2),2)));
                over3.setText(String.valueOf("" + round(poisson[0].getOver(3),2)));
                over4.setText(String.valueOf("" + round(poisson[0].getOver(4),2)));

                under0.setText(String.valueOf("" + round(poisson[0].getUnder(0),2)));
                under1.setText(String.valueOf("" + round(poisson[0].getUnder(1),2)));
                under2.setText(String.valueOf("" + round(poisson[0].getUnder(2),2)));
                under3.setText(String.valueOf("" + round(poisson[0].getUnder(3),2)));
                under4.setText(String.valueOf("" + round(poisson[0].getUnder(4),2)));

                //Row 0
                score_0_0.setText(String.valueOf("" + round(poisson[0].getScoreOdds(0),2)));
                //Row 1
                score_1_0_home.setText(String.valueOf("" + round(poisson[0].getScoreOdds(1),2)));
                score_1_0_away.setText(String.valueOf("" + round(poisson[0].getScoreOdds(2),2)));
                score_1_1.setText(String.valueOf("" + round(poisson[0].getScoreOdds(3),2)));
                //Row 2
                score_2_0_home.setText(String.valueOf("" + round(poisson[0].getScoreOdds(4),2)));
                score_2_0_away.setText(String.valueOf("" + round(poisson[0].getScoreOdds(6),2)));
                score_2_1_home.setText(String.valueOf("" + round(poisson[0].getScoreOdds(5),2)));
                score_2_1_away.setText(String.valueOf("" + round(poisson[0].getScoreOdds(7),2)));
                score_2_2.setText(String.valueOf("" +round(poisson[0].getScoreOdds(8),2)));
                //Row 3
                score_3_0_home.setText(String.valueOf("" + round(poisson[0].getScoreOdds(9),2)));
                score_3_0_away.setText(String.valueOf("" + round(poisson[0].getScoreOdds(12),2)));
                score_3_1_home.setText(String.valueOf("" + round(poisson[0].getScoreOdds(10),2)));
                score_3_1_away.setText(String.valueOf("" + round(poisson[0].getScoreOdds(13),2)));
                score_3_2_home.setText(String.valueOf("" + round(poisson[0].getScoreOdds(11),2)));
                score_3_2_away.setText(String.valueOf("" + round(poisson[0].getScoreOdds(14),2)));
                score_3_3.setText(String.valueOf("" + round(poisson[0].getScoreOdds(15),2)));
                //2 teams score
                bothTeamsToScore.setText(String.valueOf("" + round(poisson[0].getScoreBothTeams(),2)));
                //2 teams don't score
                bothTeamsNotToScore.setText(String.valueOf("" + round(poisson[0].getNotScoreBothTeams(),2)));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        // The watchers are added after the initial fill, so that fill runs once without them; from
        // here on, each setText on either field recalculates everything.
        homeEdit.addTextChangedListener(homeEditTextWatcher);
        awayEdit.addTextChangedListener(awayEditTextWatcher);

        // Tapping a field marks its side as a hand-entered value by changing the button label; the
        // field keeps its current text until it is edited.
        homeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTeamA.setText(String.valueOf(getString(R.string.select_team) + "CUSTOM"));
            }
        });

        awayEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTeamB.setText(String.valueOf(getString(R.string.select_team) + "CUSTOM"));
            }
        });

        // insertData runs before the dialog is shown, so leagues that finished loading after the
        // view was built appear in the list.
        selectTeamA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insertData();
                // Must be set before the dialog can report a click, because the child-click
                // handler reads it to choose which field to fill.
                boolSelect[0] = true;
                selectTeamDialog.show();
            }
        });

        selectTeamB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insertData();
                boolSelect[0] = false;
                selectTeamDialog.show();
            }
        });

        // Only attached online, since that is the only case where the list is the dialog's content
        // and has an adapter.
        if(connectedToInternet)
        teamListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int listPosition, int expandedListPosition, long l) {
                // Group and child positions index straight into MainActivity.mLeagues and its team
                // lists; this holds because the list data was built from those same lists in the
                // same order.
                if(boolSelect[0]) {
                    selectTeamA.setText(String.valueOf(getString(R.string.select_team) + MainActivity.mLeagues.get(listPosition).getTeams().get(expandedListPosition).getName()));
                    // The home side takes the team's home goal average and the away side its away
                    // goal average. Writing the field fires that field's text watcher, which
                    // recomputes the whole table.
                    homeEdit.setText(String.valueOf("" + MainActivity.mLeagues.get(listPosition).getTeams().get(expandedListPosition).gethGoalAv()));
                }else {
                    selectTeamB.setText(String.valueOf(getString(R.string.select_team) + MainActivity.mLeagues.get(listPosition).getTeams().get(expandedListPosition).getName()));
                    awayEdit.setText(String.valueOf("" + MainActivity.mLeagues.get(listPosition).getTeams().get(expandedListPosition).getaGoalAv()));
                }

                // The dialog closes only after the field and the button label are updated.
                selectTeamDialog.dismiss();
                // Returning true tells the list the click was handled.
                return true;
            }
        });
    }

    /**
     * Brings the dialog's data up to date with MainActivity.mLeagues, which can keep growing while
     * the fragment is open. Only leagues past formerSize are appended, so earlier entries are
     * never rebuilt or duplicated.
     */
    private void insertData(){
        // Nothing is appended when no new leagues have arrived; the list can only grow here, so a
        // shrinking mLeagues would leave stale entries.
        if(formerSize < MainActivity.mLeagues.size()) {
            // listDataHeader has exactly i entries when league i is added, so
            // listDataHeader.get(i) right after add is that league's name.
            for (int i = formerSize; i < MainActivity.mLeagues.size(); i++) {
                //adding league name
                listDataHeader.add(MainActivity.mLeagues.get(i).getName());
                ArrayList<String> teamsList = new ArrayList<String>();
                //adding teams to the list
                for (int j = 0; j < MainActivity.mLeagues.get(i).getTeams().size(); j++) {
                    teamsList.add(MainActivity.mLeagues.get(i).getTeams().get(j).getPoints() + " " + MainActivity.mLeagues.get(i).getTeams().get(j).getName());
                }
                //Put the team
                listDataChild.put(listDataHeader.get(i), teamsList);
            }
            // Moves the high-water mark so the next call starts after the leagues just copied.
            formerSize = MainActivity.mLeagues.size();
        }

        // With 20 of the 26 leagues loaded the message reads "6 Leagues are still being
        // downloaded." Nothing is shown offline or once all leagues are present.
        if(formerSize < MainActivity.LEAGUE_COUNT && connectedToInternet)
        Toast.makeText(getActivity(), (MainActivity.LEAGUE_COUNT - formerSize) + " Leagues are still being downloaded.", Toast.LENGTH_LONG).show();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must implement OnFragmentInteractionListener; otherwise attaching
        // fails with a RuntimeException naming the context.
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
        // Drops the reference to the activity once the fragment is detached from it.
        mListener = null;
    }

    /**
     * Turns field text into a goal average. Empty text returns dflt without parsing, e.g. "" gives
     * 0.0. Parsed text is passed through round with two places. Text that Double.parseDouble
     * rejects, such as "." or "-", is caught, its stack trace is printed, and dflt comes back
     * unchanged.
     */
    public double changeToDouble(String text, double dflt){

        // The length check skips parsing for an empty field, which happens whenever the user
        // clears it.
        if(text.length()>0) {
            try {
                dflt = Double.parseDouble(text);
                dflt = round(dflt, 2);
            } catch (Exception e) {
                // The failure is only logged, so a bad keystroke leaves the table showing values
                // for 0 instead of crashing the watcher.
                e.printStackTrace();
            }
        }
        // dflt is reassigned only after a successful parse, so on failure it still holds the
        // caller's default.
        return dflt;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
