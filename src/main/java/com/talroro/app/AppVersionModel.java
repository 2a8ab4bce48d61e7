/*
 * Holds the server's reply to the app version check and keeps version-check state in the private
 * "userModelPreference" preferences. checkAppVersion builds a map with KEY_ACTION set to
 * PARAM_CHECK_APP_VERSION and passes it to RestJsonClient.getServerData. Gson then parses the
 * reply into an AppVersionResponseModel whose d field carries this class's fields. The static
 * preference methods read and write three keys: the check flag, a stored version string and a
 * stored message.
 */
package com.talroro.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.talroro.uiutils.Logger;
import com.google.gson.Gson;

import java.util.HashMap;

public class AppVersionModel {

	/**
	 * Gson matches these capitalised field names to JSON keys by default, so renaming a field
	 * would leave it unset after parsing.
	 */
	private String Message;
	private int ErrorCode, ActionId;
	private String ActionText;

	/**
	 * Wrapper for the top-level JSON object, whose "d" member holds the version data.
	 */
	public class AppVersionResponseModel {
		private AppVersionModel d;

		public AppVersionModel getD() {
			return d;
		}
	}

	public String getMessage() {
		return Message;
	}

	public int getErrorCode() {
		return ErrorCode;
	}

	public int getActionId() {
		return ActionId;
	}

	public String getActionText() {
		return ActionText;
	}

	public static boolean checkAppVer(Context mContext) {
		SharedPreferences pref2 = mContext.getSharedPreferences(
				"userModelPreference", 0);

		// Returns true until setCheckAppVer has stored a value.
		return pref2.getBoolean("userCheckLatestAppVersion", true);

	}

	public static void setCheckAppVer(Context mContext, boolean setCheckApVer) {
		SharedPreferences pref2 = mContext.getSharedPreferences(
				"userModelPreference", 0);

		// commit writes synchronously, and its boolean success result is not checked here or in
		// the other setters.
		pref2.edit().putBoolean("userCheckLatestAppVersion", setCheckApVer)
				.commit();
	}

	public static void setStoredAppVerson(Context mContext, String app_ver) {
		SharedPreferences pref2 = mContext.getSharedPreferences(
				"userModelPreference", 0);

		pref2.edit().putString("userAppVersion", app_ver).commit();

	}

	public static String getStoredAppVerson(Context mContext) {
		SharedPreferences pref2 = mContext.getSharedPreferences(
				"userModelPreference", 0);

		// Null when no version has been stored yet.
		return pref2.getString("userAppVersion", null);

	}
	
	public static String getStoreAppStoreErrorMsg(Context mContext) {
		SharedPreferences pref2 = mContext.getSharedPreferences(
				"userModelPreference", 0);

		return pref2.getString("userAppStoreMsg", null);

	}

	public static void setStoreAppStoreErrorMsg(Context mContext, String errorMsg) {
		SharedPreferences pref2 = mContext.getSharedPreferences(
				"userModelPreference", 0);

		pref2.edit().putString("userAppStoreMsg", errorMsg)
				.commit();
	}
	
	public static AppVersionResponseModel checkAppVersion(Context mContext) {
		if (mContext != null) {
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put(ApiConstants.KEY_ACTION,
						ApiConstants.PARAM_CHECK_APP_VERSION);

				String serverData = RestJsonClient.getServerData(mContext,
						params);

				Gson gson = new Gson();
				// Gson returns null for null input, and a parse failure throws into the catch
				// below.
				return gson.fromJson(serverData, AppVersionResponseModel.class);

			} catch (Exception e) {
				Logger.dump(e);

			}
		}

		// Reached when the context is null or any exception was thrown, so callers get null in
		// both cases.
		return null;
	}
}
