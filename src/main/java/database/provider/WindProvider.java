/*
 * Exposes the tables described in TableColumns through the Android ContentProvider interface. A
 * static UriMatcher maps each table's path under one authority to an integer code, and delete,
 * insert, query and update each switch on that code to pick the table name, then pass the caller's
 * selection, arguments and values straight to SQLiteDatabase. onCreate builds the DatabaseHelper
 * and opens a writable database into mDb; delete, insert and query reopen it on each call, while
 * update uses whatever mDb already holds, so onCreate must run first. Successful writes call
 * notifyChange, and query ties its cursor to the request URI so those notifications reach it.
 */
package database.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import database.orm.DatabaseHelper;

public class WindProvider extends ContentProvider{

    /**
     * Created in onCreate; delete, insert and query ask it for a writable database on every call.
     */
    public DatabaseHelper mDBHelper; //数据库Helper对象
    /**
     * Captured in onCreate and used to reach the ContentResolver when changes are announced.
     */
    public Context mContext;
    /**
     * Shared handle overwritten by onCreate, delete, insert and query; update reads it without
     * reassigning it.
     */
    public SQLiteDatabase mDb;

    //Uri标记
    public static final int MATCHED_NEWLOGINUSERINFO = 1;
    public static final int MATCHED_TOPIC = 2;
    public static final int MATCHED_KEY_VALUE = 3;
    public static final int MATCHED_LOCALSTOCK = 4;
    public static final int MATCHED_SERVERNODE = 5;
    /**
     * Lacks the MATCHED_ prefix of its siblings but is used the same way in every switch.
     */
    public static final int SPEEDKLINELOCALDATA_V2 = 6;
    public static final int MATCHED_HISTORY_VALUE = 7;


