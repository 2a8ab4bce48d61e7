/*
 * Pairs a series name with a list of team names, both read-only through getters.
 */
package com.talroro.app;

import java.util.ArrayList;

public class SeriesModel
{
    private String Series;
    private ArrayList<String> lstTeam;

    public String getSeries() {
        return Series;
    }

    public ArrayList<String> getLstTeam() {
        return lstTeam;
    }
}
