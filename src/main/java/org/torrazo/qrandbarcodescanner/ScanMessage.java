/*
 * Shows one scanned code's name and text, saves it to the local database through dbHelper, and
 * shares it by email or to Facebook, Twitter, VKontakte or Google+. onCreate reads the intent
 * extras and picks a mode. A new scan is inserted at once. An existing entry is looked up by name.
 * Otherwise nothing is loaded. mID carries the database id from onCreate to the Save button, which
 * updates an existing row or inserts a new one. Each share path either posts directly or first
 * opens a login flow, and the VKontakte and Facebook logins report back through onActivityResult.
 */
package org.torrazo.qrandbarcodescanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.android.gms.plus.PlusShare;
import com.perm.kate.api.Api;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Displays scanned code content at QRandBarcodeScanner
 */
public class ScanMessage extends Activity {
	/**
	 * Key name for a pending Facebook publish request; pendingPublishReauthorization holds the
	 * flag in memory.
	 */
	private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
	/**
	 * Permissions needed before publishStory may post; the session's granted permissions are
	 * compared against this list with isSubsetOf.
	 */
	private static final List<String> PERMISSIONS = Arrays
			.asList("publish_actions");
	/**
	 * Database id of the shown entry. It stays -1 until onCreate inserts or loads a row, and it is
	 * 0 or below when the insert fails, which sends Save down the insert path.
	 */
	int mID = -1;
	String LogTag = "LogTag";
	EditText etName;
	TextView tvText;
	SCMessage message;
	dbHelper db;
	Toast alert;
	/**
	 * Per-network switches read from the "main" preferences, each defaulting to true. When a
	 * switch is false, its button opens the network's page instead of posting.
	 */
	Boolean fb, tw, vk;
	Activity activity;
	Context context;
	SharedPreferences spe;
	Api api;
	/**
	 * VKontakte credentials, restored from storage on each VK click and saved again after a
	 * successful login.
	 */
	Account account = new Account();

	private boolean pendingPublishReauthorization = false;
	private TextView loginStatus;
	/**
	 * Status callback that is added to and removed from the active Facebook session in onStart and
	 * onStop; its call method does nothing.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	/**
	 * Default shared preferences, passed to TwitterUtils for the authentication check and for
	 * sending.
	 */
	private SharedPreferences prefs;