    public static UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        // The authority must equal the one in TableColumns.getContentUri, and the path is each
        // interface's TABLE_NAME.
        sUriMatcher.addURI("com.selmetix.iwindInvestor.provider",
                TableColumns.NewLoginUserInfo.TABLE_NAME, MATCHED_NEWLOGINUSERINFO);
        sUriMatcher.addURI("com.selmetix.iwindInvestor.provider",
            TableColumns.Topic.TABLE_NAME, MATCHED_TOPIC);
        sUriMatcher.addURI("com.selmetix.iwindInvestor.provider",
            TableColumns.History_value.TABLE_NAME, MATCHED_HISTORY_VALUE);
        sUriMatcher.addURI("com.selmetix.iwindInvestor.provider",
                TableColumns.Key_value.TABLE_NAME, MATCHED_KEY_VALUE);
        sUriMatcher.addURI("com.selmetix.iwindInvestor.provider",
                TableColumns.Localstock.TABLE_NAME, MATCHED_LOCALSTOCK);
        sUriMatcher.addURI("com.selmetix.iwindInvestor.provider",
                TableColumns.ServerNode.TABLE_NAME, MATCHED_SERVERNODE);
        sUriMatcher.addURI("com.selmetix.iwindInvestor.provider",
                TableColumns.SpeedKlineLocalData_v2.TABLE_NAME, SPEEDKLINELOCALDATA_V2);
    }

    /**
     * @see android.content.ContentProvider#delete(android.net.Uri, java.lang.String, java.lang.String[])
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Stays 0 when the URI matches no table, because the switch has no default; then nothing
        // is notified and 0 is returned.
        int count = 0;
        mDb = mDBHelper.getWritableDatabase();
        if (mDb == null) {
            throw new IllegalStateException("Couldn't open database for " + uri);
        }
        switch (sUriMatcher.match(uri)) {
            case MATCHED_NEWLOGINUSERINFO:
                // With a null selection, SQLiteDatabase.delete removes every row of the table and
                // returns how many there were.
                count = mDb.delete(TableColumns.NewLoginUserInfo.TABLE_NAME, selection, selectionArgs);
                break;
            case MATCHED_TOPIC:
                count = mDb.delete(TableColumns.Topic.TABLE_NAME, selection, selectionArgs);
                break;
            case MATCHED_HISTORY_VALUE:
                count = mDb.delete(TableColumns.History_value.TABLE_NAME, selection, selectionArgs);
                break;
            case MATCHED_KEY_VALUE:
                count = mDb.delete(TableColumns.Key_value.TABLE_NAME, selection, selectionArgs);
                break;
            case MATCHED_LOCALSTOCK:
                count = mDb.delete(TableColumns.Localstock.TABLE_NAME, selection, selectionArgs);
                break;
            case MATCHED_SERVERNODE:
                count = mDb.delete(TableColumns.ServerNode.TABLE_NAME, selection, selectionArgs);
                break;
            case SPEEDKLINELOCALDATA_V2:
                count = mDb.delete(TableColumns.SpeedKlineLocalData_v2.TABLE_NAME, selection, selectionArgs);
                break;
        }

        // Observers are told only when at least one row was removed, on the same table URI the
        // caller passed in.
        if (count > 0)
            mContext.getContentResolver().notifyChange(uri, null);

        return count;
    }

    /**
     * @see android.content.ContentProvider#getType(android.net.Uri)
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * @see android.content.ContentProvider#insert(android.net.Uri, android.content.ContentValues)
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Stays 0 for an unmatched URI; SQLiteDatabase.insert returns -1 when the row cannot be
        // inserted, so both cases fail the rowId > 0 test below.
        long rowId = 0;
        Uri resultUri = null;
        mDb = mDBHelper.getWritableDatabase();
        if (mDb == null) {
            throw new IllegalStateException("Couldn't open database for " + uri);
        }

        switch (sUriMatcher.match(uri)) {
            case MATCHED_NEWLOGINUSERINFO:
             // The null second argument is the nullColumnHack, so an empty ContentValues cannot be
             // inserted and rowId comes back as -1.
             rowId = mDb.insert(TableColumns.NewLoginUserInfo.TABLE_NAME, null, values);
                break;
            case MATCHED_TOPIC:
                rowId = mDb.insert(TableColumns.Topic.TABLE_NAME, null, values);
                break;
            case MATCHED_HISTORY_VALUE:
                rowId = mDb.insert(TableColumns.History_value.TABLE_NAME, null, values);
                break;
            case MATCHED_KEY_VALUE:
                rowId = mDb.insert(TableColumns.Key_value.TABLE_NAME, null, values);
                break;
            case MATCHED_LOCALSTOCK:
                rowId = mDb.insert(TableColumns.Localstock.TABLE_NAME, null, values);
                break;
            case MATCHED_SERVERNODE:
                rowId = mDb.insert(TableColumns.ServerNode.TABLE_NAME, null, values);
                break;
            case SPEEDKLINELOCALDATA_V2:
                rowId = mDb.insert(TableColumns.SpeedKlineLocalData_v2.TABLE_NAME, null, values);
                break;
        }

        if (rowId > 0) {
            resultUri = ContentUris.withAppendedId(uri, rowId);
            mContext.getContentResolver().notifyChange(resultUri, null);
        }

        return resultUri;
    }

    /**
     * @see android.content.ContentProvider#onCreate()
     */
    @Override
    public boolean onCreate() {
        // getContext() is available here because the system attaches the provider to its context
        // before calling onCreate.
        this.mContext = this.getContext();
        this.mDBHelper = new DatabaseHelper(mContext);
        // Opening eagerly lets the return value report whether a database was obtained, and it
        // gives update the mDb handle it depends on.
        mDb = mDBHelper.getWritableDatabase();
        return  mDb != null;
    }

    /**
     * @see android.content.ContentProvider#query(android.net.Uri, java.lang.String[], java.lang.String, java.lang.String[], java.lang.String)
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // The builder supplies only the FROM clause; projection, selection, arguments and sort
        // order pass through unchanged, with no GROUP BY or HAVING.
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // A writable handle is requested even though this method only reads.
        mDb = mDBHelper.getWritableDatabase();
        if (mDb == null) {
            throw new IllegalStateException("Couldn't open database for " + uri);
        }

        switch (sUriMatcher.match(uri)) {
            case MATCHED_NEWLOGINUSERINFO:
                qb.setTables(TableColumns.NewLoginUserInfo.TABLE_NAME);
                break;
            case MATCHED_TOPIC:
                qb.setTables(TableColumns.Topic.TABLE_NAME);
                break;
            case MATCHED_HISTORY_VALUE:
                qb.setTables(TableColumns.History_value.TABLE_NAME);
                break;
            case MATCHED_KEY_VALUE:
                qb.setTables(TableColumns.Key_value.TABLE_NAME);
                break;
            case MATCHED_LOCALSTOCK:
                qb.setTables(TableColumns.Localstock.TABLE_NAME);
                break;
            case MATCHED_SERVERNODE:
                qb.setTables(TableColumns.ServerNode.TABLE_NAME);
                break;
            case SPEEDKLINELOCALDATA_V2:
                qb.setTables(TableColumns.SpeedKlineLocalData_v2.TABLE_NAME);
                break;
        }

        Cursor ret = qb.query(mDb, projection, selection, selectionArgs, null, null, sortOrder);

        if (ret != null) {
            // delete and update notify this same table URI, so a cursor registered here learns of
            // those changes.
            ret.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return ret;
    }


    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Stays 0 for an unmatched URI, and then nothing is notified.
        int ret = 0;
        // No database handle is obtained here; the update runs on mDb as last set by onCreate,
        // delete, insert or query.
        switch (sUriMatcher.match(uri)) {
            case MATCHED_NEWLOGINUSERINFO:
                // With a null selection every row of the table is updated; the return value is the
                // number of rows changed.
                ret = mDb.update(TableColumns.NewLoginUserInfo.TABLE_NAME, values, selection,
                        selectionArgs);
                break;
            case MATCHED_TOPIC:
                ret = mDb.update(TableColumns.Topic.TABLE_NAME, values, selection,
                        selectionArgs);
                break;
            case MATCHED_HISTORY_VALUE:
                ret = mDb.update(TableColumns.History_value.TABLE_NAME, values, selection,
                        selectionArgs);
                break;
            case MATCHED_KEY_VALUE:
                ret = mDb.update(TableColumns.Key_value.TABLE_NAME, values, selection,
                        selectionArgs);
                break;
            case MATCHED_LOCALSTOCK:
                ret = mDb.update(TableColumns.Localstock.TABLE_NAME, values, selection,
                        selectionArgs);
                break;
            case MATCHED_SERVERNODE:
                ret = mDb.update(TableColumns.ServerNode.TABLE_NAME, values, selection,
                        selectionArgs);
                break;
            case SPEEDKLINELOCALDATA_V2:
                ret = mDb.update(TableColumns.SpeedKlineLocalData_v2.TABLE_NAME, values, selection,
                        selectionArgs);
                break;
        }
        // Same rule as delete: notify only when at least one row changed.
        if (ret > 0)
            mContext.getContentResolver().notifyChange(uri, null);
        return ret;
    }
}
