/*
 * Serves three SQLite tables, using_data, message and reward, through content URIs under one
 * authority. Each table can be addressed as a whole collection or as a single row by numeric id. A
 * static UriMatcher maps each path to one of six type codes, and every operation switches on that
 * code to pick the table. For single-row URIs it also puts an _id condition in front of the
 * caller's filter. The database is opened again on each call; if opening fails, delete and update
 * return -1 and insert and query return null, while an unmatched URI throws
 * IllegalArgumentException.
 */
package com.sysato.game;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import unnamed.UserDataDbHelper;

//用户数据(使用数据，消息，奖励)的存取由这个provider来统一处理.
public class UserDataProvider extends ContentProvider {  
    /**
     * URIs reach this provider's matcher patterns only when they carry exactly this authority
     * string.
     */
    public static final String AUTHORITY           = "com.sysato.game.userdataprovider";
    
    /**
     * The codes come in pairs per table: the odd value is the whole collection and the even one is
     * a single row.
     */
    public static final int USING_DATA_COLLECTION_TYPE = 7;
    public static final int USING_DATA_SINGLE_TYPE     = 8;
    public static final int MESSAGE_COLLECTION_TYPE    = 9;
    public static final int MESSAGE_SINGLE_TYPE        = 10;
    public static final int REWARD_COLLECTION_TYPE     = 11;
    public static final int REWARD_SINGLE_TYPE         = 12;
    
    /**
     * Base for the URIs returned by inserts into using_data; the message and reward inserts append
     * the id to the caller's URI instead.
     */
    private static final Uri USING_DATA_URI = Uri.parse("content://"+AUTHORITY+"/using_data");
    
    private static UriMatcher uriMatcher;  
    static {  
    	// With NO_MATCH as the root code, match() returns -1 for any path not registered below,
    	// and every switch sends that to its default branch, which throws.
    	uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    	/***** 正在使用的用户数据相关URI ******/
    	uriMatcher.addURI(AUTHORITY, "using_data", USING_DATA_COLLECTION_TYPE);
    	// The # wildcard matches only digits, so a path like using_data/abc matches nothing, and
    	// ContentUris.parseId in the single-row branches always sees a numeric last segment.
    	uriMatcher.addURI(AUTHORITY, "using_data/#", USING_DATA_SINGLE_TYPE);
    	
    	/**** 消息相关URI*****/
        uriMatcher.addURI(AUTHORITY, "message", MESSAGE_COLLECTION_TYPE);
    	uriMatcher.addURI(AUTHORITY, "message/#", MESSAGE_SINGLE_TYPE);
    	
    	/******奖励相关URI**************/
        uriMatcher.addURI(AUTHORITY, "reward", REWARD_COLLECTION_TYPE);
    	uriMatcher.addURI(AUTHORITY, "reward/#", REWARD_SINGLE_TYPE);
    }  
    
	/**
	 * Stays null until onCreate runs; the framework calls onCreate before it routes any request
	 * here, and every operation dereferences this field.
	 */
	private UserDataDbHelper dbHelper = null;
    
    @Override
    public boolean onCreate() {
    	dbHelper = new UserDataDbHelper(getContext());
		// Returning true reports that the provider loaded.
		return true;
    }
    
