package com.talroro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * First screen for a user who is not signed in: Sign in and Register open LoginActivity on the
 * matching form.
 */
public class SplashFragment extends Fragment {

	public static SplashFragment newInstance() {
		SplashFragment fragment = new SplashFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.splash_view, container, false);

		Button btnSignIn = (Button) rootView.findViewById(R.id.btn_splash_sign_in);
		btnSignIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoginActivity(LoginActivity.SHOW_LOGIN_FRAGMENT);
			}
		});

		Button btnRegister = (Button) rootView.findViewById(R.id.btn_splash_register);
		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoginActivity(LoginActivity.SHOW_REGISTER_FRAGMENT);
			}
		});
		return rootView;
	}

	private void startLoginActivity(String fragmentKey) {
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		// LoginActivity only checks that the key is present.
		intent.putExtra(fragmentKey, true);
		startActivity(intent);
	}
}
