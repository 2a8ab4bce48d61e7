/*
 * Holds the score cards of two innings, each an InningScoreModel.
 */
package com.talroro.app;

public class InningModel {
    private InningScoreModel Inning1Score;
    private InningScoreModel Inning2Score;

    public InningScoreModel getInning1Score() {
        return Inning1Score;
    }

    public InningScoreModel getInning2Score() {
        return Inning2Score;
    }
}