	@Override  
	public int delete(Uri uri, String where, String[] whereArgs) {
		SQLiteDatabase db = null;
		
		try{
			// Opening can throw SQLiteException; the -1 returned then stands for "database not
			// opened", which is distinct from 0 rows deleted.
			db = dbHelper.getWritableDatabase();
		}catch(SQLiteException e) {
	        return -1;
		}
		
		int count = -1;
		switch (uriMatcher.match(uri)) {
		case USING_DATA_COLLECTION_TYPE :
			// With a null where, SQLiteDatabase.delete removes every row of the table and returns
			// how many it removed.
			count = db.delete("using_data",
					where, whereArgs);
			break;
		case USING_DATA_SINGLE_TYPE :
			// The row id is written into the SQL and the caller's where is ANDed on, so whereArgs
			// bind only the caller's placeholders. For example, .../using_data/5 with "read=?"
			// gives "_id=5 and (read=?)".
			String singleWhere = "_id="
					+ ContentUris.parseId(uri);
			if (where != null && !"".equals(where)) {
				singleWhere += " and (" + where + ")";
			}
			
			count = db.delete("using_data",
					singleWhere, whereArgs);
			break;
		case MESSAGE_COLLECTION_TYPE:
		    count = db.delete("message", where, whereArgs);
		    break;
		case MESSAGE_SINGLE_TYPE:
		    // Same id-plus-where composition as the using_data row case, here on the message
		    // table.
		    singleWhere = "_id=" + ContentUris.parseId(uri);
		    if(where != null && !"".equals(where)) {
		    	singleWhere += " and (" + where + ")";
		    }
		    count = db.delete("message", singleWhere, whereArgs);
		    break;
		case REWARD_COLLECTION_TYPE:
			count = db.delete("reward", where, whereArgs);
			break;
		case REWARD_SINGLE_TYPE:
			singleWhere = "_id=" + ContentUris.parseId(uri);
			if(where != null && !"".equals(where)) {
				singleWhere += " and (" + where + ")";
			}
			count = db.delete("reward", singleWhere, whereArgs);
			break;
		default:
			// Only the six registered patterns are accepted; any other URI aborts the call instead
			// of returning a count.
			throw new IllegalArgumentException("Unknown URI:" + uri);
		}

		return count;
	}
	
	@Override
	public String getType(Uri uri) {
		// The dir prefix marks a collection URI and the item prefix a single row, following the
		// Android cursor MIME convention.
		String type = null;
		switch (uriMatcher.match(uri)) {
		case USING_DATA_COLLECTION_TYPE:
			type = "vnd.android.cursor.dir/vnd.sysato.kankan.using_data";
			break;
		case USING_DATA_SINGLE_TYPE:
			type = "vnd.android.cursor.item/vnd.sysato.kankan.using_date";
			break;
		case MESSAGE_COLLECTION_TYPE:
			type = "vnd.android.cursor.dir/vnd.sysato.kankan.message";
			break;
		case MESSAGE_SINGLE_TYPE:
			type = "vnd.android.cursor.item/vnd.sysato.kankan.mesage";
			break;
		case REWARD_COLLECTION_TYPE:
			type = "vnd.android.cursor.dir/vnd.sysato.game.reward";
			break;
		case REWARD_SINGLE_TYPE:
			type = "vnd.android.cursor.item/vnd.sysato.game.reward";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI:" + uri);
		}
		return type;
	}
	
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = null;
		Uri ret = null;
		
		try {
			db = dbHelper.getWritableDatabase();
		}catch(SQLiteException e) {
			// Returns null without touching the matcher, so an unknown URI is not reported when
			// the database cannot be opened.
			return ret;
		}
		

		switch (uriMatcher.match(uri)) {
		case USING_DATA_COLLECTION_TYPE:
			// Passing "_id" as the null-column hack lets an empty ContentValues still produce a
			// valid INSERT, by naming _id with a NULL value.
			long rowIdUsingData = db.insert(
					"using_data",
					"_id", values);
			// db.insert returns -1 on failure, so a negative id becomes an SQLException rather
			// than a returned URI.
			if (rowIdUsingData >= 0) {
				ret = ContentUris.withAppendedId(USING_DATA_URI, rowIdUsingData);
				// Observers of the new row's URI are told about the change; a null observer means
				// no registered observer is left out.
				getContext().getContentResolver().notifyChange(ret, null);
				break;
			}

			// Reached only when the insert failed, because the success path breaks out of the
			// switch first.
			throw new SQLException("Failed to insert row into " + uri);
	    case MESSAGE_COLLECTION_TYPE:
	    	long msgId = db.insert("message", "_id", values);
	    	if(msgId >= 0) {
	    		ret = ContentUris.withAppendedId(uri, msgId);
	    		getContext().getContentResolver().notifyChange(ret, null);
	    		break;
	    	}
	    	throw new SQLException("Failed to insert row into " + uri);
	    case REWARD_COLLECTION_TYPE:
	    	long rowId = db.insert("reward", "_id", values);
	    	if(rowId >= 0) {
	    		ret = ContentUris.withAppendedId(uri, rowId);
	    		getContext().getContentResolver().notifyChange(ret, null);
	    		break;
	    	}
	    	throw new SQLException("Failed to insert row into " + uri);
		// Inserts are accepted only on collection URIs; a single-row URI such as message/4 falls
		// through to here and throws.
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		return ret;
	}
	
