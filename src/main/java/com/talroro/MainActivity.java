/*
 * Entry activity that routes the user: with a stored user model it goes straight to HomeActivity,
 * otherwise it shows the splash fragment and may run a background app-version check.
 * DoCheckAppVersion records the outcome through AppVersionModel and shows an upgrade dialog on a
 * non-zero error code, and onPause cancels it if still running. The two static starters launch an
 * activity as the root of a fresh task.
 */
package com.talroro;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.talroro.app.AppVersionModel;
import com.talroro.app.UserModel;
import com.talroro.uiutils.UIUtils;

public class MainActivity extends FragmentActivity {
	
	private AsyncTask<Void, Void, Void> mDoCheckAppVer;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        UIUtils.lockScreenOrientation(this);
        final UserModel model = UserModel.getUserModel(getApplicationContext());
        if(model == null){
        	//check app version and if needed update from app store
        	if(UIUtils.checkAppReqToUpdate(MainActivity.this)){
        		// Runs only when UIUtils.checkAppReqToUpdate reports a check is due; the handle is
        		// kept so onPause can cancel it.
        		mDoCheckAppVer = new DoCheckAppVersion().execute();
        	}
        	// On recreation the fragment manager restores the existing fragment, so the splash is
        	// added only on a first start.
        	if (savedInstanceState == null) {
	            getSupportFragmentManager().beginTransaction()
	                    .replace(R.id.container, SplashFragment.newInstance())
	                    .commit();
	        }
        }else{        	
        	startHomeActivity(getApplicationContext());
        }
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		if(mDoCheckAppVer !=  null && mDoCheckAppVer.getStatus() == AsyncTask.Status.RUNNING){
        	mDoCheckAppVer.cancel(true);
        }  
	}
	
	//Async Task to check app version.
	public class DoCheckAppVersion extends AsyncTask<Void, Void, Void>{
		
		AppVersionModel.AppVersionResponseModel resultModel;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute(); 
		}
	
		@Override
		protected Void doInBackground(Void... params) 
		{
			 resultModel = AppVersionModel.checkAppVersion(MainActivity.this);
			return null;
		}
		
		protected void onPostExecute(Void result) {
		    super.onPostExecute(result);
		    UIUtils.hideProgressDialogBox(this);
		    if(!isCancelled() && resultModel != null){
		    	// Code 0 means the installed version is accepted: further checks are switched off,
		    	// the current versionName is stored and any stored error message cleared; a
		    	// failure to read package info is ignored.
		    	if(resultModel.getD().getErrorCode() == 0){
		    		AppVersionModel.setCheckAppVer(MainActivity.this, false);
		    		try{
			    		String app_ver = getPackageManager().getPackageInfo(getPackageName(), 0 ).versionName;
			    		AppVersionModel.setStoredAppVerson(MainActivity.this, app_ver);
			    		AppVersionModel.setStoreAppStoreErrorMsg(MainActivity.this, null);
		    		}catch(Exception e){}
		    	}else{		    		
		    		// Otherwise the server message is stored and shown in the upgrade dialog.
		    		AppVersionModel.setStoreAppStoreErrorMsg(MainActivity.this, resultModel.getD().getMessage());
		    		UIUtils.showUpgradeDialog(MainActivity.this,resultModel.getD().getMessage());
		    	}
		    }
		}
	}
	
	public static void startHomeActivity(Context mContext)
	{
		Intent intent = new Intent(mContext,HomeActivity.class);
		// NEW_TASK is needed because callers pass the application context; CLEAR_TASK empties the
		// existing task so Back cannot return to the login screens.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);
	}
	
	public static void startMainActivity(Context mContext)
	{
		Intent intent = new Intent(mContext,MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);
	}
	
}
