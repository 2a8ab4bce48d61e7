/*
 * Handles sign-up, either through a form with name, email, password, country and an optional
 * photo, or through Facebook login. onCreateView registers a Facebook callback and wires the
 * Facebook button. onActivityCreated retains the instance, enables the menu and calls setView,
 * which fetches the country list if none is held and wires the photo and register buttons. A
 * register click validates the fields, fills userModel and runs DoRegister with the chosen image
 * URI. A Facebook success runs DoFacebookLogin, which saves the returned user and starts the home
 * screen. Each task shows a progress dialog, and onStop cancels a running register or login task
 * and hides its dialog and the keyboard.
 */
package com.talroro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talroro.app.CountryModel;
import com.talroro.app.UserModel;
import com.talroro.uiutils.Logger;
import com.talroro.uiutils.UIUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.Arrays;

public class RegisterFragment extends Fragment {

	/**
	 * Request code sent with the image chooser in selectImage.
	 */
	public static final int PICK_IMAGE_REQUEST = 1;
    /**
     * Static, so all instances share one dialog reference. A second call replaces the reference,
     * and dismissing the dialog clears it.
     */
    private static AlertDialog alertDialog;
    /**
     * Created in onCreateView. onActivityResult forwards results to it so that the Facebook login
     * callbacks fire.
     */
    CallbackManager callbackManager;
    public AsyncTask<Void, Void, Void> mDoRegister;
    public AsyncTask<Void, Void, Void> mDoFacebookLogin;
    /**
     * Built on the first valid register click and reused afterwards, so later clicks overwrite its
     * fields.
     */
    public UserModel userModel = null;

	private final String INVALID_NAME = "provide valid name";
    private final String INVALID_EMAIL = "provide valid email";
    private final String INVALID_PASSWORD = "provide passoword";
    private final String INVALID_CONFIRM_PASSWORD = "provide valid confirm password";
    private final String INVALID_PASSWORD_AND_CONFIRM_PASSWORD = "password and confirm password not matched";
    private final String INVALID_COUTNRY = "provide country";

	private Uri selectedImageUri = null;
    /**
     * Read by DoFacebookLogin.onPostExecute. DoRegister and DoGetCountryList each declare their
     * own field with this name and do not touch this one.
     */
    public UserModel.UserResponseModel resultModel = null;
    /**
     * Survives configuration changes because the instance is retained, so setView can fill the
     * spinner without another request.
     */
    public ArrayList<CountryModel> countryList;


