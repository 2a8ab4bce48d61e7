// Part of the stand-in for the game's web service (stubs/server): a registered account (state).
package com.talroro.server;

import java.util.ArrayList;
import java.util.List;

/** An account. Email is the login name; Facebook accounts are found by fbId and have no password. */
public class User {
    public int id;
    public String email, password, displayName, fbId;
    /** A photo URL given by the sign-in service; an uploaded photo is kept in photo and served by the server. */
    public String photoUrl;
    public byte[] photo;
    public int countryId;
    public double cash, cd;
    /** Push registration tokens sent by gcmdevicereg. */
    public List<String> regIds = new ArrayList<>();
    public long createdAt;
}
