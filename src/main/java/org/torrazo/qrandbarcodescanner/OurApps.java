/*
 * Lists five apps in a ListView, and a SimpleAdapter gives each row a name and an icon. Tapping a
 * row sends an analytics hit and opens that app's Play Store details page, found by the row
 * position.
 */
package org.torrazo.qrandbarcodescanner;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OurApps extends Fragment{
	String LogTag = "LogTag";
	Map<String, Object> m;
    ArrayList<Map<String, Object>> data;
    SimpleAdapter sAdapter;
    
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 
		 Log.d(LogTag, "our apps created");
	        View rootView = inflater.inflate(R.layout.ourappslist, container, false);

	        ListView oalv01 = (ListView) rootView.findViewById(R.id.oalv01);
	        // The names, the icons below and the package list in the click handler are parallel
	        // arrays: index i in each describes the same app, so all three must change together.
	        String fromarr[] = new String[5];
	        fromarr[0] = "Where is my phone?";
	        fromarr[1] = "I am busy";
	        fromarr[2] = "Battery charge widget";
	        fromarr[3] = "I am here";
	        fromarr[4] = "Eurochecker";
	        
	        int fromimg[] = new int[5];
	        fromimg[0] = R.drawable.whereismyphone;
	        fromimg[1] = R.drawable.iambusy;
	        fromimg[2] = R.drawable.logo;
	        fromimg[3] = R.drawable.iamhere;
	        fromimg[4] = R.drawable.eurocheckericon;


	        // SimpleAdapter pairs from and to by index, so the "name" value fills R.id.oatv1 and
	        // the "img" drawable id fills R.id.oaiv01.
	        int[] to = new int[] { R.id.oatv1, R.id.oaiv01 };
	        String[] from = new String[]{ "name", "img"};


	        // создание коллекции для элементов списка
	        data = new ArrayList<Map<String, Object>>(fromarr.length);
	        for (int i = 0; i < fromarr.length; i++) {
	          // A new map for each row; since data stores references, reusing one map would make
	          // every row show the last app.
	          m = new HashMap<String, Object>();
	          m.put("name", fromarr[i]);
	          m.put("img", fromimg[i]);
	          data.add(m);
	        }

	        sAdapter = new SimpleAdapter(rootView.getContext(), data, R.layout.itemwithimage,from, to);
	        oalv01.setAdapter(sAdapter);
	        oalv01.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// position indexes this array directly, so row order must match fromarr; for
					// example, position 2 (Battery charge widget) gives
					// org.torrazo.batterychargewidget.
					String urls[] = new String[5];
					urls[0] = "org.torrazo.whereismyphone";
					urls[1] = "org.torrazo.iambusy";
					urls[2] = "org.torrazo.batterychargewidget";
					urls[3] = "org.torrazo.iamhere";
					urls[4] = "org.torrazo.eurochecker";
					
					//Google Analytics
					HashMap<String, String> hitParameters = new HashMap<String, String>();
					hitParameters.put("&av", "Playx Market 1.0");
					hitParameters.put("&ea", urls[position]);
					hitParameters.put("&cd", "OurApps Screen");
					try {
					SplashScreen.getGaTracker().send(hitParameters);
					} catch (NullPointerException e) {

					}
					
					// Prefixes the package name with the Play Store details URL, so the Intent
					// opens that app's store listing.
					String url = "https://play.google.com/store/apps/details?id="+urls[position];
		            Uri urluri = Uri.parse(url);   
		         startActivity(new Intent(Intent.ACTION_VIEW, urluri));
				}});
	        return rootView;
	    }
}