	/**
	 * Builds the screen in order: restore or open the Facebook session, load or insert the entry
	 * by mode, set edit mode, add the banner, then wire the buttons. The session is made active
	 * here so onStart can call getActiveSession without a null result.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scanresultedit);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// start Facebook Login
		com.facebook.Settings
				.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
		// The session is restored from the saved state written by onSaveInstanceState, else
		// created fresh. It is opened for reading only when a cached token was loaded
		// (CREATED_TOKEN_LOADED), so no login UI appears at startup.
		Session session = Session.getActiveSession();
		spe = this.getSharedPreferences("main", Context.MODE_PRIVATE);
		fb = spe.getBoolean("facebook", true);
		tw = spe.getBoolean("twitter", true);
		vk = spe.getBoolean("vkontakte", true);
		if (session == null) {
			if (savedInstanceState != null) {
				session = Session.restoreSession(this, null, statusCallback,
						savedInstanceState);
			}
			if (session == null) {
				session = new Session(this);
			}
			Session.setActiveSession(session);
			if (session.getState()
					.equals(SessionState.CREATED_TOKEN_LOADED)) {
				session.openForRead(new Session.OpenRequest(this)
						.setCallback(statusCallback));
			}
		}
		// end Facebook Login

		Intent intent = getIntent();
		// msgNew 1 means a fresh scan to insert and 0 means view an existing entry by msgName. Any
		// other value loads nothing, leaving the fields empty and mID at -1. msgEdit 1 makes the
		// name editable.
		String ScanResult = intent.getStringExtra("ScanResult");
		int msgEdit = intent.getIntExtra("msgEdit", 0);
		int msgNew = intent.getIntExtra("msgNew", 0);
		String msgName = intent.getStringExtra("msgName");
		Log.d(LogTag, "get id = " + msgName);
		etName = (EditText) findViewById(R.id.etSCResultName);
		tvText = (TextView) findViewById(R.id.tvSCResultText);
		String scName, scText;
		if (msgNew == 1) {
			// An empty result means the scan was cancelled, so the activity ends before anything
			// is stored.
			if (ScanResult.length() == 0) {
				// Handle cancel
				finish();
				return;
			}

			// The default name is the first 30 characters of the result. For example, a
			// 45-character result gives a 30-character name, and a 12-character result is used
			// whole.
			scName = ScanResult.substring(0, Math.min(30, ScanResult.length()));

			scText = ScanResult;
			etName.setText(scName);
			tvText.setText(scText);
			message = new SCMessage();
			message.name = etName.getText().toString();
			message.scaned = tvText.getText().toString();
			db = new dbHelper();
			// dbInsert's return value becomes mID. A positive id means Save will later update this
			// row instead of inserting.
			mID = db.dbInsert(getApplicationContext(), message);
			if (mID > 0) {
				alert = Toast.makeText(getApplicationContext(),
						R.string.scanedtextsaved, Toast.LENGTH_LONG);
				Log.d(LogTag, "inserted, id = " + String.valueOf(mID));
			} else {
				alert = Toast.makeText(getApplicationContext(),
						R.string.scanedtextnotsaved, Toast.LENGTH_LONG);
				// On a failed insert, "1" is appended to the name (for example "Hello" becomes
				// "Hello1"), so a later Save tries a different name.
				etName.setText(etName.getText().toString() + "1");
				message.name = etName.getText().toString();
				Log.d(LogTag,
						"Save after scan:" + etName.getText().toString());
			}
			alert.setGravity(Gravity.NO_GRAVITY, 0, 0);
			alert.show();

			// Google Analytic
			HashMap<String, String> hitParameters = new HashMap<String, String>();
			hitParameters.put("&av", "Playx Market 1.0");
			hitParameters.put("&ea", "New code");
			hitParameters.put("&cd", "Scan Message Screen");
			// When SplashScreen has no tracker, the NullPointerException is caught and the
			// analytics hit is simply not sent; every analytics block in this class follows the
			// same pattern.
			try {
				SplashScreen.getGaTracker().send(hitParameters);
			} catch (NullPointerException e) {
			}
			// Google Analytic
		} else {
			if (msgNew == 0) {
				// Google Analytic
				HashMap<String, String> hitParameters = new HashMap<String, String>();
				hitParameters.put("&av", "Playx Market 1.0");
				hitParameters.put("&ea", "View code");
				hitParameters.put("&cd", "Scan Message Screen");
				try {
					SplashScreen.getGaTracker().send(hitParameters);
				} catch (NullPointerException e) {
				}
				// Google Analytic

				Log.d(LogTag, "before request get name = " + msgName);
				message = new SCMessage();
				message.name = msgName;
				db = new dbHelper();
				// Only the first returned row is used; its id, name and text fill the screen and
				// mID.
				SCMessage[] msgList = db.dbSelect(getApplicationContext(),
						message, 0);
				scName = msgList[0].name;
				scText = msgList[0].scaned;
				mID = msgList[0].mId;
				etName.setText(scName);
				tvText.setText(scText);
			}
		}
		Button btn1 = (Button) findViewById(R.id.btnSC01);
		Button btn2 = (Button) findViewById(R.id.btnSC02);
		// In read-only mode the Save button is hidden, and the second button is relabelled to
		// close while still returning to MainMenu.
		if (msgEdit == 1) {
			etName.setEnabled(true);
		} else {
			etName.setEnabled(false);
			btn1.setVisibility(View.INVISIBLE);
			btn2.setText(R.string.btnSC02close);
		}
		context = getApplicationContext();
		activity = this;

		// Create an ad.
		AdView adView = new AdView(this, AdSize.BANNER,
				"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		// The banner goes into the ll06 container and is filled by a generic ad request.
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll06);
		// Add the adView to it.
		layout.addView(adView);
		// Initiate a generic request to load it with an ad.
		AdRequest request = new AdRequest();
		adView.loadAd(request);

		btn1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				message = new SCMessage();
				message.name = etName.getText().toString();
				message.scaned = tvText.getText().toString();
				// With a known id (mID > 0) Save updates the row and returns to list page 1. If
				// the update fails, it stays on this screen. Either way it returns before the
				// insert path below.
				if (mID > 0) {
					message.mId = mID;
					db = new dbHelper();
					int rowsUpdated = db.dbUpdate(getApplicationContext(), message);
					if (rowsUpdated > 0) {
						Intent intent = new Intent(getApplicationContext(),
								MainMenu.class);
						intent.putExtra("cPage", 1);
						startActivity(intent);
						finish();
						return;
					} else {
						alert = Toast.makeText(getApplicationContext(),
								R.string.scanedtextnotsaved, Toast.LENGTH_LONG);
						alert.setGravity(Gravity.NO_GRAVITY, 0, 0);
						alert.show();
						return;
					}
				}
				// Reached only when mID is 0 or less. Rows returned for this name decide between
				// asking for a new name and inserting.
				db = new dbHelper();
				SCMessage[] msgList = db.dbSelect(getApplicationContext(),
						message, 0);
				// A clash is any returned row with a different id, or more than one row. For
				// example, with mID -1 and one row of id 7, 7 differs from -1, so the user is
				// asked to rename and "1" is appended to the name.
				if ((msgList.length > 0)
						&& ((msgList[0].mId != mID) || msgList.length > 1)) {
					alert = Toast.makeText(getApplicationContext(),
							R.string.changename, Toast.LENGTH_LONG);
					alert.setGravity(Gravity.NO_GRAVITY, 0, 0);
					alert.show();
					etName.setText(etName.getText().toString() + "1");
					message.name = etName.getText().toString();
				} else {
					// The new id is held in a local variable, so the field mID keeps its old
					// value. On success the screen is replaced by MainMenu anyway.
					int mID = db.dbInsert(getApplicationContext(), message);
					if (mID == 0) {
						alert = Toast.makeText(getApplicationContext(),
								R.string.scanedtextnotsaved, Toast.LENGTH_LONG);
						alert.setGravity(Gravity.NO_GRAVITY, 0, 0);
						alert.show();
						etName.setText(etName.getText().toString() + "1");
						message.name = etName.getText().toString();
						Log.d(LogTag,
								"Save after button pressed:"
										+ etName.getText().toString());
					} else {
						alert = Toast.makeText(getApplicationContext(),
								R.string.scanedtextsaved, Toast.LENGTH_LONG);
						alert.setGravity(Gravity.NO_GRAVITY, 0, 0);
						alert.show();
						Intent intent = new Intent(getApplicationContext(),
								MainMenu.class);
						intent.putExtra("cPage", 1);
						startActivity(intent);
						finish();
					}
				}

			}
		});
		// Closes without saving and returns to MainMenu on page 1, the same target as Back and a
		// successful Save.
		btn2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						MainMenu.class);
				intent.putExtra("cPage", 1);
				startActivity(intent);
				finish();
			}
		});

		// Facebook Button
		ImageButton fbbtn = (ImageButton) findViewById(R.id.srebtn01);
		fbbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Log.d(LogTag, "FB login button pressed");

				// Google Analytic
				HashMap<String, String> hitParameters = new HashMap<String, String>();
				hitParameters.put("&av", "Playx Market 1.0");
				hitParameters.put("&ea", "FB message post");
				hitParameters.put("&cd", "ScanMessage Screen");
				try {
					SplashScreen.getGaTracker().send(hitParameters);
				} catch (NullPointerException e) {
				}
				// Google Analytic
				if (!fb) {
					// With posting turned off, the button opens the configured Facebook profile
					// through the fb: URI scheme.
					String uri = "fb://profile/" + getString(R.string.fb);
					Intent intFacebook = new Intent(Intent.ACTION_VIEW,
							Uri.parse(uri));
					startActivity(intFacebook);
				} else {
					// Opens the session, showing login UI if needed. Once it is open, a "me"
					// request confirms a user exists before publishStory runs.
					Session.openActiveSession(activity, true,
							new Session.StatusCallback() {
								// callback when session changes state
								public void call(Session session,
										SessionState state, Exception exception) {
									if (session.isOpened()) {
										Request.executeMeRequestAsync(session,
												new Request.GraphUserCallback() {
													public void onCompleted(
															GraphUser user,
															Response res) {
														if (user != null) {
															publishStory();
														}
													}
												});
									}
								}
							});
				}
			}
		});

		// Twitter Button
		ImageButton twittbtn = (ImageButton) findViewById(R.id.srebtn02);
		twittbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Log.d(LogTag, "twitt login button pressed");
				// Google Analytic
				HashMap<String, String> hitParameters = new HashMap<String, String>();
				hitParameters.put("&av", "Playx Market 1.0");
				hitParameters.put("&ea", "Twitter message post");
				hitParameters.put("&cd", "ScanMessage Screen");
				try {
					SplashScreen.getGaTracker().send(hitParameters);
				} catch (NullPointerException e) {
				}
				// Google Analytic
				if (!tw) {
					// With posting turned off, the button opens the configured Twitter account
					// through the twitter: URI scheme.
					String uri = "twitter://user?screen_name="
							+ getString(R.string.tw);
					Intent intTwitter = new Intent(Intent.ACTION_VIEW,
							Uri.parse(uri));
					startActivity(intTwitter);
				} else {
					// The authentication check runs off the main thread. Its result returns on the
					// UI thread, which then either tweets or starts the token activity with the
					// tweet text in "tweet_msg".
					AsyncTask<SharedPreferences, Object, Boolean> initTask = new AsyncTask<SharedPreferences, Object, Boolean>() {
						@Override
						protected Boolean doInBackground(
								SharedPreferences... prefs) {
							return TwitterUtils.isAuthenticated(prefs[0]);
						}

						@Override
						protected void onPostExecute(Boolean isAuthenticated) {
							if (isAuthenticated) {
								sendTweet();
							} else {
								Intent i = new Intent(getApplicationContext(),
										PrepareRequestTokenActivity.class);
								i.putExtra("tweet_msg", getTweetMsg());
								startActivity(i);
							}
						}
					};
					initTask.execute(prefs);
				}
			}
		});

		// VKontakte Button
		ImageButton vkbtn = (ImageButton) findViewById(R.id.srebtn03);
		vkbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Google Analytic
				HashMap<String, String> hitParameters = new HashMap<String, String>();
				hitParameters.put("&av", "Playx Market 1.0");
				hitParameters.put("&ea", "VK message post");
				hitParameters.put("&cd", "ScanMessage Screen");
				try {
					SplashScreen.getGaTracker().send(hitParameters);
				} catch (NullPointerException e) {
				}
				// Google Analytic
				if (!vk) {
					String uri = "http://vk.com/";
					Intent intVk = new Intent(Intent.ACTION_VIEW,
							Uri.parse(uri));
					startActivity(intVk);
				} else {
							// The account is restored on each click, and api is rebuilt only when
							// a token exists. An Api built earlier stays in the field even when no
							// token is found now.
							account.restore(getApplicationContext());
							if (account.access_token != null) {
								api = new Api(account.access_token,
										Constants.API_ID);
							}
							if (api == null) {
								// Если токен не был восстановлен или
								// авторизация не удалась, то нужно пройти
								// авторизацию повторно:
								Intent intent = new Intent();
								intent.setClass(getApplicationContext(),
										LoginActivity.class);
								startActivityForResult(intent, 2);
							}

							// When login is needed, posting waits for onActivityResult with
							// request code 2 instead of happening here.
							if (api != null) {
								post2Wall();
							}
				}
			}
		});

		// Google+ Button
		ImageButton gplusbtn = (ImageButton) findViewById(R.id.srebtn04);
		gplusbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Google Analytic
				HashMap<String, String> hitParameters = new HashMap<String, String>();
				hitParameters.put("&av", "Playx Market 1.0");
				hitParameters.put("&ea", "G+ message post");
				hitParameters.put("&cd", "ScanMessage Screen");
				try {
					SplashScreen.getGaTracker().send(hitParameters);
				} catch (NullPointerException e) {
				}
				// Google Analytic
				Intent shareIntent = new PlusShare.Builder(
						getApplicationContext())
						.setType("text/plain")
						.setText(
								etName.getText().toString() + " "
										+ tvText.getText().toString()
										+ " by QR and Bar code scanner")
						.setContentUrl(Uri.parse(getString(R.string.appsurl)))
						.getIntent();
				// Request code 0 is not 2, so its result is forwarded to the Facebook session in
				// onActivityResult.
				startActivityForResult(shareIntent, 0);

			}
		});

		// E-mail Button
		ImageButton emailbtn = (ImageButton) findViewById(R.id.srebtn05);
		emailbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Google Analytic
				HashMap<String, String> hitParameters = new HashMap<String, String>();
				hitParameters.put("&av", "Playx Market 1.0");
				hitParameters.put("&ea", "E-mail message send");
				hitParameters.put("&cd", "ScanMessage Screen");
				try {
					SplashScreen.getGaTracker().send(hitParameters);
				} catch (NullPointerException e) {
				}
				// Google Analytic
				Intent sendmail = new Intent(android.content.Intent.ACTION_SEND);
				// The recipient list holds one empty address, so the user enters the recipient in
				// the mail app. The subject is the entry name and the body is the scanned text.
				sendmail.putExtra(android.content.Intent.EXTRA_EMAIL,
						new String[] { "" });
				sendmail.putExtra(android.content.Intent.EXTRA_SUBJECT,
						etName.getText().toString());
				sendmail.putExtra(android.content.Intent.EXTRA_TEXT,
						tvText.getText().toString());
				sendmail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				sendmail.setType("text/plain");
				startActivityForResult(sendmail, 0);
			}
		});
	}

	/**
	 * Back goes to MainMenu page 1 and finishes this activity. The method returns false for every
	 * key, including Back.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(getApplicationContext(), MainMenu.class);
			intent.putExtra("cPage", 1);
			startActivity(intent);
			finish();
		}
		return false;
	}

	/**
	 * Registered with the Facebook session, but it reacts to no state change, so login results do
	 * not start a post by themselves.
	 */
	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
		}
	}

	/**
	 * The wall post is a network call, so it runs on a new thread. Only success is reported on the
	 * UI thread; a failure just prints a stack trace.
	 */
	private void post2Wall() {
		new Thread() {
			public void run() {
				try {
					// The post text is the scanned text followed by a fixed app credit.
					String text = tvText.getText()
							.toString()
							+ " by QR and Bar code scanner, http://developer.example";
					api.createWallPost(account.user_id, text, null, null, false, false,
							false, null, null, null, null);
					runOnUiThread(successRunnable);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	Runnable successRunnable = new Runnable() {
		public void run() {
			Toast.makeText(getApplicationContext(), "Message was added",
					Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * When publish_actions is missing, this call asks for it and returns without posting; a later
	 * click posts once the permission is granted. With the permission present, it sends a POST to
	 * me/feed asynchronously.
	 */
	private void publishStory() {
		Session session = Session.getActiveSession();

		if (session != null) {
			// Check for publish permissions
			List<String> permissions = session.getPermissions();
			// isSubsetOf is true only when every entry of PERMISSIONS appears in the session's
			// permission list.
			if (!isSubsetOf(PERMISSIONS, permissions)) {
				pendingPublishReauthorization = true;
				Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
						this, PERMISSIONS);
				session.requestNewPublishPermissions(newPermissionsRequest);
				return;
			}

			// A Bundle keeps one value per key, so the second "link" put is the value that is
			// sent.
			Bundle postParams = new Bundle();
			postParams.putString("name", etName.getText().toString());
			postParams.putString("caption", " ");
			postParams.putString("description", tvText.getText().toString()
					+ "#qr");
			postParams.putString("link", getString(R.string.appsurl));
			postParams.putString("link", "http://scanner.developer.example/");
			postParams.putString("picture", "http://scanner.developer.example/qrcode.png");

			// postId stays null when the response has no graph object or no "id" field. The toast
			// shows the Facebook error message if there is one, otherwise postId.
			Request.Callback callback = new Request.Callback() {
				public void onCompleted(Response response) {
					String postId = null;
					// A failed request carries no graph object
					if (response.getGraphObject() != null) {
						JSONObject graphResponse = response.getGraphObject()
								.getInnerJSONObject();
						try {
							postId = graphResponse.getString("id");
						} catch (JSONException e) {
							Log.i(LogTag, "JSON error " + e.getMessage());
						}
					}
					FacebookRequestError error = response.getError();
					if (error != null) {
						Toast.makeText(
								activity.getApplicationContext(),
								error.getErrorMessage(), Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(activity.getApplicationContext(),
								postId, Toast.LENGTH_LONG).show();
					}
				}
			};

			Request request = new Request(session, "me/feed", postParams,
					HttpMethod.POST, callback);

			RequestAsyncTask task = new RequestAsyncTask(request);
			task.execute();
		}

	}

	/**
	 * Returns false at the first subset item missing from the superset. For example,
	 * [publish_actions] against [basic_info] gives false, and an empty subset gives true.
	 */
	private boolean isSubsetOf(Collection<String> subset,
			Collection<String> superset) {
		for (String string : subset) {
			if (!superset.contains(string)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The callback is added here and removed in onStop, so it is registered only while the
		// activity is visible.
		Session.getActiveSession().addCallback(statusCallback);
		Log.d(LogTag, "onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		Session.getActiveSession().removeCallback(statusCallback);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 is the VKontakte login. On RESULT_OK it stores the token and user id,
		// then posts. Every other code, including 0 from the share intents, goes to the Facebook
		// session.
		if (requestCode==2){
			if (resultCode == RESULT_OK){
				account.access_token = data.getStringExtra("token");
				account.user_id = data.getLongExtra("user_id", 0);
				account.save(this);
			  	api = new Api(account.access_token, Constants.API_ID);
			  	post2Wall();
			  }
		}
		else
		{
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		}
		Log.d(LogTag, "onActivityResult " + String.valueOf(requestCode));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Session session = Session.getActiveSession();
		// The saved session is what Session.restoreSession reads back in onCreate after the
		// activity is recreated.
		Session.saveSession(session, outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(LogTag, "onResume");
	}

	public void updateLoginStatus() {
	}
	
	private String getTweetMsg() {
		// The tweet is the scanned text prefixed with "#qr :  "; the name field is not included.
		return "#qr :  " + tvText.getText().toString();
	}
	
	/**
	 * Created with the activity on the main thread, so posts through it run on the UI thread.
	 */
	final private Handler mTwitterHandler = new Handler();
	
	final Runnable mUpdateTwitterNotification = new Runnable() {
		public void run() {
			Toast.makeText(getBaseContext(), "Tweet sent !",
					Toast.LENGTH_LONG).show();
		}
	};
	
	/**
	 * Sends the tweet on a new thread, then posts the "Tweet sent !" toast through
	 * mTwitterHandler. Exceptions are only printed, so a failed send shows no message.
	 */
	public void sendTweet(){
		Thread t = new Thread() {
			public void run() {
			  try {   
				TwitterUtils.sendTweet(prefs, getTweetMsg()); 
				mTwitterHandler.post(mUpdateTwitterNotification);
			  } catch (Exception ex) {
				  ex.printStackTrace();
			  }
			}
		  };
		  t.start();    		
	}

	/**
	 * Removes both OAuth keys from the default preferences, the same store passed to TwitterUtils.
	 * commit writes the change synchronously.
	 */
	private void clearCredentials() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = prefs.edit();
		edit.remove("oauth_token");
		edit.remove("oauth_token_secret");
		edit.commit();
	}

}
