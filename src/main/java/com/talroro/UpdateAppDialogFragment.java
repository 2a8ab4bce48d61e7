/*
 * Dialog that shows an update message and a button that opens the app's store listing. The message
 * is passed to newInstance, kept in a field, and set into tv_msg by setView from
 * onActivityCreated.
 */
package com.talroro;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class UpdateAppDialogFragment extends DialogFragment
{

	/**
	 * Held only in this field, not in the arguments, so a dialog re-created by the system has a
	 * null message and shows empty text.
	 */
	private String updateMsg;

	public static UpdateAppDialogFragment newInstance(String msg)
	{
		UpdateAppDialogFragment fragment = new UpdateAppDialogFragment();
		fragment.updateMsg = msg;

		return fragment;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.update_app_dialog,
				container, false);

		return rootView;
	}

	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setView();
	}

	public void onStop()
	{
		super.onStop();
	}

	public void setView()
	{

		if (getView() != null)
		{
			TextView tv_update_msg = (TextView) getView().findViewById(
					R.id.tv_msg);
			if (tv_update_msg != null)
				tv_update_msg.setText(updateMsg);

			Button btn_upgrade = (Button) getView()
					.findViewById(R.id.btn_upgrade);
			if (btn_upgrade != null)
				btn_upgrade.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						if(getActivity()!=null)
						getActivity().startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + getActivity().getPackageName())));
					}
				});
		}

	}
}
