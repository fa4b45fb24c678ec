/*
 * Keeps one row per product id, with its cid and an integer like state, in a SQLite table.
 * onReceiveDataRequest sends add to an insert-or-update on that id and sends get and delete a
 * LinkedList of ids. It stores a Boolean or a HashMap from id to like state in returnValue. Every
 * operation is synchronized and shares the database handed to the constructor. Each one stops with
 * false or an empty map once destroy has cleared it.
 */
package com.caltavex.nine.support.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.LinkedList;

public class TableProduct implements TableInterface {
    
    public static final String TABLE_NAME = "productTable";
    
    public static final String COLUME_ID = "id";//产品id
    
    public static final String COLUME_CID = "cid";//产品cid
    
    public static final String COLUME_LIKE_STATE = "likeState";//是否已经喜欢过。
    
    /**
     *创建表
     */
    public static final String CREATE_TABLE_SQL = "create table if not exists " + TABLE_NAME
    + "(" + COLUME_ID + " text not null, " 
    + COLUME_CID + " text, " 
    + COLUME_LIKE_STATE + " integer, " 
    + "primary key(" + COLUME_ID 
    + "));";
    
    /**
     *删除表
     */
    public static final String DROP_TABLE_SQL = "DROP TABLE " + TABLE_NAME + ";";
    
    private SQLiteDatabase mDatabase = null;
    
    public TableProduct(SQLiteDatabase database) {
        mDatabase = database;
    }

    public void destroy() {
        mDatabase = null;
    }

    /**
     * Add reads a ContentValues from getParams, while get and delete take a LinkedList of product
     * ids from getOptParams. Only the network table type is handled.
     */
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
                    // getOptParams is passed on as a plain Object; get and delete check its type
                    // themselves and treat anything other than a LinkedList as no ids.
                    dataRequest.returnValue = get(dataRequest.getOptParams());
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
     * Upserts by id alone: the lookup on id picks insert or update within one transaction, and
     * true means a row was inserted or updated. cid and like state are written only if cv holds
     * them.
     */
    public synchronized boolean add(ContentValues cv) {
        if (mDatabase == null) {
            return false;
        }
        
        boolean isSucess = false;
        Cursor cursor = null;
        try {
            mDatabase.beginTransaction();
            //检查是否有存在的数据，如果有的话则更新，没有则添加
            String productId = cv.getAsString(COLUME_ID);
            String selection = COLUME_ID + "=?";
            String[] selectionArgs = new String[]{ String.valueOf(productId) };
            cursor = mDatabase.query(TABLE_NAME, null, selection, selectionArgs, null, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                //没有存在的数据
                long ret = mDatabase.insert(TABLE_NAME, null, cv);
                if (ret > 0) {
                    isSucess = true;
                }
            } else {
                String where = COLUME_ID + "=?";
                // Every column in cv is written to the row matched by the looked-up id.
                int ret = mDatabase.update(TABLE_NAME, cv, where, selectionArgs);
                if (ret > 0) {
                    isSucess = true;
                }
            }
            mDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // finally ends the transaction unmarked before this returns, so the write is rolled
            // back.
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
     * @param params productid的LinkedList
     * @return productid到likeState的映射，不会为null
     */
    public synchronized HashMap<String, Integer> get(Object params) {
        // Ids with no stored row get no entry, and a repeated id yields one entry. With only p1
        // stored, [p1, p2, p1] gives a map holding just p1 and its state.
        HashMap<String, Integer> returnList = new HashMap<String, Integer>();
        if (mDatabase == null) {
            return returnList;
        }
        
        if (params == null) {
            return returnList;
        }
        
        // Any other collection type yields an empty map without a query.
        if (!(params instanceof LinkedList)) {
            return returnList;
        }

        Cursor cursor = null;
        try {
            //这里请用linkedlist
            LinkedList<String> idList = (LinkedList<String>)params;//需要被查询的productid的list，这里其实就是参数了
            for (String productId : idList) {
                // Each id opens its own cursor, so the previous one is closed first; finally
                // closes the last.
                if (cursor != null) {
                    cursor.close();
                }
                String[] columns = new String[]{ COLUME_LIKE_STATE };
                String selection = COLUME_ID + "=?";
                String[] selectionArgs = new String[]{ String.valueOf(productId) };
                cursor = mDatabase.query(TABLE_NAME, columns, selection, selectionArgs, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    // id is the primary key, so at most one row matches and only that row is read.
                    cursor.moveToFirst();
                    int likeState = cursor.getInt(cursor.getColumnIndex(COLUME_LIKE_STATE));
                    returnList.put(productId, likeState);
                }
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
     * Deletes every listed id in one transaction, so the deletions are either all committed or, on
     * an exception, all rolled back. Returns true if any id removed a row: [p1, p9] with only p1
     * stored gives true, while an empty list gives false.
     */
    public synchronized boolean delete(Object params) {
        if (mDatabase == null) {
            return false;
        }
        
        if (params == null) {
            return false;
        }
        
        if (!(params instanceof LinkedList)) {
            return false;
        }
        boolean isSucess = false;
        try {
            mDatabase.beginTransaction();
            LinkedList<String> idList = (LinkedList<String>)params;//需要被删除的productid的list，这里其实就是参数了
            for (String productId : idList) {
                String where = COLUME_ID + "=?";
                String[] whereArgs = new String[]{ String.valueOf(productId) };
                int count = mDatabase.delete(TABLE_NAME, where, whereArgs);
                if (count > 0) {
                    isSucess = true;
                }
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
