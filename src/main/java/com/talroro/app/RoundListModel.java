/*
 * Holds a round key and name pair, set only by parsing because the class has no setters.
 */
package com.talroro.app;

public class RoundListModel
{
    public String getRoundKey() {
        return RoundKey;
    }

    public String getRoundName() {
        return RoundName;
    }

    private  String RoundKey;
    private  String RoundName;
}
