/*
 * Wraps a prebuilt SQLite file shipped in the app assets rather than one built with SQL.
 * createDataBase copies the asset to DB_PATH + DB_NAME when it cannot be opened, and openDataBase
 * opens it read-write into myDataBase. Query and Update then run raw SQL on that handle, so they
 * need openDataBase first. close releases the database, the last cursor and the helper.
 * checkDataBase_OldVersion removes files left under two earlier names.
 */
package th.torsavia.photohunt_amazing.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import th.torsavia.photohunt_amazing.Center;

public class MyDBAdapter extends SQLiteOpenHelper {

	public Context myContext = null;
	// MyDB, MyDB_2 , MyDB_3
	private static String DB_PATH = "/data/data/" + Center.PackageName	+ "/databases/";
	private static String DB_NAME = "MyDB_3";
	private static String DB_NAME_OLD = "MyDB";
	private static String DB_NAME_OLD2 = "MyDB_2";
	private SQLiteDatabase myDataBase; 
	private Cursor mCursor;
	
	public static final String OPER_ASC = " ASC ";
	public static final String OPER_DESC = " DESC ";
	public static final String OPER_LIKE = " LIKE ";
	public static final String OPER_AND = " AND ";
	public static final String OPER_OR = " OR ";
	
	
	public static final String KEY_CAT_NO = "cat_no";
	public static final String KEY_CAT_ID = "cat_id";
	public static final String KEY_POS_ID = "pos_id";
	public static final String KEY_X1 = "x1";
	public static final String KEY_Y1 = "y1";
	public static final String KEY_X2 = "x2";
	public static final String KEY_Y2 = "y2";

	public MyDBAdapter(Context context) {
		// Registers the helper under DB_NAME with version 1; the file this code actually uses is
		// opened by path in openDataBase.
		super(context, DB_NAME, null, 1);
		myContext = context;
		Log.d("photohunt","MyDBAdapter(Context context) ");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(MyDBAdapter.class.getName(),
				"Upgread database vertion from version " + oldVersion + " to "
						+ newVersion + " ,which will destroy all old data ");
		Log.d("photohunt","DB: oldversion:"+ oldVersion + " || newversion:"+ newVersion);
		db.execSQL("DROP DATABASE IF EXISTS " + DB_NAME);
		Log.d("debug","drop MyDB");
	}

	// =====fuction Query Connect===========//
	public Cursor Query(String sql) {
		// Each call replaces mCursor, so close() closes only the most recent cursor.
		mCursor = null;
			mCursor = myDataBase.rawQuery(sql, null);
		return mCursor;
	}

	public void Update(String sql) {
			// Runs the statement text as given, with no bind arguments; myDataBase is null until
			// openDataBase has run.
			myDataBase.execSQL(sql);
			Log.d("photohunt","MyDB:"+ sql);
	}
	// ======================================//

	public void createDataBase() throws IOException {
		// Existence is tested by opening the file read-only, so a file SQLite cannot open counts
		// as missing and gets overwritten.
		boolean dbExist = checkDataBase();
		Log.d("photohunt", "create (open) : "+dbExist);
		if (dbExist) {
			// do nothing - database already exist
			Log.d("photohunt", "------DB already not -------");
		} else {
			// By calling this method and empty database will be created
			// into the default system path of your application
			// so we are gonna be able to overwrite that database with our
			// database.
			this.getReadableDatabase();
			try {
				copyDataBase();
			} catch (IOException e) {
				// A copy failure surfaces as an Error rather than an IOException, so callers
				// catching IOException do not see it.
				throw new Error("Error copying database");
			}
		}
	}

	public boolean checkDataBase() {
		Log.d("photohunt", "---------check DB when create DB--------");
		SQLiteDatabase checkDB = null;
		try {
			checkDB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,SQLiteDatabase.OPEN_READONLY);
			Log.d("photohunt", "--------open DB succees (OPEN_READONLY)------");
		} catch (SQLiteException e) {
			Log.d("photohunt", "--------open DB (NOT) succees (OPEN_READONLY)------");
			// database doesn't exist yet.
		}
		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB != null ? true : false;
	}
	
	public void checkDataBase_OldVersion() {
		Log.d("photohunt", "---------check DB_OLD when create DB--------");
	
		//check database old version
		//force delte database old version
		try {
			// Writing an empty file first creates it if absent, so the delete below runs either
			// way. If the directory does not exist, the constructor throws FileNotFoundException
			// and deletion is skipped.
			FileOutputStream BlankData = new FileOutputStream(DB_PATH + DB_NAME_OLD);
		    byte []temp=new String("").getBytes();
		    BlankData.write(temp);
		    BlankData.flush();
		    BlankData.close();
		    File file=new File(DB_PATH + DB_NAME_OLD);
		    Log.d("photohunt", "----pre file delete success-----");
			// Prints whether the delete succeeded; the next log line runs either way.
			System.out.print(file.delete());
			Log.d("photohunt", "----file delete success-----");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		//check database old version 2
		try {
			// Same create-then-delete step for the second old name, in its own try so a failure on
			// the first does not block it.
			FileOutputStream BlankData2 = new FileOutputStream(DB_PATH + DB_NAME_OLD2);
		    byte []temp=new String("").getBytes();
		    BlankData2.write(temp);
		    BlankData2.flush();
		    BlankData2.close();
		    File file2=new File(DB_PATH + DB_NAME_OLD2);
		    Log.d("photohunt", "----pre file delete2 success-----");
			System.out.print(file2.delete());
			Log.d("photohunt", "----file delete2 success-----");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transfering bytestream.
	 * */
	private void copyDataBase() throws IOException {
		try {
			// Open your local db as the input stream
			InputStream myInput = myContext.getAssets().open(DB_NAME);
			// Path to the just created empty db
			String outFileName = DB_PATH + DB_NAME;
			Log.d("photohunt", "+++++++outFileName :" + outFileName + "---------");
			// Open the empty db as the output stream
			OutputStream myOutput = new FileOutputStream(outFileName);
			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, and the file is copied in chunks of up to 1024
			// bytes.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			// Close the streams
			myOutput.flush();
			myOutput.close();
			myInput.close();

		} catch (Exception e) {
			Log.v("photohunt","-------------ERROR -> copyDataBase: " + e.toString() + "-----------------" );
			// The empty or partly copied file goes, so the next start copies again.
			new File(DB_PATH + DB_NAME).delete();
			throw new IOException(e.toString());
		}

	}

	public String combine(Object valueA, Object valueB) {
		// Builds an equality clause; e.g. combine("cat_id", 3) gives cat_id = '3'.
		return String.valueOf(valueA) + " = " + "'" + String.valueOf(valueB) + "'";
	}


	public void openDataBase() throws SQLException {
		// Open the database
		String myPath = DB_PATH + DB_NAME;
		// Throws if the file cannot be opened, for instance when the copy never took place.
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,SQLiteDatabase.OPEN_READWRITE);
		Log.d("photohunt", "(OPEN_READWRITE)myDataBase: "+myDataBase);
	}

	@Override
	public synchronized void close() {
		// Either field may be null if openDataBase or Query never ran, hence the checks.
		if (myDataBase != null)
			myDataBase.close();
		if (mCursor != null)
			mCursor.close();
		super.close();

	}

	
}
