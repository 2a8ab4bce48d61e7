/*
 * Hosts the login and registration fragments under a custom action bar header whose menu icon is
 * hidden. On a fresh start it shows the register fragment when the launching intent carries the
 * SHOW_REGISTER_FRAGMENT key, and the login fragment otherwise; on recreation it leaves the
 * restored fragment in place. Activity results that carry data are passed to the register
 * fragment, which is looked up by the tag it was added with.
 */
package com.talroro;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.talroro.uiutils.UIUtils;
import com.facebook.FacebookSdk;

public class LoginActivity extends FragmentActivity {

	/******************************************************
	 * public static variables
	 ********************************************************/
	public static final String SHOW_REGISTER_FRAGMENT = "registerFragment";
	public static final String SHOW_LOGIN_FRAGMENT = "loginFragment";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// lock screen
		UIUtils.lockScreenOrientation(this);

		// initialize facebook sdk
		FacebookSdk.sdkInitialize(getApplicationContext());

		// configure action bar to show the custom header
		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayShowTitleEnabled(false); // false to show custom
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setDisplayShowCustomEnabled(true);
		ab.setDisplayUseLogoEnabled(false);

		// set custom view
		LayoutInflater inflater = LayoutInflater
				.from(getApplicationContext());
		View view = inflater.inflate(R.layout.header, null);
		View viewMenu = view.findViewById(R.id.iv_header_menu);
		viewMenu.setVisibility(View.GONE);
		ab.setCustomView(view, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT));
		ab.setCustomView(view);

		// get the right fragment
		Bundle bundle = getIntent().getExtras();
		// Adding a fragment again here would stack a second copy over the one the fragment manager
		// already restored.
		if (savedInstanceState != null) {
			// the fragment manager restores the current fragment
		} else if (bundle != null && bundle.containsKey(SHOW_REGISTER_FRAGMENT)) {
			// Only the presence of the key matters, not its value; the "RegisterFragment" tag is
			// what onActivityResult uses to find this fragment.
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.container, RegisterFragment.newInstance(),
							"RegisterFragment").commit();
		} else {
			// replace the login fragment
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, LoginFragment.newInstance())
					.commit();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	   super.onActivityResult(requestCode, resultCode, data);
	   //handle the case if image is selected.
	   if(resultCode == Activity.RESULT_OK && data!=null && data.getData()!=null)
	   {
		   // The cast holds because only the register fragment is added with this tag; if the
		   // login fragment is showing, the lookup returns null and the result is dropped.
		   RegisterFragment fragment = (RegisterFragment) getSupportFragmentManager().findFragmentByTag("RegisterFragment");
		   if (fragment != null) {
			   fragment.processImage(data);
		   }
	   }
	}
}