	public static RegisterFragment newInstance() {
	        RegisterFragment fragment = new RegisterFragment();
	        return fragment;
    }
      
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.register_view, container, false);
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
            new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    if(getActivity() != null) {
                        if(UIUtils.isConnected(getActivity())) {
                            // An earlier login task that is still running is cancelled, so only
                            // the newest one reports a result.
                            if (mDoFacebookLogin != null && mDoFacebookLogin.getStatus() == AsyncTask.Status.RUNNING) {
                                mDoFacebookLogin.cancel(true);
                            }
                            mDoFacebookLogin = new DoFacebookLogin().execute();
                        }else{
                            getAlertDialogInternetConnection(getActivity());
                        }
                    }
                }
                @Override
                public void onCancel() {
                }
                @Override
                public void onError(FacebookException exception) {
                }
            });
        Button facebookLoginButton = (Button) rootView.findViewById(R.id.btn_facebook_login);
        if(facebookLoginButton != null){
            facebookLoginButton.setOnClickListener(new  View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Login is started with this fragment, so the result arrives in its
                    // onActivityResult and then reaches callbackManager.
                    LoginManager.getInstance().logInWithReadPermissions(RegisterFragment.this, Arrays.asList("public_profile", "email"));
                }
            });
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retaining the instance keeps countryList, userModel, the chosen image and the task
        // handles when the activity is recreated.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        setView();
    }

    /**
     * Builds and shows a one-button alert in the given context. The button's listener does
     * nothing, so pressing it just closes the dialog.
     */
    public static void getAlertDialogInternetConnection(Context mContext){
        alertDialog = new AlertDialog.Builder(mContext).create();
        alertDialog.setTitle("Internet Connection Problem");
        alertDialog.setMessage("No active internet connection found. Please check the internet connection.");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                alertDialog = null;
            }
        });

        alertDialog.show();
    }

    @Override
    public void onDestroyView() {
        // Dismissing the dialog here keeps it from outliving the view it was shown over. The
        // reference is static, so it is also cleared for other instances.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelled tasks skip onPostExecute, so their progress dialogs are hidden here instead.
        if(mDoRegister != null &&  mDoRegister.getStatus() == AsyncTask.Status.RUNNING){
            mDoRegister.cancel(true);
            UIUtils.hideProgressDialogBox(mDoRegister);
        }
        if(mDoFacebookLogin != null &&  mDoFacebookLogin.getStatus() == AsyncTask.Status.RUNNING){
            mDoFacebookLogin.cancel(true);
            UIUtils.hideProgressDialogBox(mDoFacebookLogin);
        }
        if (getActivity() != null && getView() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Closes the soft keyboard that the form fields may have left open.
            imm.hideSoftInputFromWindow(getView().getApplicationWindowToken(), 0);
        }
    }
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Any failure while setting the header title, such as a null action bar, is swallowed and
        // the title is left unchanged.
        try {
            if (getActivity() != null) {
                android.app.ActionBar actionBar = getActivity().getActionBar();
                View view = actionBar.getCustomView();
                if (view != null) {
                    TextView tv = (TextView) view.findViewById(R.id.tv_header_title);
                    if (tv != null) {
                        tv.setText(getActivity().getResources().getString(R.string.register_title));
                    }
                }
            }
        } catch (Exception ex) {}
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);

        }
    }

    public void selectImage(){
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    /**
     * Expects a non-null Intent. getData may return null, which leaves the label empty and gives
     * DoRegister no image.
     */
    public void processImage(Intent data)   {
        selectedImageUri = data.getData();
        if(getView() != null) {
            TextView uploadPhoto = (TextView) getView().findViewById(R.id.tv_upload_photo);
            if (uploadPhoto != null) {
                uploadPhoto.setText("");
                if (selectedImageUri != null) {
                    uploadPhoto.setText(selectedImageUri.toString());
                }
            }
        }
    }

	/**
     * call this method after fragment initialize
     */
    public void setView(){
        // An empty or missing list starts a fetch whose onPostExecute calls updateSpinner. A list
        // that is already held fills the spinner right away.
        if(countryList == null || countryList.size() == 0){
            DoGetCountryList mDoGetCountryList = new DoGetCountryList();
            mDoGetCountryList.execute();
        } else {
            updateSpinner();
        }
        if(getView() != null) {
            Button btnSelectPhoto = (Button)getView().findViewById(R.id.btn_select_photo);
            if(btnSelectPhoto != null){
                btnSelectPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectImage();
                    }
                });

            }
            Button register_now= (Button)getView().findViewById(R.id.btn_register);
            if(register_now != null){
                register_now.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Views are looked up at click time, and each one is expected to be
                        // present in the layout.
                        Spinner spin_country = (Spinner)getView().findViewById(R.id.spin_select_country);
                        EditText et_yourName = (EditText)getView().findViewById(R.id.et_yourname);
                        String yourName = et_yourName.getText().toString();
                        EditText et_emailAddress = (EditText)getView().findViewById(R.id.et_email_address);
                        String yourEmailAddress = et_emailAddress.getText().toString();
                        EditText et_password = (EditText)getView().findViewById(R.id.et_password);
                        String yourPassword = et_password.getText().toString();
                        String errorMsg = null;

                        // Checks run in order, and only the first failing field is reported.
                        // Position 0 is the "Select a Country" placeholder and -1 is no
                        // selection, so both count as no country chosen.
                        if(yourName  == null || yourName.equals("")){
                            errorMsg = INVALID_NAME;
                        }else if(yourEmailAddress  == null || yourEmailAddress.equals("")){
                            errorMsg = INVALID_EMAIL;
                        }else if(yourPassword  == null || yourPassword.equals("")){
                            errorMsg = INVALID_PASSWORD;
                        }else if(spin_country.getSelectedItemPosition() <= 0){
                            errorMsg = INVALID_COUTNRY;
                        }

                        if(errorMsg == null){
                            if(userModel == null){
                                userModel = new UserModel();
                            }
                            userModel.setDisplayName(yourName);
                            userModel.setEmail(yourEmailAddress);
                            userModel.setUserPassword(yourPassword);
                            // The spinner's position is one past the list's (the placeholder comes
                            // first). A null entry leaves the country ID unchanged.
                            if(countryList != null && spin_country.getSelectedItemPosition() <= countryList.size()){
                                CountryModel country  = countryList.get(spin_country.getSelectedItemPosition() - 1);
                                if(country != null) {
                                    userModel.setCountryID(country.getCountryId());
                                }
                            }
                            // The task reads userModel and selectedImageUri when it runs, not when
                            // it is created.
                            mDoRegister = new DoRegister().execute();
                        }else{
                            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }
    }

	/**
	 * Rebuilds the adapter from countryList. A null list gives an empty spinner with no
	 * placeholder, and the register check then reports that no country was chosen.
	 */
	public void updateSpinner(){
        if(getView() != null) {
            Spinner spinCountry = (Spinner) getView().findViewById(R.id.spin_select_country);
            if (spinCountry != null) {
                ArrayList<String> stringArray = new ArrayList<String>();
                if(countryList != null){
                    stringArray.add("Select a Country");
                    for (int i = 0; i < countryList.size(); i++) {
                        stringArray.add((countryList.get(i)).getCountryName());
                    }
                }
                // 2 selects the country spinner style
                SpinnerAdapter spinAdapter = new SpinnerAdapter(getActivity(), stringArray,2);
                spinCountry.setAdapter(spinAdapter);
            }
        }
    }
    /**
     * Requests the Facebook profile in the background. On error code 0 it saves the returned user
     * and starts the home screen with the application context.
     */
    public class DoFacebookLogin extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing the shared result first means a value from an earlier run is not reported
            // again.
            resultModel = null;
            UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), this);
        }
        @Override
        protected Void doInBackground(Void... params) {
            try {
                if(getActivity() != null) {
                    UserModel.getFacebookData(RegisterFragment.this);
                }
            } catch (Exception ex) {
                // Exceptions are logged and leave the result as it is, and a null result is
                // reported as a connection failure.
                Logger.dump(ex);
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            UIUtils.hideProgressDialogBox(this);
            if(getActivity() != null) {
                if (resultModel != null) {
                    if (resultModel.getResponseBody().getErrorCode() == 0) {
                        UserModel.saveUserModel(getActivity(), resultModel.getResponseBody().getUserModel());
                        MainActivity.startHomeActivity(getActivity().getApplicationContext());
                    } else {
                        Toast.makeText(getActivity(), resultModel.getResponseBody().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Fetches the country list. On success it stores the list in countryList and refreshes the
     * spinner; otherwise it shows the server message or a connection failure.
     */
    public class DoGetCountryList extends AsyncTask<Void, Void, Void> {
        CountryModel.CountryResponseModel resultModel;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            super.onPreExecute();
            UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), this);
        }
        @Override
        protected Void doInBackground(Void... params) {
            resultModel = new CountryModel().getCountryList(getActivity());
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            UIUtils.hideProgressDialogBox(this);
            if(getActivity() != null) {
                if (resultModel != null) {
                    if (resultModel.getD().getErrorCode() == 0) {
                        if (resultModel != null) {
                            if (resultModel.getD().getErrorCode() == 0) {
                                countryList = resultModel.getD().getResult();
                                updateSpinner();
                            } else {
                                Toast.makeText(getActivity(), resultModel.getD().getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), resultModel.getD().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    /**
     * Sends the form data with the optional image. Success and failure both only show the server's
     * message, and a null result shows a connection failure.
     */
    public class DoRegister extends AsyncTask<Void, Void, Void> {
        UserModel.UserResponseModel resultModel;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), this);
        }
        @Override
        protected Void doInBackground(Void... params) {
            // The register click sets userModel before execute, so on that path the null check
            // always passes.
            if(userModel != null) {
                resultModel = userModel.doRegister(getActivity(), selectedImageUri);
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            UIUtils.hideProgressDialogBox(this);
            if(getActivity() != null) {
                if (resultModel != null) {
                    if (resultModel.getResponseBody().getErrorCode() == 0) {
                        Toast.makeText(getActivity(), resultModel.getResponseBody().getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), resultModel.getResponseBody().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

}
