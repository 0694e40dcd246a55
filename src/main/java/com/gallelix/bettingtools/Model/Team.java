package com.gallelix.bettingtools.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A team of a league table: its points and its average goals at home and away.
 */
public class Team {

    private String name;
    private int points;
    private double hGoalAv, aGoalAv;

    public Team(JSONObject json) throws JSONException {
        name = json.getString("name");
        points = json.getInt("points");
        hGoalAv = json.getDouble("hGoalAv");
        aGoalAv = json.getDouble("aGoalAv");
    }

    public String getName() {
        return name;
    }

    public int getPoints() {
        return points;
    }

    public double gethGoalAv() {
        return hGoalAv;
    }

    public double getaGoalAv() {
        return aGoalAv;
    }
}
