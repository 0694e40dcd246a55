package com.gallelix.bettingtools.Util;

/**
 * Home and away goals as independent Poisson variables. Every getter returns a probability from
 * 0 to 1.
 */
public class Poisson2Variable {

    // Scores in the order of getScoreOdds' index, home goals first
    private static final int[][] SCORES = {{0, 0}, {1, 0}, {0, 1}, {1, 1}, {2, 0}, {2, 1}, {0, 2},
            {1, 2}, {2, 2}, {3, 0}, {3, 1}, {3, 2}, {0, 3}, {1, 3}, {2, 3}, {3, 3}};

    private double[] home, away;
    private double homeWin, draw, awayWin;

    public Poisson2Variable(double homeGoalAverage, double awayGoalAverage) {
        // Past ten standard deviations and twenty goals beyond the mean, the weight left is
        // below what a double adds to 1
        double mean = Math.max(homeGoalAverage, awayGoalAverage);
        int max = (int) (mean + 10 * Math.sqrt(mean)) + 20;
        home = distribution(homeGoalAverage, max);
        away = distribution(awayGoalAverage, max);
        for (int i = 0; i < max; i++)
            for (int j = 0; j < max; j++) {
                if (i > j)
                    homeWin += home[i] * away[j];
                else if (i == j)
                    draw += home[i] * away[j];
                else
                    awayWin += home[i] * away[j];
            }
    }

    private static double[] distribution(double mean, int size) {
        double[] p = new double[size];
        p[0] = Math.exp(-mean);
        for (int i = 1; i < size; i++)
            p[i] = p[i - 1] * mean / i;
        return p;
    }

    public double getHomeOdds() {
        return homeWin;
    }

    public double getDrawOdds() {
        return draw;
    }

    public double getAwayOdds() {
        return awayWin;
    }

    /**
     * More than n.5 goals in all.
     */
    public double getOver(int n) {
        return 1 - getUnder(n);
    }

    /**
     * Fewer than n.5 goals in all.
     */
    public double getUnder(int n) {
        double under = 0;
        for (int i = 0; i <= n; i++)
            for (int j = 0; i + j <= n; j++)
                under += home[i] * away[j];
        return under;
    }

    public double getScoreOdds(int i) {
        return home[SCORES[i][0]] * away[SCORES[i][1]];
    }

    public double getScoreBothTeams() {
        return (1 - home[0]) * (1 - away[0]);
    }

    public double getNotScoreBothTeams() {
        return 1 - getScoreBothTeams();
    }
}
