/*
 * Models the app user and runs its account requests: login, user info, password reset,
 * registration with an optional photo and Facebook login each pass an action map to
 * RestJsonClient.getServerData, then parse the JSON reply with Gson into a UserResponseModel, or
 * return null on any exception. The current user is kept as one Gson JSON string under a single
 * key in a private SharedPreferences file, which the static save, get, balance-update and remove
 * methods write, read and clear. For Facebook sign-in, getFacebookData blocks on a Graph profile
 * request whose callback hands the reply to sendData, which fills the fragment's userModel and
 * stores its doFacebookLogin result.
 */
package com.talroro.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Base64;

import com.talroro.LoginFragment;
import com.talroro.RegisterFragment;
import com.talroro.uiutils.Logger;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.json.JSONObject;

public class UserModel {

	/**
	 * Gson uses these capitalised field names as JSON keys, both for the stored preference copy
	 * and for the Result object in server replies, so renaming one stops existing stored data and
	 * replies from mapping onto it.
	 */
	private String UserName;
	private String UserPassword;
	private String UserID;
	private String Email;
	private String DisplayName;
	private String PhotoURL;
	/**
	 * Starts at 0; doRegister sends it as text.
	 */
	private int CountryID;
	/**
	 * UID and SiteURLS have no setters, so only Gson deserialization fills them.
	 */
	private String UID;
	
	
	private SiteURLSModel SiteURLS;
	private UserAcBalInfoModel UserAcBalInfo;

	/**
	 * Used by updateUserModelUserBalance to put a fresh balance into the model before it is stored
	 * again.
	 */
	public void setUserAcBalInfo(UserAcBalInfoModel userAcBalInfo) {
		UserAcBalInfo = userAcBalInfo;
	}

	public UserModel() {
	}


	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getUserPassword() {
		return UserPassword;
	}

	public void setUserPassword(String userPassword) {
		UserPassword = userPassword;
	}


	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getDisplayName() {
		return DisplayName;
	}

	public void setDisplayName(String displayName) {
		DisplayName = displayName;
	}

	public String getPhotoURL() {
		return PhotoURL;
	}

	public void setPhotoURL(String photoURL) {
		PhotoURL = photoURL;
	}

	public int getCountryID() {
		return CountryID;
	}

	public void setCountryID(int countryID) {
		CountryID = countryID;
	}


	public SiteURLSModel getSiteURLS() {
		return SiteURLS;
	}
	public UserAcBalInfoModel getUserAcBalInfo() {
		return UserAcBalInfo;
	}

	public String getUID() {
		return UID;
	}

	/**
	 * clear() removes every key in this preference file, so getUserModel returns null afterwards;
	 * apply() updates memory at once and writes to disk in the background.
	 */
	public static void removeUserModel(Context mContext) {
		SharedPreferences userModelPreference = mContext.getSharedPreferences(
				"userModelPreference", Context.MODE_PRIVATE);
		userModelPreference.edit().clear().apply();
	}

	/**
	 * Replaces the whole stored JSON; Gson serializes every non-transient field, including the
	 * nested site-URL and balance objects.
	 */
	public static void saveUserModel(Context mContext, UserModel model) {
		SharedPreferences userModelPreference = mContext.getSharedPreferences(
				"userModelPreference", Context.MODE_PRIVATE);

		userModelPreference
				.edit()
				.putString("userModelModel",
						new com.google.gson.Gson().toJson(model)).apply();
	}
	
	public static void updateUserModelUserBalance(Context mContext, UserAcBalInfoModel userAcBal) {
		// Works on the stored copy, not on any in-memory instance, so a caller's unsaved edits are
		// not merged in. With nothing stored, userModel is null and Gson writes the text null,
		// which getUserModel reads back as null.
		UserModel userModel = UserModel.getUserModel(mContext);
		if(userModel != null){
			userModel.setUserAcBalInfo(userAcBal);
		}
		SharedPreferences userModelPreference = mContext.getSharedPreferences(
				"userModelPreference", Context.MODE_PRIVATE);

		userModelPreference
				.edit()
				.putString("userModelModel",
						new com.google.gson.Gson().toJson(userModel)).apply();
	}


	/**
	 * Returns null when nothing was saved; each call deserializes a new instance, so changes to it
	 * persist only through saveUserModel. If the stored JSON is malformed, Gson throws, and
	 * nothing here catches it.
	 */
	public static UserModel getUserModel(Context mContext) {
		UserModel userModel = null;

		SharedPreferences userModelPreference = mContext.getSharedPreferences(
				"userModelPreference", Context.MODE_PRIVATE);

		String jsonstring = userModelPreference.getString("userModelModel",
				null);


		if (jsonstring != null) {
			Gson gson = new Gson();
			userModel = gson.fromJson(jsonstring,
					UserModel.class);
		}
		return userModel;
	}



	

