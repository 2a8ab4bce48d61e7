/*
 * Holds a parsed notification's action id, image URL, message, title and user info, all built by
 * Gson from a JSON string.
 */
package com.talroro.app;

import com.talroro.uiutils.Logger;
import com.google.gson.Gson;

public class NotificationResponseModel {
	private int ActionId;
	private String ImageURL;
	private String Message;
	private String MessageTitle;
	private UserModel UserInfo;

	public int getActionId() {
		return ActionId;
	}

	public String getImageURL() {
		return ImageURL;
	}

	public String getMessage() {
		return Message;
	}

	public String getMessageTitle() {
		return MessageTitle;
	}

	public UserModel getUserInfo() {
		return UserInfo;
	}

	/**
	 * Returns null both when parsing throws, after logging the error, and when response is null.
	 */
	public static NotificationResponseModel parseData(String response) {
		NotificationResponseModel obj = null;
		try {
			Gson gson = new Gson();
			obj = gson.fromJson(response, NotificationResponseModel.class);
		} catch (Exception e) {
			obj = null;
			Logger.dump(e);
		}
		return obj;
	}

}
