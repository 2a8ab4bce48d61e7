/*
 * Holds two lists of TournamentModel.PrizeModel, lstWinPrize and lstPointsPrize; the fields are
 * package-private, so classes in com.talroro.app can set them directly.
 */
package com.talroro.app;

import java.util.ArrayList;

public class TournamentPrizeModel
{

    ArrayList<TournamentModel.PrizeModel> lstWinPrize;
    ArrayList<TournamentModel.PrizeModel> lstPointsPrize;

    public  ArrayList<TournamentModel.PrizeModel> getLstPointsPrize() {
        return lstPointsPrize;
    }

    public ArrayList<TournamentModel.PrizeModel> getLstWinPrize() {
        return lstWinPrize;
    }
}