	/**
	 * Sends this instance's UserName and UserPassword; any exception from the request or parsing
	 * is logged and yields null, and a null reply string also yields null from Gson. A non-null
	 * result carries the server's ErrorCode and Message in its body.
	 */
	public UserResponseModel doLogin(Context mContext) {

		UserResponseModel userResponseModel = null;

		try {

			HashMap<String, String> queryValues = new HashMap<>();

			queryValues.put("action",
					"login");

			queryValues.put("username", this.UserName);
			queryValues.put("password", this.UserPassword);

			String response = RestJsonClient
					.getServerData(mContext, queryValues);
			Gson gson = new Gson();
			userResponseModel = gson.fromJson(response,
					UserResponseModel.class);
				

		} catch (Exception ex) {
			Logger.dump(ex);
			userResponseModel = null;

		}
		return userResponseModel;
		
		
	}

	/**
	 * Looks up the user given by the userId argument, not this instance's UserID; failures give
	 * null as in doLogin.
	 */
	public UserResponseModel doGetUserInfo(Context mContext, String userId) {

		UserResponseModel userResponseModel = null;

		try {

			HashMap<String, String> queryValues = new HashMap<>();

			queryValues.put("action",
					"userinfo");

			queryValues.put("userid", userId);

			String response = RestJsonClient
					.getServerData(mContext, queryValues);
			Gson gson = new Gson();
			userResponseModel = gson.fromJson(response,
					UserResponseModel.class);


		} catch (Exception ex) {
			Logger.dump(ex);
			userResponseModel = null;

		}
		return userResponseModel;


	}
	/**
	 * Only Email is sent with this action.
	 */
	public UserResponseModel doForgotPassword(Context mContext) {

		UserResponseModel userResponseModel = null;

		try {

			HashMap<String, String> queryValues = new HashMap<>();

			queryValues.put("action",
					"forgotpassword");

			queryValues.put("email", this.Email);

			String response = RestJsonClient
					.getServerData(mContext, queryValues);
			Gson gson = new Gson();
			userResponseModel = gson.fromJson(response,
					UserResponseModel.class);
				

		} catch (Exception ex) {
			Logger.dump(ex);
			userResponseModel = null;

		}
		return userResponseModel;
	}

	public UserResponseModel doRegister(Context mContext, Uri imageUri) {
		UserResponseModel userResponseModel = null;
		try {

			String imageData = null;
			if (imageUri != null) {
				// A photo that cannot be loaded or encoded is logged and skipped, so registration
				// still goes ahead without userimagedata.
				try {

					Bitmap bitmap = MediaStore.Images.Media.getBitmap(
							mContext.getContentResolver(), imageUri);
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					// The full-size bitmap is JPEG-encoded at quality 100 without scaling, and
					// Base64 flag 0 (DEFAULT) inserts line breaks into the encoded text.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					byte[] byte_arr = stream.toByteArray();
					imageData = Base64.encodeToString(byte_arr, 0);
				} catch (Exception e) {
					Logger.dump(e);
				}
			}

			HashMap<String, String> queryValues = new HashMap<>();

			queryValues.put("action",
					"register");

			// Email goes under the username key; this call does not send the UserName field.
			queryValues.put("username", this.Email);
			queryValues.put("password", this.UserPassword);
			queryValues.put("displayname", this.DisplayName);
			// String concatenation turns the int into text, e.g. 44 becomes "44" and an unset
			// value becomes "0".
			queryValues.put("countryid",
					"" + this.CountryID);

			if (imageData != null) {
				queryValues.put("userimagedata", imageData);
			}

			String response = RestJsonClient
					.getServerData(mContext, queryValues);

			Gson gson = new Gson();

			userResponseModel = gson.fromJson(response,
					UserResponseModel.class);

		} catch (Exception ex) {
			Logger.dump(ex);
			userResponseModel = null;
		}

		return userResponseModel;

	}

	/**
	 * Sends the Facebook id (held in UserName), email, display name and photo URL that sendData
	 * set; any of them may be null when the Graph reply lacked it.
	 */
	public UserResponseModel doFacebookLogin(Context mContext) {
		UserResponseModel userResponseModel = null;

		try {

			HashMap<String, String> queryValues = new HashMap<>();

			queryValues
					.put("action",
							"fblogin");

			queryValues.put("username", this.UserName);
			queryValues.put("email", this.Email);
			queryValues.put("displayname", this.DisplayName);
			queryValues.put("photourl", this.PhotoURL);

			String response = RestJsonClient
					.getServerData(mContext, queryValues);
			Gson gson = new Gson();
			userResponseModel = gson.fromJson(response,
					UserResponseModel.class);

		} catch (Exception ex) {
			Logger.dump(ex);
			userResponseModel = null;

		}
		return userResponseModel;
	}

