/*
 * Progress dialog with a custom layout that shows a message and a cancel button. The message and
 * an optional AsyncTask are passed to the constructor and used when the dialog is created.
 */
package com.talroro.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talroro.R;
import com.talroro.uiutils.Logger;

public class CustomFontProgressDialog extends ProgressDialog {
	String message;
	public AsyncTask<Void, Void, Void> asyncTask;

	public CustomFontProgressDialog(Context context, String msg, AsyncTask<Void, Void, Void> tempAsyncTask) {
		super(context);
		message = msg;
		asyncTask = tempAsyncTask;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Replaces the default progress layout. The null checks let the dialog still show if the
		// layout lacks either id.
		setContentView(R.layout.progress_content_view);
		TextView mTextView = (TextView) findViewById(R.id.tv_progress_message);
		if (mTextView != null) {
			mTextView.setText(message);
		}

		Button mButton = (Button) findViewById(R.id.btn_cancel);
		if (mButton != null) {
			mButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if(asyncTask != null) {
							// cancel(true) asks the task to stop and may interrupt its running
							// thread. hide() then takes the dialog off screen without dismissing
							// it.
							asyncTask.cancel(true);
						}
						hide();
					} catch (Exception ex) {
						Logger.dump(ex);
					}
				}
			});
		}
	}

}
