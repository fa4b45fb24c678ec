/*
 * Stores text records in a SQLite table keyed by insertion time in milliseconds and hands back the
 * newest of them, at most MAX_COUNT at a time. add stamps each record with the current time. get
 * reads the newest rows into a LongSparseArray, and delete takes such an array and removes each
 * key in it. onReceiveDataRequest dispatches to these when the request's table type is
 * TABLE_TYPE_NETWORK and puts a Boolean or the LongSparseArray into returnValue.
 */
package com.caltavex.nine.support.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.util.LongSparseArray;

public class TableStatistics implements TableInterface {

    public static final String TABLE_NAME = "dclogTable";
    
    public static final String COLUMN_ID = "id";
    
    public static final String COLUMN_VALUE = "value";
    
    public static final int MAX_COUNT = 20; // 最多取出多少数量条进行数据统计
    
    //创建表的sql语句
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COLUMN_ID + " LONG primary key, " 
            + COLUMN_VALUE + " text);";
    
    /**
     *删除表
     */
    public static final String DROP_TABLE_SQL = "DROP TABLE " + TABLE_NAME + ";";
    
    private SQLiteDatabase mDatabase = null;
    
    public TableStatistics(SQLiteDatabase database) {
        mDatabase = database;
    }

    public void destroy() {
        mDatabase = null;
    }

    @Override
    public void onReceiveDataRequest(DataRequest dataRequest) {
        int tableId = dataRequest.getTableType();
        int operation = dataRequest.getOperation();
        ContentValues params = dataRequest.getParams();
        
        if (tableId == DataManager.TABLE_TYPE_NETWORK) {
            switch(operation) {
                case DataManager.OPERATION_ADD: {
                    dataRequest.returnValue = add(params);
                }
                break;
                case DataManager.OPERATION_GET: {
                    // get takes no input; the request's params and optional params are not used
                    // for this operation.
                    dataRequest.returnValue = get();
                }
                break;
                case DataManager.OPERATION_DELETE: {
                    dataRequest.returnValue = delete(dataRequest.getOptParams());
                }
                break;
                default:
                break;
            }
        }
    }
    
    /**
     * Private, so in this class records enter only through onReceiveDataRequest.
     */
    private synchronized boolean add(ContentValues cv) {
        if (mDatabase == null) {
            return false;
        }
        
        if (cv == null) {
            return false;
        }
        
        boolean isSucess = false;
        try {
            mDatabase.beginTransaction();
            // This writes the id into the caller's ContentValues. Because the id is the primary
            // key, two adds in the same millisecond collide: insert then returns -1 and the second
            // add reports false.
            cv.put(COLUMN_ID, System.currentTimeMillis());
            
            //添加数据
            long ret = mDatabase.insert(TABLE_NAME, null, cv);
            if (ret > 0) {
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
    
    /**
     * 获得
     * @return 按id降序的记录，不会为null；
     * 最多返回20条数据
     */
    public synchronized LongSparseArray<String> get() {
        LongSparseArray<String> recordList = new LongSparseArray<String>();
        if (mDatabase == null) {
            return recordList;
        }
        
        Cursor cursor = null;
        //获取最新的20条记录
        try {
            String[] columns = new String[]{ COLUMN_ID, COLUMN_VALUE };
            String selection = null;
            String orderBy = COLUMN_ID + " DESC ";//按id降序，最新的记录在前
            // All rows are queried newest first, and the loop below stops after MAX_COUNT rows, so
            // the limit is applied while reading rather than in SQL.
            cursor = mDatabase.query(
                    TABLE_NAME, columns, selection, null, null, null, orderBy);
            
            int count = 0;
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    // count rises before the check. With 25 rows it reaches 21 on the 21st row and
                    // breaks, leaving exactly 20 stored.
                    count++;
                    if (count > MAX_COUNT) {
                        break;
                    }
                    
                    long id = cursor.getLong(cursor.getColumnIndex(COLUMN_ID));
                    String value = cursor.getString(cursor.getColumnIndex(COLUMN_VALUE));
                    
                    // LongSparseArray keeps its keys in ascending order, so the DESC sort only
                    // chooses which 20 rows are kept, and keyAt(0) is the oldest of them.
                    recordList.put(id, value);
                }while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return recordList;
    }
    
    public synchronized boolean delete(Object params) {
        if (mDatabase == null) {
            return false;
        }
        
        if (params == null) {
            return false;
        }
        
        // Only the keys of this array are used; its values are ignored.
        LongSparseArray<String> list = (LongSparseArray<String>)params;
        
        boolean isSucess = false;
        try{
            mDatabase.beginTransaction();
            
            int size = list.size();
            for (int i = 0; i < size; i++) {
                //按id逐条删除
                long id = list.keyAt(i);
                
                String whereClause = COLUMN_ID + " = ?";
                // The long id is bound as its decimal text.
                String[] whereArgs = new String[] { id + "" };
                mDatabase.delete(TABLE_NAME, whereClause, whereArgs);
            }
            // Set once the loop finishes, whether or not any key matched a row, so an empty array
            // also returns true. Only an exception gives false, and it rolls back every deletion.
            isSucess = true;
            
            mDatabase.setTransactionSuccessful();            
        }catch(Exception e) {
            e.printStackTrace();
        }finally {                      
            mDatabase.endTransaction();
        }
        return isSucess;
    }

}
