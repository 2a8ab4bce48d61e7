/*
 * Read-only holder for six strings: AddFunds, InviteFriends, Withdrawal, HowToPlay, NeedHelp and
 * Offers. The class assigns none of them and has no setters, so each keeps whatever value the
 * object was built with.
 */
package com.talroro.app;

public class SiteURLSModel
{

    private String AddFunds;
    private String InviteFriends;
    private String Withdrawal;
    private String HowToPlay;
    private String NeedHelp;
    private String Offers;


    public String getAddFunds() {
        return AddFunds;
    }

    public String getInviteFriends() {
        return InviteFriends;
    }

    public String getWithdrawal() {
        return Withdrawal;
    }

    public String getHowToPlay() {
        return HowToPlay;
    }

    public String getNeedHelp() {
        return NeedHelp;
    }

    public String getOffers() {
        return Offers;
    }


}
