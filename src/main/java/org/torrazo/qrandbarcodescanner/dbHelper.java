package org.torrazo.qrandbarcodescanner;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Each call opens its own database through SQLadapter and closes it before returning.
 */
public class dbHelper {
	String LogTag = "LogTag";
	
	public int dbUpdate(Context context, SCMessage message)
	{
	    // The result stays -1 when the update throws SQLException; otherwise it is the number of
	    // rows changed.
	    int result = -1;
	    
	    //writing to db
	    SQLadapter dbh = new SQLadapter(context);
		SQLiteDatabase db = dbh.getWritableDatabase();
		
		// The id is inlined into the where string, so there are no bound arguments.
		String[] wherecond = {};
		
		ContentValues cv = new ContentValues(1);
		cv.put("name", message.name);
		try {
			result = db.update("history", cv, "_id="+String.valueOf(message.mId), wherecond);
		} catch (SQLException e) {
			
		}
		db.close();
		return result;
	}
	
	public Boolean dbDelete(Context context, SCMessage message)
	{
	    //Высталяем результат по умолчанию, означающий ошибку
	    Boolean result = false;
	    //writing to db
	    SQLadapter dbh = new SQLadapter(context);
		SQLiteDatabase db = dbh.getWritableDatabase();
	    try {
	    	Log.d(LogTag, "do delete _id = " + String.valueOf(message.mId));
	      db.delete("history","_id="+String.valueOf(message.mId),null);
	      result = true;
	    } catch (SQLException e) {
	    }
	    db.close();
	    return result;
	  }
	
	public int dbInsert(Context context, SCMessage message)
	  {
		int result = -1;
		//Проверяем на дубли
		SCMessage[] db_message = dbSelect(context,message,0);
		if (db_message.length >0)
		{
			//Если запись уже существует, сообщаем об этом
			Log.d(LogTag, "dublicated!!!");
			result = -1;
		} else {
		    String sql = "INSERT INTO history(_id, name, scaned, RequestTimestamp) VALUES (NULL, ?, ?, ?)";
		    // Указываем вставляемые значения
		    Object[] bindArgs = new Object[] {message.getName(), message.getScaned(), message.getRequestTimestampS() };
		    //writing to db
		    SQLadapter dbh = new SQLadapter(context);
			SQLiteDatabase db = dbh.getWritableDatabase();
			try {
				db.execSQL(sql, bindArgs);
				
				String[] columns = {"_id"};
				// The new id is taken as the highest _id in the table after the insert.
				Cursor c = db.query("history", columns, null,null,null, null, "_id DESC");
			    // если Cursor не пустой
			    if (c != null) {
			      if (c.moveToFirst()) {
			        // определяем номера столбцов по имени в выборке
			        int idColIndex = c.getColumnIndex("_id");
			   
			        // получаем новый id
					result = c.getInt(idColIndex);
			      } else {
			    	  //если не одной записи не нашли
			    	  Log.d(LogTag, "no any record");
			      }
			      c.close();
			    } else {
			      //если Cursor пустой на входе
			      result = -1;
			      Log.d(LogTag, "Cursor is null");
			    }
			}catch (SQLException e)
			{
				result = -1;
				//Если произошла ошибка, сообщаем об этом
				Log.d(LogTag, "Error while new message inserted "+ e.toString());
			}
			db.close();
		}
	    return result;
	  }
	
	/**
	 * limit 0 returns all rows, because rs starts counting at 1 and never equals 0.
	 */
	public SCMessage[] dbSelect(Context context, SCMessage message, int limit)
	  {
		//выборка записей в таблице
		String where;
		
	    SQLadapter dbh = new SQLadapter(context);
		SQLiteDatabase db = dbh.getWritableDatabase();
		//формируем условие where
		String[] whereclause = doWhereCond(message);
		where = whereclause[0];
		// The values follow the where string, one each, so a comma inside a value stays in it.
		// With no filter fields set there are none, and whereparam stays null, which matches
		// every row.
		String[] whereparam = null;
		if (whereclause.length > 1) {whereparam = Arrays.copyOfRange(whereclause, 1, whereclause.length);}
		
	    SCMessage cMessage;
	    
	    String[] columns = {"_id, name, scaned, RequestTimestamp"};
	    // Newest timestamp first, and _id breaks ties.
	    Cursor c = db.query("history", columns, where,whereparam,null, null, "RequestTimestamp DESC, _id DESC");
	 // если Cursor не пустой
	    SCMessage[] result;
	    if (c != null) {
	      // The array is sized to the full row count, so with a limit the slots after the cap stay
	      // null.
	      result = new SCMessage[c.getCount()];
	      int rs = 0;
	      // перемещаемся на первый элемент
	      if (c.moveToFirst()) {
	        // определяем номера столбцов по имени в выборке
	        int idColIndex = c.getColumnIndex("_id");
	        int nameColIndex = c.getColumnIndex("name");
	        int scanedColIndex = c.getColumnIndex("scaned");
	        // The cursor names a column as SQLadapter declares it, and the lookup is case-sensitive.
	        int RequestTimestampColIndex = c.getColumnIndex("requestTimestamp");
	   
	        do {
	        	cMessage = new SCMessage();
	          cMessage.mId = c.getInt(idColIndex);
	          cMessage.name = c.getString(nameColIndex);
	          cMessage.scaned = c.getString(scanedColIndex);
	          cMessage.setRequestTimestamp(c.getString(RequestTimestampColIndex));
	          result[rs++] = cMessage;
	          
	          if (rs == limit){
	        	  // Jumping to the last row makes the following moveToNext return false, which
	        	  // ends the loop at the limit.
	        	  c.moveToLast();
	          }
	        } while (c.moveToNext());
	      }
	      c.close();
	    } else {
	      //если Cursor пустой на входе
	      result = new SCMessage[0];
	    }
	    db.close();
	    return result;
	  }
	
	/**
	 * Returns {where, values...}. For example, id 5 and name "abc" give {"_id = ? AND name = ? ",
	 * "5", "abc"}; with no fields set, {null}.
	 */
	public String[] doWhereCond(SCMessage message){
		String where = null;
		ArrayList<String> wherecnd = new ArrayList<String>();
		wherecnd.add(null);
		String[] wherearray = new String[3];
		String[] wherearrayvalue = new String[3];
		
		//Обходим условия для where
	    if (message.getId() != 0) {wherearray[0] = "_id = ? "; wherearrayvalue[0] = String.valueOf(message.getId());}
	    if (message.getName() != null) {wherearray[1] = "name = ? "; wherearrayvalue[1] = message.getName();}
	    if (message.getScaned() != null) {wherearray[2] = "scaned = ? "; wherearrayvalue[2] = message.getScaned();}
	    
	    //Формируем из нех  where одно условие и массив значений условия wherecnd
	    for (int i=0; i<=2; i++)
	    {
	    	// The fixed order _id, name, scaned keeps each ? aligned with its value.
	    	if (wherearray[i] != null){
	    		if (where == null){where = wherearray[i];}
	    		else {where = where + " AND " + wherearray[i];}
	    		wherecnd.add(wherearrayvalue[i]);
	    	}
	    }
	    
	    //вернем значения
	    wherecnd.set(0, where);
	    return wherecnd.toArray(new String[0]);
	}
}
