/*
 * Keeps response text in a SQLite table whose primary key is the pair of request and params
 * strings. A DataRequest reaches onReceiveDataRequest, which calls add, get or delete with the
 * request's ContentValues and stores the Boolean or LinkedList result in returnValue. The three
 * operations are synchronized on the instance and share the SQLiteDatabase passed to the
 * constructor. Once destroy clears it, they return false or an empty list without touching the
 * database. When params is absent, get and delete match every params value for the request.
 */
package com.caltavex.nine.support.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedList;

public class TableNetwork implements TableInterface {
    
    public static final String TABLE_NAME = "networkTable";
    
    public static final String COLUME_REQUEST = "request";
    
    public static final String COLUME_REQUEST_PARAMS = "params";
    
    public static final String COLUME_RESPONSE = "response";
    
    /**
     *创建表
     */
    public static final String CREATE_TABLE_SQL = "create table if not exists " + TABLE_NAME
    + "(" + COLUME_REQUEST + " text not null, " + COLUME_REQUEST_PARAMS
    + " text not null, " + COLUME_RESPONSE + " text, primary key(" + COLUME_REQUEST + ", "
    + COLUME_REQUEST_PARAMS + "));";
    
    /**
     *删除表
     */
    public static final String DROP_TABLE_SQL = "DROP TABLE " + TABLE_NAME + ";";
    
    /**
     * destroy only drops this reference; nothing in this class closes the database.
     */
    private SQLiteDatabase mDatabase = null;
    
    public TableNetwork(SQLiteDatabase database) {
        mDatabase = database;
    }

    public void destroy() {
        mDatabase = null;
        
    }

    /**
     * Acts only on the network table type. Any other operation leaves returnValue untouched.
     */
    @Override
    public void onReceiveDataRequest(DataRequest dataRequest) {
        int tableId = dataRequest.getTableType();
        int operation = dataRequest.getOperation();
        ContentValues params = dataRequest.getParams();
        
        if (tableId == DataManager.TABLE_TYPE_NETWORK) {
            switch(operation) {
                case DataManager.OPERATION_ADD: {
                    // returnValue holds a Boolean for add and delete and a LinkedList of strings
                    // for get, so callers must cast according to the operation.
                    dataRequest.returnValue = add(params);
                }
                break;
                case DataManager.OPERATION_GET: {
                    dataRequest.returnValue = get(params);
                }
                break;
                case DataManager.OPERATION_DELETE: {
                    dataRequest.returnValue = delete(params);
                }
                break;
                default:
                break;
            }
        }
    }
    
    /**
     * The lookup and the write share one transaction, and the method is synchronized, so no other
     * call on this instance can add the row between the check and the write. Returns true only
     * when a row was inserted or at least one was updated.
     */
    public synchronized boolean add(ContentValues cv) {
        if (mDatabase == null) {
            return false;
        }
        
        if (cv == null) {
            return false;
        }
        
        boolean isSucess = false;
        Cursor cursor = null;
        try {
            mDatabase.beginTransaction();
            String request = cv.getAsString(COLUME_REQUEST);
            String params = cv.getAsString(COLUME_REQUEST_PARAMS);
            // The empty string stands in for a missing params value in the lookup only; cv itself
            // is written unchanged.
            if (params == null) {
                params = "";
            }
            //检查是否有存在的数据，如果有的话则更新，没有则插入
            String selection = COLUME_REQUEST + "=? and " + COLUME_REQUEST_PARAMS + "=?";
            // String.valueOf turns a null request into the text "null", so no null is bound as an
            // argument.
            String[] selectionArgs = new String[]{ String.valueOf(request), params };
            cursor = mDatabase.query(TABLE_NAME, null, selection, selectionArgs, null, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                //没有存在的数据
                long ret = mDatabase.insert(TABLE_NAME, null, cv);
                if (ret > 0) {
                    isSucess = true;
                }
            } else {
                String where = COLUME_REQUEST + "=? and " + COLUME_REQUEST_PARAMS + "=?";
                // The lookup arguments are reused, so exactly the row found is rewritten, with
                // whatever columns cv holds.
                int ret = mDatabase.update(TABLE_NAME, cv, where, selectionArgs);
                if (ret > 0) {
                    isSucess = true;
                }
            }
            // Without this mark, endTransaction in the finally block rolls the insert or update
            // back.
            mDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // The finally block ends the transaction before this value is returned, and because it
            // was never marked successful, any write is rolled back.
            return isSucess;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            
            mDatabase.endTransaction();
        }
        return isSucess;
    }
    
    /**
     * 获得
     * @param cv
     * @return 查询到的response列表，不会为null
     */
    public synchronized LinkedList<String> get(ContentValues cv) {
        // This list is returned for a null database, a null cv or a query error. After an error
        // partway through the read it may be partial.
        LinkedList<String> returnList = new LinkedList<String>();
        if (mDatabase == null) {
            return returnList;
        }
        
        if (cv == null) {
            return returnList;
        }
        
        String request = cv.getAsString(COLUME_REQUEST);
        String params = cv.getAsString(COLUME_REQUEST_PARAMS);
        
        Cursor cursor = null;
        try {
            String[] columns = new String[]{COLUME_RESPONSE};
            String selection = null;
            String[] selectionArgs = null;
            // With params absent only request is matched. Rows (a, x) and (a, y) both match
            // request a, so two responses come back, in no set order since no orderBy is given.
            if (params != null) {
                selection = COLUME_REQUEST + "=? and " + COLUME_REQUEST_PARAMS + "=?";
                selectionArgs = new String[]{ String.valueOf(request), params };
            } else {
                selection = COLUME_REQUEST + "=?";
                selectionArgs = new String[]{ String.valueOf(request) };
            }
            
            cursor = mDatabase.query(TABLE_NAME, columns, selection, selectionArgs, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String response = cursor.getString(cursor.getColumnIndex(COLUME_RESPONSE));
                    returnList.add(response);
                }while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return returnList;
    }
    
    /**
     * Deletes inside one transaction and returns true only if at least one row was removed. A
     * missing params removes every row that shares the request.
     */
    public synchronized boolean delete(ContentValues cv) {
        if (mDatabase == null) {
            return false;
        }
        
        if (cv == null) {
            return false;
        }
        
        boolean isSucess = false;
        String request = cv.getAsString(COLUME_REQUEST);
        String params = cv.getAsString(COLUME_REQUEST_PARAMS);
        
        try {
            mDatabase.beginTransaction();
            
            String where = null;
            String[] whereArgs = null;
            if (params != null) {
                where = COLUME_REQUEST + "=? and " + COLUME_REQUEST_PARAMS + "=?";
                whereArgs = new String[]{ String.valueOf(request), params };
            } else {
                where = COLUME_REQUEST + "=?";
                whereArgs = new String[]{ String.valueOf(request) };
            }
            
            int count = mDatabase.delete(TABLE_NAME, where, whereArgs);
            if (count > 0) {
                isSucess = true;
            }
            mDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return isSucess;
        } finally {            
            mDatabase.endTransaction();
        }
        return isSucess;
    }

}
