/*
 * Stores one row per downloaded URL in a single SQLite table and rebuilds DownloadRecord objects
 * from it. Sizes are stored as text and parsed back with Long.parseLong. getAll lists rows in
 * reverse cursor order and, in some storage states, deletes rows whose file is missing. save
 * replaces any row for the same URL and caps the table at 100 rows. Each method opens and closes
 * its own database handle from one shared instance.
 */
package com.evrolix.dep.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evrolix.DownloadEverythingProo.R;
import com.evrolix.DownloadEverythingProo.DownloadUtils;
import com.evrolix.normaldownloader.DownloadDetail;
import com.evrolix.normaldownloader.DownloadRecord;
import com.evrolix.normaldownloader.DownloadStatus;
import com.evrolix.normaldownloader.InitialDownloadDetail;

import java.io.File;
import java.util.ArrayList;

public final class DownloadHistoryDatabase extends SQLiteOpenHelper
{
	/**
	 * Built from the application context, so the helper does not keep a reference to the activity
	 * that first asked for it.
	 */
	private static DownloadHistoryDatabase instance=null;
	
	private DownloadHistoryDatabase(Context context)
	{		
		super(context,"DownloadHistoryDatabase",null,1);
	}
	
	public static DownloadHistoryDatabase getInstance(Context context)
	{
		if(instance==null)
		{
			instance=new DownloadHistoryDatabase(context.getApplicationContext());
		}
		
		return instance;
	}
	
	/**
	 * Only the initial detail and downloadDetail.totalBytes are stored; status and bytesDownloaded
	 * are derived again on each read.
	 */
	private static synchronized ContentValues toContentValues(DownloadRecord download)
	{
		ContentValues result=new ContentValues();
		
		result.put("name", download.initialDetail.fileName);
		result.put("url", download.initialDetail.url);
		result.put("size",String.valueOf(download.initialDetail.contentLength));
		result.put("downloaded",String.valueOf(download.downloadDetail.totalBytes));
		result.put("discription", download.initialDetail.description);
		
		return result;
	}
	
	public final DownloadRecord findByUrl(String url)
	{
		if(url!=null)
		{
			SQLiteDatabase db=this.getReadableDatabase();
		
			// Columns are read back by index, so getString(1) to getString(5) below depend on this
			// projection's order.
			Cursor cursor=db.query("DownloadHistory",new String[]{"_id", "name","url", "size", "downloaded", "discription"},"url=?",new String[]{url},null,null,null,null);
		
			if(cursor.getCount()>0)
			{
				cursor.moveToFirst();
				
				DownloadRecord result=new DownloadRecord();
				
				InitialDownloadDetail idd=new InitialDownloadDetail();
				idd.fileName=cursor.getString(1);
				idd.url=cursor.getString(2);
				idd.contentLength=Long.parseLong(cursor.getString(3));
				idd.description=cursor.getString(5);
				
				result.initialDetail=idd;
				
				result.downloadDetail=new DownloadDetail();
				
				// bytesDownloaded takes the expected size and totalBytes the bytes actually saved;
				// more than 3 bytes short means INTERRUPTED. For example, a size of 1000 with 996
				// saved gives 997 > 996, so INTERRUPTED; 997 saved gives COMPLETE.
				result.downloadDetail.bytesDownloaded=idd.contentLength;
				result.downloadDetail.totalBytes=Long.parseLong(cursor.getString(4));
				
				if((result.downloadDetail.bytesDownloaded-3)>result.downloadDetail.totalBytes)
				{
					result.downloadDetail.status=DownloadStatus.INTERRUPTED;
				}
				else
				{
					result.downloadDetail.status=DownloadStatus.COMPLETE;
				}				
				
				cursor.close();
				db.close();
				return result;
			}
			else
			{
				cursor.close();
				db.close();
				return null;
			}
		}
		else
		{
			return null;
		}
	}
	
