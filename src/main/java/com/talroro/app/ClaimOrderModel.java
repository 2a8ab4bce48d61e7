/*
 * Read-only holder for one claim order row: six rounds, each a pair of strings (RoundN and
 * RoundNPlayer), plus a Sequence value. There are no setters or constructors, so values can only
 * arrive through reflection-based mapping such as Gson. Any key missing from the source leaves its
 * field null, so each getter may return null.
 */
package com.talroro.app;

public class ClaimOrderModel {

    private String Round1Player;
    private String Round1;
    private String Round2Player;
    private String Round2;
    private String Round3Player;
    private String Round3;
    private String Round4Player;
    private String Round4;
    private String Round5Player;
    private String Round5;
    private String Round6Player;
    private String Round6;
    private String Sequence;

    public String getRound1() {
        return Round1;
    }

    public String getRound2() {
        return Round2;
    }

    public String getRound3() {
        return Round3;
    }

    public String getRound4() {
        return Round4;
    }

    public String getRound5() {
        return Round5;
    }

    public String getRound6() {
        return Round6;
    }

    public String getSequence() {
        return Sequence;
    }

    public String getRound1Player() {
        return Round1Player;
    }

    public String getRound2Player() {
        return Round2Player;
    }

    public String getRound3Player() {
        return Round3Player;
    }

    public String getRound4Player() {
        return Round4Player;
    }

    public String getRound5Player() {
        return Round5Player;
    }

    public String getRound6Player() {
        return Round6Player;
    }
}
