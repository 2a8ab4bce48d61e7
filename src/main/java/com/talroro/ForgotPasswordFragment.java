/*
 * Lets a user request a password reset by email. setView wires the submit button; a non-empty
 * address is stored on a UserModel, and DoForgotPassword sends the request in the background while
 * a progress dialog is shown. The outcome is shown as a toast, either the server's message or a
 * connection failure text.
 */
package com.talroro;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talroro.app.UserModel;
import com.talroro.uiutils.UIUtils;

public class ForgotPasswordFragment extends Fragment
{
	/**
	 * Created lazily on the first valid submit and reused afterwards, with only its email
	 * overwritten.
	 */
	private UserModel userModel = null;
	public AsyncTask<Void, Void, Void> mDoForgotPassword;
	
	public static ForgotPasswordFragment newInstance()
	{		
		ForgotPasswordFragment fragment = new ForgotPasswordFragment();
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.forgot_password_view,container, false);

		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setRetainInstance(true);
		setHasOptionsMenu(true);
		setView();
	}
	
	@Override
	public void onStop() 
	{
		super.onStop();
		
		// Cancelling skips onPostExecute, so the progress dialog is hidden here directly.
		if (mDoForgotPassword != null && mDoForgotPassword.getStatus() == AsyncTask.Status.RUNNING)
		{
			mDoForgotPassword.cancel(true);
			UIUtils.hideProgressDialogBox(mDoForgotPassword);
		}
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		
		super.onPrepareOptionsMenu(menu);
		
		if (getActivity() != null)
		{
			// The header title is set each time the options menu is prepared, so it is updated
			// whenever the menu is refreshed.
			View customView = getActivity().getActionBar().getCustomView();
			if (customView != null)
			{
				TextView text = (TextView) customView.findViewById(R.id.tv_header_title);
				if (text != null)
				{
					text.setText(getActivity().getResources().getString(R.string.forgot_password_title));		
				}
			}
		}
	}
	
	public void setView()
	{
		if (getView() != null)
		{
			Button btn_submit = (Button) getView().findViewById(R.id.btn_submit);
			
			if (btn_submit != null)
			{
				btn_submit.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						if (getView() != null)
						{
							EditText et_email = (EditText) getView().findViewById(R.id.et_email_address);
							if (et_email != null)
							{
								String email = et_email.getText().toString();
								// An empty field shows a toast and sends no request. Text is not
								// trimmed, so an input of only spaces is still sent.
								if (email != null && email.length() > 0)
								{
									if (userModel == null)
									{
										userModel = new UserModel();
									}
									userModel.setEmail(email);
									mDoForgotPassword = new DoForgotPassword().execute();
								}
								else
								{
									Toast.makeText(getActivity(), "Please provide email", Toast.LENGTH_LONG).show();
								}
							}
						}
						
					}
				});	
			}
		}
		
	}
	
	public class DoForgotPassword extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Stays null if the request returned nothing or userModel was null; onPostExecute reports
		 * that case as a connection failure.
		 */
		UserModel.UserResponseModel resultModel;
		
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			
			UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), this);

		}
	
		@Override
		protected Void doInBackground(Void... params) {
			
			if (userModel != null)
			{
				resultModel = userModel.doForgotPassword(getActivity());
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			
			super.onPostExecute(result);
			
			UIUtils.hideProgressDialogBox(this);
			
			if (getActivity() != null)
			{
				if (resultModel != null)
				{
					// The server's message is shown whatever the outcome of the reset.
					Toast.makeText(getActivity(), resultModel.getResponseBody().getMessage(), Toast.LENGTH_LONG).show();
				}
				else
				{
					Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
}
