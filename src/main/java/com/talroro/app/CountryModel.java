/*
 * Loads the country list. getCountryList sends action "countrylist" through
 * RestJsonClient.getServerData and parses the JSON with Gson into a wrapper whose d.Result is a
 * list of CountryModel entries, each an id and a name. Unlike the other fetchers in this package,
 * it does not test the context for null before making the request.
 */
package com.talroro.app;

import android.content.Context;

import com.talroro.uiutils.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class CountryModel {
    private int CountryId;
    private String CountryName;

    public int getCountryId() {
        return CountryId;
    }

    public String getCountryName() {
        return CountryName;
    }

    public CountryResponseModel getCountryList(Context mContext) {
        // Starts as null so that a failure at any step, logged in the catch, returns null rather
        // than a partly built object.
        CountryResponseModel obj = null;
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("action", "countrylist");

            String result = RestJsonClient.getServerData(mContext, params);
            Gson gson = new Gson();
            obj = gson.fromJson(result, CountryResponseModel.class);
        } catch (Exception ex) {
            Logger.dump(ex);
        }

        return obj;
    }

    public class CountryResponseModel {
        private CountryResponseBodyContent d;

        public CountryResponseBodyContent getD() {
            return d;
        }
    }

    public class CountryResponseBodyContent {
        private int ErrorCode;
        private String Message;
        private int ActionId;
        private String ActionText;
        /**
         * Null if the JSON lacks the key, so callers must check it before iterating.
         */
        private ArrayList<CountryModel> Result;

        public ArrayList<CountryModel> getResult() {
            return Result;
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
    }

}