	/**
	 * Wraps a reply whose body object sits under the JSON key d; getResponseBody returns it, or
	 * null when the reply has no such key.
	 */
	public class UserResponseModel {

		public UserResponseModel() {

		}

		public UserResponseModel(UserResponseBodyContent body) {

			this.d = body;

		}

		public UserResponseBodyContent getResponseBody() {
			return this.d;

		}

		private UserResponseBodyContent d;

		/**
		 * Result is parsed as a UserModel, so the server's user object maps onto the capitalised
		 * fields above; ErrorCode and ActionId stay 0 when absent.
		 */
		public class UserResponseBodyContent {
			private UserModel Result;
			private int ErrorCode;
			private String Message;
			private int ActionId;
			private String ActionText;

			public UserModel getUserModel() {
				return this.Result;

			}

			public int getErrorCode() {
				return this.ErrorCode;

			}

			public String getMessage() {
				return this.Message;
			}

			public int getActionId() {
				return this.ActionId;
			}

			public String getActionText() {
				return this.ActionText;
			}
		}
	}
	

	/**
	 * Blocks until the Graph request for the current access token finishes; any exception while
	 * building or running it is dropped without logging, unlike in sendData.
	 */
	public static void getFacebookData(final Fragment loginFragment) {

        try {
            GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {

                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {

                            // The callback ignores its parsed object and reparses the raw response
                            // text; it does nothing when the response or the fragment is null.
                            if (response != null &&   loginFragment != null) {

                                try {

                                    String rawResponse = response.getRawResponse();
                                    if (rawResponse != null) {


                                        JSONObject jsonObject = new JSONObject(
                                                rawResponse);

                                        sendData(loginFragment, jsonObject);

                                    }
                                } catch (Exception  e) {


                                }
                            }
                        }
                    });

            Bundle parameters = new Bundle();

            // Of these fields, sendData reads only email, id, first_name and last_name.
            parameters
                    .putString(
                            "fields",
                            "email,name,first_name,last_name,location.limit(5),birthday,bio,education,friends,gender,id,likes,link,picture,relationship_status");
            request.setParameters(parameters);
            request.executeAndWait();
        } catch (Exception e) {

        }
	}

	/**
	 * Each profile field is read in its own try, so a field that fails stays null without stopping
	 * the rest.
	 */
	public static void sendData(Fragment loginFragment,JSONObject user) {
		try {

			String email = null;
			String facebookID = null;
			String pictureurl = null;
			String fullName = null;

			if (user.has("email")) {

				try {
					email = user.getString("email");
				} catch (Exception e) {

				}

			}
			if (user.has("id")) {

				try {
					facebookID = user.getString("id");
				} catch (Exception e) {

				}

			}

			// The picture address is built only when an id was found.
			if (facebookID != null) {

				pictureurl = "http://graph.facebook.com/" + facebookID
						+ "/picture";
			}
			if (user.has("first_name")) {

				try {
					fullName = user.getString("first_name");

				} catch (Exception e) {
				}
			}
			// Joins the names with one space: first Ana and last Silva give Ana Silva, while a
			// reply with only one of them gives that name alone.
			if (user.has("last_name")) {

				try {

					if (fullName == null) {
						fullName = user.getString("last_name");
					} else {
						fullName = fullName + " "
								+ user.getString("last_name");
					}

				} catch (Exception e) {

				}
			}
			
				// Login and register fragments are handled the same way: reuse or create their
				// userModel, overwrite its four profile fields, then store the doFacebookLogin
				// result, null on failure, in resultModel. Any other fragment type is ignored.
				if (loginFragment instanceof LoginFragment) {
					LoginFragment frag = (LoginFragment) loginFragment;
					if(frag != null){
						if(frag.userModel == null){
							frag.userModel = new UserModel();
						}
						frag.userModel.setUserName(facebookID);
						frag.userModel.setEmail(email);
						frag.userModel.setDisplayName(fullName);
						frag.userModel.setPhotoURL(pictureurl);
						frag.resultModel = frag.userModel.doFacebookLogin(loginFragment.getActivity());
					}
				}
			if (loginFragment instanceof RegisterFragment) {
				RegisterFragment frag = (RegisterFragment) loginFragment;
				if(frag != null){
					if(frag.userModel == null){
						frag.userModel = new UserModel();
					}
					frag.userModel.setUserName(facebookID);
					frag.userModel.setEmail(email);
					frag.userModel.setDisplayName(fullName);
					frag.userModel.setPhotoURL(pictureurl);
					frag.resultModel = frag.userModel.doFacebookLogin(loginFragment.getActivity());
				}
			}	


		} catch (Exception e) {
			Logger.dump(e);

		}

	}




}
