/*
 * Shows every saved history record as a tappable list above a banner ad. onCreateView loads the
 * rows through dbHelper and copies each record's name and id into the data maps behind a
 * SimpleAdapter. Tapping a row, or picking open or edit from its long-press menu, starts
 * ScanMessage with that row's name and finishes the host activity. Delete removes the row by id
 * and, on success, reopens MainMenu. The handlers look rows up in data by list position and share
 * the fields m and context, which onCreateView sets.
 */
package org.torrazo.qrandbarcodescanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ScanResultMessage extends Fragment {
	public static final String ARG_OBJECT = "object";
	/**
	 * Row maps in list order, so a list position indexes straight into it; each map holds "name"
	 * and "id", the id as a string.
	 */
	ArrayList<Map<String, String>> data;
	String LogTag = "LogTag";
	Context context;
	SimpleAdapter sAdapter;
	/**
	 * Scratch map reused by onCreateView and every handler; it holds whichever row was touched
	 * last.
	 */
	Map<String, String> m;
	dbHelper db;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
	    // Inflate the layout for this fragment
		Log.d(LogTag, "list created");
		//list creation
		View rootView = inflater.inflate(R.layout.dblist, container, false);
		ListView lv01 = (ListView) rootView.findViewById(R.id.lv01);
		//get data from db
		db = new dbHelper();
		// A fresh SCMessage is the filter and limit 0 reads every row. dbSelect bumps its counter
		// to 1 before comparing it with the limit, so 0 never matches. Rows come newest
		// RequestTimestamp first, then highest _id.
		SCMessage[] msgList = db.dbSelect(rootView.getContext(), new SCMessage(), 0);
		data = new ArrayList<Map<String, String>>(msgList.length);
		for (int i=0; i<msgList.length; i++) {
			m = new HashMap<String, String>();
			m.put("name", msgList[i].name);
			m.put("id", String.valueOf(msgList[i].mId));
			data.add(m);
			Log.d(LogTag, "name = " + m.get("name"));
			Log.d(LogTag, "id = " + m.get("id"));
		}
		// массив имен атрибутов, из которых будут читаться данные
		String[] from = { "name" };
		// массив ID View-компонентов, в которые будут вставлять данные
		int[] to = { android.R.id.text1 };
		sAdapter = new SimpleAdapter(rootView.getContext(), data,
		    android.R.layout.simple_list_item_1, from, to);
		lv01.setAdapter(sAdapter);
		// Without this, a long press on a row would not reach onCreateContextMenu and
		// onContextItemSelected.
		registerForContextMenu(lv01);
		// The handlers cast this to Activity to finish the host, so the fragment has to sit inside
		// an Activity.
		context = rootView.getContext();
		//Show ad banner
		AdView adView = new AdView((Activity)rootView.getContext(), AdSize.BANNER, "ca-app-pub-0000000000000000/0000000000");
		LinearLayout dbll06 = (LinearLayout) rootView.findViewById(R.id.dbll06);
	    dbll06.addView(adView);
        // Initiate a generic request to load it with an ad
        AdRequest request = new AdRequest();
        adView.loadAd(request);
        //listener
        lv01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    			Log.d(LogTag, "id = " + String.valueOf(id));
    			Log.d(LogTag, "position = " + String.valueOf(position));
    			// The adapter shows data in order, so for example the third row is data.get(2).
    			m = data.get(position);
    			Log.d(LogTag, "name = " + m.get("name"));
    			Log.d(LogTag, "id = " + m.get("id"));
    			Intent intent = new Intent(parent.getContext(), ScanMessage.class);
    			// These are the same extras the context menu's open item sends: msgEdit 0 and
    			// msgNew 0, with the message chosen by msgName.
    			intent.putExtra("ScanResult", "");
    			intent.putExtra("msgEdit", 0);
    			intent.putExtra("msgNew", 0);
    			intent.putExtra("msgName", m.get("name"));
    			startActivity(intent);
    			((Activity)context).finish();
    		}
    	});
        return rootView;
	}
	
	@Override
    public void onResume() {
		super.onResume();
		// Only logs; the list is built just once, in onCreateView.
		Log.d(LogTag, "list refreshed");
    }

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
	      ContextMenu.ContextMenuInfo menuInfo) {
	    super.onCreateContextMenu(menu, v, menuInfo);
	    // Item ids 0, 1 and 2 are the cases that onContextItemSelected switches on.
	    menu.add(0, 0, 0, R.string.open);
	    menu.add(0, 1, 0, R.string.edit);
	    menu.add(0, 2, 0, R.string.delete);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
	    // acmi.position is the long-pressed row and indexes data the same way a click position
	    // does.
	    AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	    Intent intent = new Intent(context, ScanMessage.class);
	    switch (item.getItemId()) {
	    case 0:
	    	Log.d(LogTag, "id = " + String.valueOf(acmi.id));
			Log.d(LogTag, "position = " + String.valueOf(acmi.position));
			m = data.get(acmi.position);
			intent.putExtra("ScanResult", "");
			intent.putExtra("msgEdit", 0);
			intent.putExtra("msgNew", 0);
			intent.putExtra("msgName", m.get("name"));
			startActivity(intent);
			((Activity)context).finish();
	      break;
	    case 1:
	    	Log.d(LogTag, "id = " + String.valueOf(acmi.id));
			Log.d(LogTag, "position = " + String.valueOf(acmi.position));
			m = data.get(acmi.position);
			intent.putExtra("ScanResult", "");
			// This is the only difference from case 0: msgEdit is 1.
			intent.putExtra("msgEdit", 1);
			intent.putExtra("msgNew", 0);
			intent.putExtra("msgName", m.get("name"));
			startActivity(intent);
			((Activity)context).finish();
	      break;
	    case 2:
	    	m = data.get(acmi.position);
	    	Log.d(LogTag, "do1 name" + m.get("name"));
	    	Log.d(LogTag, "do1 id " + m.get("id"));
	    	Log.d(LogTag, "do delete");
	    	Log.d(LogTag, "do delete name" + m.get("name"));
	    	SCMessage message = new SCMessage();
	    	db = new dbHelper();
	    	// The id is parsed back from its string form, and dbDelete builds its where clause
	    	// from mId alone.
	    	message.mId = Integer.parseInt(m.get("id"));
	    	// dbDelete returns false only when the delete throws an SQLException, so a row that no
	    	// longer exists still counts as deleted.
	    	if (db.dbDelete(context, message) != true) {
				Log.d(LogTag, "delete false");
				Toast alert= Toast.makeText(context, R.string.notdeleted, Toast.LENGTH_LONG);
				alert.setGravity(Gravity.NO_GRAVITY, 0, 0);
		        alert.show();
	    	} else {
				Log.d(LogTag, "delete true");
				Intent intent2 = new Intent(context, MainMenu.class);
				// Reopens MainMenu with cPage 1 and finishes the host; data and the adapter are
				// not touched.
				intent2.putExtra("cPage", 1);
				startActivity(intent2);
				((Activity)context).finish();
	    	}
	      break;
	    default:
	      return super.onContextItemSelected(item);
	    }
	    return super.onContextItemSelected(item);
	  }
}