    @Override
    public Cursor query(Uri uri, String[] projection, 
    		String selection, String[] selectionArgs, String sortOrder) {
    	SQLiteDatabase db = null;
    	try {
    		// Reads open the database with getReadableDatabase; if that throws, the caller gets a
    		// null cursor.
    		db = dbHelper.getReadableDatabase();
    	} catch (SQLiteException e) {
    		return null;
    	}
    	
    	Cursor cursor = null;  
    	switch (uriMatcher.match(uri)) {
    	case USING_DATA_COLLECTION_TYPE :
        	// groupBy and having are always null, so callers can shape results only through
        	// projection, selection and sortOrder.
        	cursor = db.query("using_data", projection, selection, selectionArgs, null, null, sortOrder);
        	break;
    	case USING_DATA_SINGLE_TYPE :
    		// For example, reward/7 with selection "type=?" becomes "_id=7 and (type=?)". The
    		// parentheses stop an OR in the caller's text from escaping the id condition.
    		String idSelection = "_id=" + ContentUris.parseId(uri);
    		if(selection != null && selection.length()>0){
    			idSelection = idSelection + " and (" + selection + ")";
    		}
    		
    		cursor = db.query("using_data", projection, idSelection,
    				selectionArgs, null, null, sortOrder);
    		break;
    	case MESSAGE_COLLECTION_TYPE:
    		cursor = db.query("message", projection, selection, selectionArgs, null, null, sortOrder);
    	    break;
    	case MESSAGE_SINGLE_TYPE:
    		idSelection = "_id=" + ContentUris.parseId(uri);
    		if(selection != null && selection.length()>0){
    			idSelection = idSelection + " and (" + selection + ")";
    		}
    		cursor = db.query("message", projection, idSelection, selectionArgs, null, null, sortOrder);
    	    break;
    	case REWARD_COLLECTION_TYPE:
    		cursor = db.query("reward", projection, selection, selectionArgs, null, null, sortOrder);
    		break;
    	case REWARD_SINGLE_TYPE:
    		idSelection = "_id=" + ContentUris.parseId(uri);
    		if(selection != null && selection.length()>0){
    			idSelection = idSelection + " and (" + selection + ")";
    		}
    		cursor = db.query("reward", projection, idSelection,
    				selectionArgs, null, null, sortOrder);
    		break;
    	default:
    		throw new IllegalArgumentException("Unknown URI:" + uri);
    	}
    	
    	return cursor;
    }
    

    @Override  
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    	SQLiteDatabase db = null;
    	
    	try {
    		db = dbHelper.getWritableDatabase();
    	} catch(SQLiteException e) {
    		// As in delete, -1 means the database could not be opened, while 0 means no row
    		// matched.
    		return -1;
    	}
    	
    	int count = -1;
        switch (uriMatcher.match(uri)){
        case USING_DATA_COLLECTION_TYPE :
        	// A null selection updates every row in the table.
        	count = db.update("using_data", values, selection, selectionArgs);
        	break;
        case USING_DATA_SINGLE_TYPE :
        	// The row id is fixed in the SQL text, so selectionArgs bind only the placeholders in
        	// the caller's own selection.
        	String singleSelection = "_id=" + ContentUris.parseId(uri);
        	if(selection != null && !"".equals(selection)){
        		singleSelection = singleSelection + " and (" + selection + ")";
        	}
        	count = db.update("using_data",values, singleSelection, selectionArgs);
        	break;
        case MESSAGE_COLLECTION_TYPE:
        	count = db.update("message", values, selection, selectionArgs);
        	break;
        case MESSAGE_SINGLE_TYPE:
        	singleSelection = "_id=" + ContentUris.parseId(uri);
        	if(selection != null && !"".equals(selection)){
        		singleSelection = singleSelection + " and (" + selection + ")";
        	}
        	count = db.update("message", values, singleSelection, selectionArgs);
        	break;
        case REWARD_COLLECTION_TYPE:
        	count = db.update("reward", values, selection, selectionArgs);
        	break;
        case REWARD_SINGLE_TYPE:
        	singleSelection = "_id=" + ContentUris.parseId(uri);
            if(selection != null && !"".equals(selection)) {
            	singleSelection = singleSelection + " and (" + selection + ")";
            }
            count = db.update("reward", values, singleSelection, selectionArgs);
            break;
        default :
            throw new IllegalArgumentException("Unknown URI:" + uri); 
        }
        
        return count;
    }  
}
