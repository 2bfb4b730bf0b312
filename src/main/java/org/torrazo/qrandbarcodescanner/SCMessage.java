/*
 * Holds one scanned code with its id, name and text, plus a request timestamp that it converts to
 * and from yyyy-MM-dd HH:mm:ss text.
 */
package org.torrazo.qrandbarcodescanner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SCMessage {
	int mId;
	String name;
	String scaned;
	Date mRequestTimestamp;
	private String mRequestTimestampS;
	
	public int getId() {
		return mId;
	}

	public String getName() {
		return name;
	}

	public String getScaned() {
		return scaned;
	}
	public void setRequestTimestamp() {
		Calendar c = Calendar.getInstance();
		mRequestTimestamp = c.getTime();
	}
	
	/**
	 * If no timestamp is set, this stamps the current time first, so the first call fixes the
	 * value that later calls return.
	 */
	public String getRequestTimestampS() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String s;
		if (mRequestTimestamp != null) {
			s = dateFormat.format(mRequestTimestamp);
		} else {
			setRequestTimestamp();
			s = dateFormat.format(mRequestTimestamp);
		}
		return s;
	}
	
	/**
	 * A null string, or one that fails to parse, leaves the previous timestamp unchanged.
	 */
	public void setRequestTimestamp(String h) {
		if (h != null) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				mRequestTimestamp = format.parse(h);
			} catch (ParseException e) {
				
			}
		}
	}
	@Override
	public String toString() {
		return "Scanned message Details: " + getId() + " " + getName() + " " + getScaned() + getRequestTimestampS();
	}
}
