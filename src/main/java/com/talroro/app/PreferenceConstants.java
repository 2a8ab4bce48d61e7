/*
 * String constants used as storage keys for user, league, refresh and app-version values. Code
 * that writes a value and code that reads it must use the same constant, and changing a string
 * leaves values saved under the old key unreachable through it.
 */
package com.talroro.app;

public class PreferenceConstants {

    public static final String KEY_USER_PREFERENCE = "userModelPreference";
    public static final String KEY_LEAGUE_PREFERENCE = "leagueModelPreference";
    public static final String KEY_USER_MODEL = "userModelModel";
    public static final String KEY_REFRESH_FANTASY_LEAGUES = "refreshFantasyLeagues";
    public static final String KEY_DYNAMIC_LINK_ID_REFRESH = "dynamicLinkIdRefresh";
    public static final String KEY_USER_CHECK_LATEST_VERSION = "userCheckLatestAppVersion";
    public static final String KEY_USER_APP_VERSION = "userAppVersion";
    public static final String KEY_USER_APP_STORE_MSG = "userAppStoreMsg";
}
