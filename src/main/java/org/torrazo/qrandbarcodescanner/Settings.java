/*
 * Edits three on/off sharing flags kept in the private preferences file "main". onCreateView
 * copies the stored flags into three checkboxes, and the save button writes the checkbox states
 * back and shows a confirmation toast.
 */
package org.torrazo.qrandbarcodescanner;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

public class Settings extends Fragment {
	String LogTag = "LogTag";
	Context context;
	CheckBox scb01, scb02, scb03;
	Boolean fb, tw, vk;
	Toast alert;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		Log.d(LogTag, "about created");
		View rootView = inflater.inflate(R.layout.settings, container, false);
		SharedPreferences spe = rootView.getContext().getSharedPreferences("main", Context.MODE_PRIVATE);
		
		// A flag that was never saved reads as true, so on first run every checkbox starts ticked.
		fb = spe.getBoolean("facebook", true);
		tw = spe.getBoolean("twitter", true);
		vk = spe.getBoolean("vkontakte", true);
		
		scb01 = (CheckBox) rootView.findViewById(R.id.scb01);
		scb02 = (CheckBox) rootView.findViewById(R.id.scb02);
		scb03 = (CheckBox) rootView.findViewById(R.id.scb03);
		
		scb01.setChecked(fb);
		scb02.setChecked(tw);
		scb03.setChecked(vk);
		
		Button sbtn01 = (Button) rootView.findViewById(R.id.sbtn01);
		// Stored for the click handler, which runs after onCreateView has returned.
		context = rootView.getContext();
		sbtn01.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences spe = context.getSharedPreferences("main", Context.MODE_PRIVATE);
				SharedPreferences.Editor ed = spe.edit();
				
				ed.putBoolean("facebook", scb01.isChecked());
				ed.putBoolean("twitter", scb02.isChecked());
				ed.putBoolean("vkontakte", scb03.isChecked());
				// commit writes to storage before the toast appears. All three keys are saved
				// together, even if only one box changed.
				ed.commit();
				
				alert = Toast.makeText(context, R.string.settingssaved, Toast.LENGTH_LONG);
				alert.setGravity(Gravity.NO_GRAVITY, 0, 0);
		        alert.show();
			}
		});
		return rootView;
	}
	
}
