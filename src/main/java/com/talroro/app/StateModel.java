/*
 * Holds one set of player statistics for a StatType: matches, batting runs with average and
 * strike, bowling wickets with average and economy, catches and stumpings.
 */
package com.talroro.app;

public class StateModel
{
    /**
     * These fields have no access modifier, so other classes in com.talroro.app can write them
     * directly even though only getters are declared.
     */
    int Catches;
    int Stumping;
    String StatType;
    int Matches;

    int Bat_Runs;
    float Bat_Avg;
    float Bat_Strike;

    int Bowl_Wicket;
    float Bowl_Avg;
    float Bowl_Eco;

    public String getStatType() {
        return StatType;
    }

    public int getMatches() {
        return Matches;
    }

    public int getBat_Runs() {
        return Bat_Runs;
    }

    public float getBat_Avg() {
        return Bat_Avg;
    }

    public float getBat_Strike() {
        return Bat_Strike;
    }

    public int getBowl_Wicket() {
        return Bowl_Wicket;
    }

    public float getBowl_Avg() {
        return Bowl_Avg;
    }

    public float getBowl_Eco() {
        return Bowl_Eco;
    }

    public int getCatches() {
        return Catches;
    }

    public int getStumping() {
        return Stumping;
    }
}
