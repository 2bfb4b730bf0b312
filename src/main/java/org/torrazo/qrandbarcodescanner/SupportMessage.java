/*
 * Lets the user type a support note and hand it to an email app. The button builds a plain-text
 * ACTION_SEND intent with a fixed recipient and subject and the typed text as body, then clears
 * the field.
 */
package org.torrazo.qrandbarcodescanner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

public class SupportMessage extends Fragment {
	public static final String ARG_OBJECT = "object";
	EditText smet01;
	View rootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The last two arguments ensure LayoutParams are inflated properly.
		rootView = inflater.inflate(R.layout.supportmessage, container, false);
		
		ImageButton smib1 = (ImageButton) rootView.findViewById(R.id.smib1);
		smet01 = (EditText) rootView.findViewById(R.id.smet1);
		
		smib1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String message = smet01.getText().toString();
				Intent sendmail = new Intent(Intent.ACTION_SEND);
		        sendmail.putExtra(Intent.EXTRA_EMAIL,
		                new String[] { "support@mail.example" });
		        sendmail.putExtra(Intent.EXTRA_SUBJECT,
		                "support message from QRandBarCodeScaner");
		        sendmail.putExtra(Intent.EXTRA_TEXT, message);
		        // NEW_TASK starts the chosen app in its own task.
		        sendmail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        sendmail.setType("text/plain");
		        startActivity(sendmail);
		        // Cleared as soon as startActivity returns, so the text is gone even if the user
		        // cancels in the mail app; an empty note is sent just the same.
		        smet01.setText("");
			}
		});
		
		return rootView;
	}
}
