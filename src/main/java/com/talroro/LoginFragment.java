/*
 * Shows the login screen and signs a user in either with a typed user name and password or through
 * the Facebook SDK, each running its network work in an AsyncTask. onCreateView inflates the
 * layout and wires the Facebook callback and button; onActivityCreated then calls setView, which
 * wires the other controls once getView() is available. Both tasks end the same way: an ErrorCode
 * of 0 saves the returned user and opens HomeActivity, any other code toasts the server message,
 * and a null result toasts a connection failure. onActivityResult must forward to the
 * CallbackManager for the Facebook flow to finish, and onStop cancels whichever task is still
 * running.
 */
package com.talroro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.talroro.app.ApiConstants;
import com.talroro.app.UserModel;
import com.talroro.uiutils.Logger;
import com.talroro.uiutils.UIUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

public class LoginFragment extends Fragment {
	 	/**
	 	 * Holds the credentials from the sign-in button; it is created on the first valid tap,
	 	 * reused afterwards, and kept across rotation because the instance is retained.
	 	 */
	 	public UserModel userModel = null;
	    /**
	     * Static so the static no-connection helper can hold it; the dialog's dismiss listener
	     * sets it back to null.
	     */
	    private static AlertDialog alertDialog = null;
		/**
		 * Result slot for the Facebook flow: DoFacebookLogin clears it before starting and reads
		 * it when done, while DoLogin uses its own field of the same name.
		 */
		public UserModel.UserResponseModel resultModel=null;
	    private static final String TAG = "LoginFragment";
	    /**
	     * Created in onCreateView and fed by onActivityResult; it stays null until a view has been
	     * created, hence the null check there.
	     */
	    CallbackManager callbackManager ;
	    