	public final synchronized ArrayList<DownloadRecord> getAll()
	{
		ArrayList<DownloadRecord> result = new ArrayList<DownloadRecord>();
		
		// SELECT * relies on the column order from onCreate, which the indexes below assume.
		String selectQuery = "SELECT  * FROM DownloadHistory";
		
		// Writable rather than readable because stale rows may be deleted further down.
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		
		int count=cursor.getCount();
		int i=0;
		
		// Walking back from moveToLast lists rows in reverse of the cursor's order; the i<count
		// check caps the loop at the row count.
		if(cursor.moveToLast())
		{
			do
			{
				i++;
				
				DownloadRecord temp=new DownloadRecord();
				InitialDownloadDetail idd=new InitialDownloadDetail();
				idd.fileName=cursor.getString(1);
				idd.url=cursor.getString(2);
				idd.contentLength=Long.parseLong(cursor.getString(3));
				idd.description=cursor.getString(5);
				temp.initialDetail=idd;
				temp.downloadDetail=new DownloadDetail();
				temp.downloadDetail.bytesDownloaded=idd.contentLength;
				temp.downloadDetail.totalBytes=Long.parseLong(cursor.getString(4));
				if((temp.downloadDetail.bytesDownloaded-3)>temp.downloadDetail.totalBytes)
				{
					temp.downloadDetail.status=DownloadStatus.INTERRUPTED;
				}
				else
				{
					temp.downloadDetail.status=DownloadStatus.COMPLETE;
				}
		        result.add(temp);
		    }
			while(cursor.moveToPrevious() && i<count);
		}
		
		cursor.close();
		
		// Pruning runs only for the two storage states checked here; in any other state, rows are
		// returned even when their file is gone.
		int storageStatus=DownloadUtils.getStorageStateMessageId();
		
		if(storageStatus==1 || storageStatus==R.string.mro)
		{	
			// Drop entries whose file no longer exists in the download directory
			for(int index=0;index<result.size();index++)
			{
				if(!(new File(DownloadUtils.downloadDirectory+File.separator+result.get(index).initialDetail.fileName).isFile()))
				{
					db.delete("DownloadHistory","url=?",new String[]{result.get(index).initialDetail.url});
					result.remove(index);
					// Stepping back after a removal makes the loop revisit this slot, which now
					// holds the next entry, so no entry is skipped.
					index--;
				}
			}
		}
		
		db.close();

	    return result;
	}

	public final synchronized void save(DownloadRecord download)
	{
		SQLiteDatabase db = getWritableDatabase();
		// Deleting any row for this URL first keeps URLs unique and moves a re-saved download to a
		// new row.
		db.delete("DownloadHistory", "url = ?",new String[]{download.initialDetail.url});
		ContentValues values=toContentValues(download);
		String deleteUrl="error";
		String query="SELECT  * FROM DownloadHistory";
		Cursor cursor=db.rawQuery(query, null);
		
		// Holds the table at 100 rows: when full, the oldest row, at the cursor's first position, is
		// deleted before the insert. The "error" sentinel is kept only when that cursor has no row,
		// and then nothing is inserted.
		if(cursor.getCount()<100)
		{
			db.insert("DownloadHistory", null, values);
		}
		else
		{
			if(cursor.moveToFirst())
			{
				// Column 2 is url, the key used to delete that oldest row.
				deleteUrl=cursor.getString(2);
			}
			
			if(!deleteUrl.equals("error"))
			{
				db.delete("DownloadHistory","url = ?", new String[]{deleteUrl});
				db.insert("DownloadHistory", null, values);
			}
		}
		
		cursor.close();
		db.close();
	}
	
	public final synchronized void deleteByUrl(String url)
	{
		SQLiteDatabase db = getWritableDatabase();
		db.delete("DownloadHistory", "url = ?",new String[]{url});
		db.close();
	}

	@Override
	public final void onCreate(SQLiteDatabase db)
	{
		// _id INTEGER PRIMARY KEY is SQLite's rowid alias; every other column is TEXT, including
		// the numeric sizes.
		String query=
				"CREATE TABLE DownloadHistory("
				+"_id INTEGER PRIMARY KEY,"
				+"name TEXT,"
				+"url TEXT,"
				+"size TEXT,"
				+"downloaded TEXT,"
				+"discription TEXT"
				+")";
		
		db.execSQL(query);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Any version change drops all history and recreates an empty table.
		db.execSQL("DROP TABLE IF EXISTS DownloadHistory");
        onCreate(db);	
	}

}
