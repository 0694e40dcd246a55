/*
 * Builds a league from the server's JSON, turning each element of its teams array into a Team in
 * array order. A missing or mistyped field, in the league or in any team, throws JSONException, so
 * one bad team loses the whole league.
 */
package com.gallelix.bettingtools.Model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A league table as the data server sends it: {"name": ..., "teams": [team, ...]}.
 */
public class League {

    private String name;
    private List<Team> teams = new ArrayList<Team>();

    public League(JSONObject json) throws JSONException {
        name = json.getString("name");
        JSONArray teamArray = json.getJSONArray("teams");
        for (int i = 0; i < teamArray.length(); i++)
            teams.add(new Team(teamArray.getJSONObject(i)));
    }

    public String getName() {
        return name;
    }

    public List<Team> getTeams() {
        return teams;
    }
}
