/*
 * Opens the app's SQLite file and defines its two tables: networkTable, keyed by the (request,
 * params) pair so each pair has at most one row, and dclogTable, keyed by id.
 */
package com.caltavex.nine.support.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper { 
	public static final String DATABASE_NAME = "taotaosou.db";
    public static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists networkTable(request text not null, params text not null, response text, primary key(request, params));");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS dclogTable (id LONG primary key, value text);");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops both tables and recreates them in one transaction, so stored
		// rows are lost; raising DATABASE_VERSION triggers this.
		if(oldVersion != newVersion) {
			db.beginTransaction();
			db.execSQL("DROP TABLE networkTable;");
			db.execSQL("create table if not exists networkTable(request text not null, params text not null, response text, primary key(request, params));");
			
			db.execSQL("DROP TABLE dclogTable;");
			db.execSQL("CREATE TABLE IF NOT EXISTS dclogTable (id LONG primary key, value text);");
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}
}