	    public static LoginFragment newInstance() {
	    	LoginFragment fragment = new LoginFragment();
	        return fragment;
	    }
	
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	    }
	    
	    /**
	     * Handles to the running tasks, so a new Facebook login can cancel an earlier one and
	     * onStop can cancel both.
	     */
	    public AsyncTask<Void,Void, Void> mDoLogin;
	    public AsyncTask<Void, Void, Void> mDoFacebookLogin;
	    

	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	    	 View rootView = inflater.inflate(R.layout.login_view, container, false);
	    	
	    	 // The callback registered below receives the Facebook result only after
	    	 // onActivityResult hands it to this manager.
	    	 callbackManager = CallbackManager.Factory.create();
	 	//facebook login integration
		   LoginManager.getInstance().registerCallback(callbackManager,
			        new FacebookCallback<LoginResult>() {
			            @Override
			            public void onSuccess(LoginResult loginResult) {
			            	// The fragment may be detached by the time Facebook answers, so
			            	// nothing happens without an activity.
			            	if(getActivity() != null)
			        		{
			        			if(UIUtils.isConnected(getActivity()))
			        			{
			        				// Only one Facebook login task runs at a time: one still
			        				// running is cancelled before the new one starts.
			        				if(mDoFacebookLogin != null && mDoFacebookLogin.getStatus() == AsyncTask.Status.RUNNING){
			        					mDoFacebookLogin.cancel(true);
			        				}
			        				mDoFacebookLogin = new DoFacebookLogin().execute();
			        			}else{
			        				getAlertDialogInternetConnection(getActivity());
			        			}
			        		}	
			            }
		
			            // Cancel and error from Facebook are ignored, so the screen stays as it
			            // was.
			            @Override
			            public void onCancel() {
			            	
			            }
		
			            @Override
			            public void onError(FacebookException exception) {
			            	
			            }
			        });
		    
		    Button btnFbLogin = (Button)rootView.findViewById(R.id.btn_facebook_login);
			if(btnFbLogin != null)
			{
				btnFbLogin.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Asks for the public profile and email read permissions with this
						// fragment as host, so the result comes back through this fragment's
						// onActivityResult.
						LoginManager.getInstance().logInWithReadPermissions(
				                 LoginFragment.this, Arrays.asList("public_profile","email"));
					}
				});
			}
	       return rootView;
	    }
	
	     @Override
	     public void onActivityCreated(Bundle savedInstanceState) {
	         super.onActivityCreated(savedInstanceState);   
	         // Retaining the instance keeps userModel and the task handles across configuration
	         // changes.
	         setRetainInstance(true);
	         setHasOptionsMenu(true);
	         // setView runs here rather than in onCreateView because it finds controls through
	         // getView(), which is only set after onCreateView returns.
	         setView();    
	     }
    
			
		//function to display alert dialog when no internet connection is present
		public static void getAlertDialogInternetConnection(Context mContext)
		{
			 // Each call builds a new dialog and overwrites the static reference; the OK button
			 // does nothing beyond the default dismiss.
			 alertDialog = new AlertDialog.Builder(mContext).create();
			 alertDialog.setTitle("Internet Connection Problem");
			 alertDialog.setMessage("No active internet connection found. Please check the internet connection.");
	
			 alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
			        return;
			    }
			 });
	
			 alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Dropping the reference on dismiss keeps the static field from holding the
					// dialog and its context.
					alertDialog = null;					
				}
			});
				
			 alertDialog.show();
		}
	    
		
		//Async Task to login in background
		public class DoLogin extends AsyncTask<Void, Void, Void> {
			/**
			 * Shadows the fragment's resultModel; only this task's own run fills it.
			 */
			UserModel.UserResponseModel resultModel ;
			
			
			@Override
			protected void onPreExecute() {
			    super.onPreExecute();
				UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), this);
			}
	
			
			@Override
			protected Void doInBackground(Void... params) {
				// With no userModel the task ends with a null result, which onPostExecute reports
				// as a connection failure.
				if(userModel != null)
				{
		           resultModel =  userModel.doLogin(getActivity());
				}
		        return null;
			}
	
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				UIUtils.hideProgressDialogBox(this);
				// Skips all UI work if the fragment was detached while the request ran.
				if(getActivity() != null )
	            {
	                if(resultModel != null)
		        	{
		        		// Error code 0 is success: the returned user is saved first, then
		        		// HomeActivity starts with flags that clear this task.
		        		if(resultModel.getResponseBody().getErrorCode() == 0)
		        		{
		        			UserModel.saveUserModel(getActivity(), resultModel.getResponseBody().getUserModel());			
		        			MainActivity.startHomeActivity(getActivity().getApplicationContext());
		        		}else{
		        			Toast.makeText(getActivity(), resultModel.getResponseBody().getMessage(), Toast.LENGTH_LONG).show();
		        		}
		        	}else{
		        		Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
		        	}
	            }
			}
		}
	
		//sets up the view's controls and their listeners
		public void setView()
		{		
			if(getView() != null)
			{
				Switch toggleTestServer = (Switch) getView().findViewById(R.id.switch1);
				if(toggleTestServer != null)
				{
					// The switch mirrors and writes the static ApiConstants.IS_TEST_SERVER, so
					// flipping it changes the flag for every reader of it in the app.
					toggleTestServer.setChecked(ApiConstants.IS_TEST_SERVER);
					toggleTestServer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							ApiConstants.IS_TEST_SERVER = isChecked;
						}
					});
				}
				Button signInBtn = ((Button)getView().findViewById(R.id.btn_signIn));
				if(signInBtn != null)
				{
					signInBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(getView() != null) {
								EditText et_username = (EditText)getView().findViewById(R.id.et_username);
								EditText et_password = (EditText)getView().findViewById(R.id.et_password);
								String userName = null;
								String password = null;
								if(et_username != null)
								{
									userName = et_username .getText().toString();
								}
								if(et_password != null)
								{
									password = et_password.getText().toString();
								}
								// Both fields must be present and non-empty; for example user
								// "bob" with an empty password starts no task and shows no
								// message.
								if(userName != null && password != null && !userName.equals("") && !password.equals(""))
								{
									if(userModel == null){
										userModel = new UserModel();
									}
									userModel.setUserName(userName);
									userModel.setUserPassword(password);									
									// The new task's handle replaces mDoLogin so onStop can cancel
									// it.
									mDoLogin = new DoLogin().execute();
								}
							}
						}
					});
				}
			
				TextView tvRegisterNow = (TextView)getView().findViewById(R.id.tv_register_now);
				if(tvRegisterNow != null)
				{
					tvRegisterNow.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v)
						{
							if(getActivity() != null)
							{
								android.support.v4.app.FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				           	 	android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				           	 	// Replaces the login screen in the activity's container and adds
				           	 	// the change to the back stack, so Back returns to login.
				           	 	fragmentTransaction.replace(R.id.container, RegisterFragment.newInstance(), "RegisterFragment").addToBackStack(null).commit();
							}
						}
					});
				}
				
				TextView tvForgotPassword = (TextView)getView().findViewById(R.id.tv_forgot_password);
				if(tvForgotPassword != null)
				{
					tvForgotPassword.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v)
						{
							if(getActivity() != null)
							{
				   	 			android.support.v4.app.FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				   	 			android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				   	 			// Same pattern as the register link, but without a fragment tag.
				   	 			fragmentTransaction.replace(R.id.container, ForgotPasswordFragment.newInstance()).addToBackStack(null).commit();
							}
						}
					});
				}
			}
		}
			//Async Task to log in with the facebook data in background
			public class DoFacebookLogin extends AsyncTask<Void,Void, Void> {
				
				
				@Override
				protected void onPreExecute() {
				    super.onPreExecute();
				    // Clears any earlier response so a run that sets nothing ends as a connection
				    // failure instead of reusing the old result.
				    resultModel=null;
				    UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), this);
				}
		
				@Override
				protected Void doInBackground(Void... params) {
				   try{
				    if(getActivity() != null){
				    	// The fragment is passed in rather than a result returned, and
				    	// onPostExecute reads the fragment's resultModel; an exception is logged
				    	// and leaves that field as onPreExecute set it.
				    	UserModel.getFacebookData(LoginFragment.this);
				     }
				   }catch(Exception ex){Logger.dump(ex);}
					
				return null;
				}
		
				protected void onPostExecute(Void result) {
				    super.onPostExecute(result);
				    UIUtils.hideProgressDialogBox(this);
			    	if(getActivity() != null)
			    	{
			    		if(resultModel != null)
			    		{
			    			if(resultModel.getResponseBody().getErrorCode() == 0){
			    				UserModel.saveUserModel(getActivity(), resultModel.getResponseBody().getUserModel());			
			    				MainActivity.startHomeActivity(getActivity().getApplicationContext());
			    			}else{
			    				Toast.makeText(getActivity(), resultModel.getResponseBody().getMessage(), Toast.LENGTH_LONG).show();
			    			}
			    		}else{
			    			Toast.makeText(getActivity(),"fail to connect", Toast.LENGTH_LONG).show();
			    		}
			    	}
				}
			}
			
		@Override
		public void onPrepareOptionsMenu(Menu menu) {
			super.onPrepareOptionsMenu(menu);
			// Any exception here, for instance from a missing action bar, is swallowed and the
			// title is left unchanged.
			try{
				if(getActivity() != null)
				{
					View customActionBarView = getActivity().getActionBar().getCustomView();
					if(customActionBarView != null)
					{
						TextView tvMenuTitle = (TextView) customActionBarView.findViewById(R.id.tv_header_title);
						if(tvMenuTitle != null)
						{
							tvMenuTitle.setText(getActivity().getResources().getString(R.string.login_title));
						}
					}
				}
			}catch(Exception e)
			{
			}
		}
	
	  @Override public void onResume() { super.onResume(); }
	  
	  @Override
	  public void onActivityResult (int requestCode, int resultCode, Intent data) {
		  super.onActivityResult(requestCode, resultCode, data);
	
		  // Forwarding the result lets the Facebook SDK complete the login and call onSuccess
		  // above; callbackManager is null if no view was ever created.
		  if(callbackManager != null)
			  callbackManager.onActivityResult(requestCode, resultCode, data);
	  }
	 
	  @Override
	  public void onStop() {
	     super.onStop();
	     
	     // A cancelled AsyncTask skips onPostExecute, which would otherwise hide the progress
	     // dialog, so it is hidden here.
	     if(mDoLogin != null && mDoLogin.getStatus() == AsyncTask.Status.RUNNING){
		    mDoLogin.cancel(true);
		    UIUtils.hideProgressDialogBox(mDoLogin);
		 }
	     
	     if(mDoFacebookLogin != null && mDoFacebookLogin.getStatus() == AsyncTask.Status.RUNNING){
		    mDoFacebookLogin.cancel(true);
		    UIUtils.hideProgressDialogBox(mDoFacebookLogin);
		 }
	     
	     if(getActivity() != null && getView() != null)
	     {
	    	// Hides the soft keyboard tied to this view's window so it does not linger over the
	    	// next screen.
	    	InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(getView().getApplicationWindowToken(), 0);
	     }
		 
	  }
	  
	  @Override
	  public void onDestroy() {
	     super.onDestroy();        
	  }
	  
	  @Override
	  public void onSaveInstanceState(Bundle outState) {
	  	super.onSaveInstanceState(outState);
	  }
	
}
