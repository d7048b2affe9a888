/*
 * Keeps a local SQLite database with two tables, Figure and Settings, and gives the rest of the
 * app typed reads and writes over them. Building the helper opens the file at once, so the
 * platform runs onCreate on a new file, or onUpgrade when the stored schema version is lower than
 * version. onCreate builds both tables and seeds ten named settings and 520 figure rows; onUpgrade
 * throws everything away and runs onCreate again. Both public figure getters go through
 * loadFigures, which turns cursor rows into a FigureEntry array, while settings are read as on/off
 * flags by isSettingEnabled and written by setSetting, which updates an existing name or inserts a
 * new one. Every query, update and insert uses the one writable handle opened in the constructor.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the platform open helper, so the superclass handles creating the file and comparing
 * versions, and this class supplies the schema, the seed rows and the queries. One instance holds
 * one writable handle for its whole life, and every public method relies on that handle having
 * been opened by the constructor.
 */
public class FlashcardDatabase extends SQLiteOpenHelper {

	/**
	 * Writable handle assigned once in the constructor and used by every read and write below. It
	 * is still null while onCreate or onUpgrade runs during that first open, because the
	 * assignment only happens after getWritableDatabase returns. Those callbacks must therefore
	 * work on the handle passed to them and not on this field.
	 */
	private SQLiteDatabase database;
	
	/**
	 * Schema version passed to the superclass. Raising it makes the next open of an older file run
	 * onUpgrade, which drops and reseeds both tables, so every stored setting goes back to its
	 * seeded value. The value is read inside the constructor, so a change only affects helpers
	 * built after it. A file stored at a higher version than this number is handled by the
	 * platform's onDowngrade, which this class does not override.
	 */
	public static int version = 31;

	/**
	 * Opens the database during construction so that the schema exists before any query. On a
	 * first run or after a version bump, the getWritableDatabase call is where onCreate or
	 * onUpgrade executes, on the thread that builds the helper. That thread waits until the whole
	 * seed has been written.
	 */
	public FlashcardDatabase(Context context) {
		// The file name is a fixed literal, so every instance of this helper opens the same
		// database file and sees the same rows.
		super(context, "abcflashcardsforkids_writing", null, version);
		// This must come after the super call, because the helper needs the name and version to
		// decide whether to create, upgrade or just open the file. A failure while creating or
		// upgrading the file surfaces here as an exception from the constructor.
		database = this.getWritableDatabase();
		// The finally block runs after the try body on every path, so the handle always leaves the
		// constructor with locking enabled. The false setting only lasts between these two calls.
		try{
			database.setLockingEnabled(false);
		}finally {
			database.setLockingEnabled(true);
		}
	}
	/**
	 * Shared reader behind both public figure getters. A null filter selects every Figure row, and
	 * any other string is handed to queryFiguresByType as an IN list. It returns null, not an
	 * empty array, when no row matches, so callers must check for null before using the result.
	 * The method is synchronized on this helper, so two loads, or a load and isSettingEnabled,
	 * never run at the same time on the same instance.
	 */
	private synchronized FigureEntry[] loadFigures(String type_filter){
		Cursor cursor = null;
		// Only null chooses the all-rows query. An empty string is not null, so it takes the
		// filtered path and produces the clause type IN () .
		if(type_filter == null)
			cursor = queryAllFigures();
		else
			cursor = queryFiguresByType(type_filter);
		// The finally block closes the cursor on every way out: the early return of the array, the
		// fall-through to return null, and any exception thrown while reading columns.
		try{
			// moveToFirst returns false for an empty result, which skips the loop and leads
			// straight to the close and the final return null.
			if(cursor.moveToFirst()){
				List<FigureEntry> entryList = new ArrayList<FigureEntry>();
				do{
					// Each column defaults to 0 when its value is SQL NULL, so a row whose image
					// is NULL yields image 0 rather than failing. Values are read with getInt, so
					// they must fit in a Java int; every seeded image and audio value is below
					// 2147483647, the largest int.
					int id = 0, type = 0, image = 0, audio = 0;
					// The column index is looked up twice for each column of each row. Because the
					// query selects "*", every column named here exists in the result, so the
					// index is a real position.
					if(!cursor.isNull(cursor.getColumnIndex("id")))
						id = cursor.getInt(cursor.getColumnIndex("id"));
					if(!cursor.isNull(cursor.getColumnIndex("type")))
						type = cursor.getInt(cursor.getColumnIndex("type"));
					if(!cursor.isNull(cursor.getColumnIndex("image")))
						image = cursor.getInt(cursor.getColumnIndex("image"));
					if(!cursor.isNull(cursor.getColumnIndex("audio")))
						audio = cursor.getInt(cursor.getColumnIndex("audio"));										
					// Arguments are passed in the order id, type, image, audio. All four are ints,
					// so swapping two of them would still compile and would silently mix up the
					// fields.
					FigureEntry  e = new FigureEntry(id, type, image, audio);
					entryList.add(e);
				}while(cursor.moveToNext());
				if(entryList.size() != 0){	
					// toArray fills the presized array and returns it, so the entries keep the
					// cursor's row order. The queries give no ORDER BY, so that order is whatever
					// SQLite returns.
					FigureEntry[] entries = new FigureEntry[entryList.size()];
					entries = entryList.toArray(entries);
					return entries;
				}
					
			}
		}finally {
			if (cursor != null) {
				cursor.close();
			}
		}	
		
		
		// Reached only when the query returned no rows. For example, a filter of "5" against the
		// seeded types 1 to 4 matches nothing and ends here.
		return null;
	}
	/**
	 * Selects every column of every Figure row, with no filter, grouping or ordering. This is the
	 * query loadFigures runs for a null filter.
	 */
	private Cursor queryAllFigures(){
		String[] columns = { "*" };
		return database.query("Figure", columns, null,null,null,null,null);
	}
	/**
	 * The filter text is pasted as it is between the IN parentheses, so it must already be valid
	 * SQL list content, such as "1" or "1,3". For "1,3" the clause becomes type IN (1,3) and, on a
	 * freshly seeded database, matches the 260 rows of types 1 and 3.
	 */
	private Cursor queryFiguresByType(String type_filter){
		String[] columns = { "*" };
		return database.query("Figure", columns, "type IN (" + type_filter + ") ",null,null,null,null);
	}
	/**
	 * sqlEscapeString wraps the name in single quotes and doubles any quote inside it. A name such
	 * as it's therefore becomes 'it''s' and stays one string literal in the WHERE clause. Only the
	 * value column is fetched, since both callers need nothing else.
	 */
	private Cursor querySetting(String name){
		String[] columns = { "value" };
		String clause = "name = " + DatabaseUtils.sqlEscapeString(name);
		return database.query("Settings",columns, clause, null,null,null,null);
	}
	/**
	 * On a freshly seeded database this returns all 520 Figure rows. It returns null once the
	 * table is empty.
	 */
	public FigureEntry[] getAllFigures(){
		return loadFigures(null);
	}
	/**
	 * Passing null behaves exactly like getAllFigures, since loadFigures treats null as no filter.
	 * See queryFiguresByType for the format a non-null filter needs.
	 */
	public FigureEntry[] getFiguresByType(String type_filter){
		return loadFigures(type_filter);
	}
	/**
	 * A setting counts as enabled only when its stored value is exactly 1. A value of 0, any other
	 * number, and a name with no row all give false. For example, the seeded volume row holds 5,
	 * so isSettingEnabled("volume") returns false even though the value is not zero. If several
	 * rows share a name, only the first row the cursor returns is read.
	 */
	public synchronized boolean isSettingEnabled(String name){		
		Cursor cursor = querySetting(name); 
		try{
			// An unknown name gives an empty cursor, so control passes through the finally block
			// and reaches return false.
			if(cursor.moveToFirst()){		
				return cursor.getInt( cursor.getColumnIndex( "value" )) == 1;
			}
		}finally{
			if( cursor != null){
				cursor.close();
			}	
		}
		return false;
		
	}
	/**
	 * Writes a setting by name in two steps: a lookup first decides whether to update or insert.
	 * It returns true when the update changed at least one row or the insert produced a row id.
	 * SQLiteDatabase.insert reports a failed insert as -1 rather than throwing, which is why the
	 * insert result is compared with -1. Any integer is stored as given, so writing 2 keeps the
	 * row but makes isSettingEnabled report false.
	 */
	public boolean setSetting(String name, int value){
		Cursor cursor = querySetting(name);
		boolean exists = false;
		try{
			// Only whether a row exists matters here. The stored value is ignored, and the cursor
			// is closed before any write starts.
			if(cursor.moveToFirst())
				exists = true;
		}finally {
			if( cursor != null)
				cursor.close();
		}
		
		// The same values serve both paths. On an update, writing the name over itself leaves it
		// unchanged. On an insert the id is left out, so SQLite assigns the next rowid, normally
		// one above the current highest id, which is 11 after the ten seeded rows.
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("value", value);
		// The WHERE clause is built with the same escaping as querySetting, so the update targets
		// exactly the rows the lookup found. Every row with that name is updated, so the count can
		// exceed 1, and the result is still true.
		if(exists)
			return  this.database.update("Settings",values,"name = " + DatabaseUtils.sqlEscapeString(name),null) > 0;
		else
			return  this.database.insert("Settings",null,values) != -1;
		
	}
	/**
	 * Runs once, inside the first getWritableDatabase call on a new file, and again from onUpgrade
	 * after both tables are dropped. The platform helper runs it inside a transaction, so if any
	 * statement throws, neither the tables nor the new version are kept. It must use the handle
	 * passed in, because the field is only assigned after that first call returns.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		// Figure ids use AUTOINCREMENT, so the null ids in the inserts below are filled in
		// insertion order, starting at 1 in a new table. Type 1 rows get ids 1 to 130, type 2 rows
		// 131 to 260, type 3 rows 261 to 390 and type 4 rows 391 to 520.
		String figureTableCreateQuery = "CREATE TABLE Figure( "
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ " type INTEGER, " 
				+ " image INTEGER, "
				+ " audio INTEGER "
				+ "); ";
		
		// The table has to exist before the seed inserts further down. execSQL throws on an SQL
		// error, so a bad statement stops the rest of onCreate and rolls the transaction back.
		database.execSQL(figureTableCreateQuery);
		// The Settings id is a plain INTEGER PRIMARY KEY, so rows that setSetting inserts without
		// an id get one from SQLite. The name column has no UNIQUE constraint, so one row per name
		// depends on setSetting looking a name up before inserting it.
		String settingsTableCreateQuery = "CREATE TABLE Settings( "
				+ "id INTEGER PRIMARY KEY, "
				+ "name VARCHAR(30),  " 
				+ "value INTEGER );";
		database.execSQL(settingsTableCreateQuery);
		
		// Seeded settings give explicit ids 1 to 10 and list values in the order id, name, value.
		// A value of 1 reads as enabled through isSettingEnabled, and 0 reads as disabled.
		database.execSQL("INSERT INTO Settings VALUES(1,'lowercase',1);");
		database.execSQL("INSERT INTO Settings VALUES(2,'uppercase',1);");
		database.execSQL("INSERT INTO Settings VALUES(3,'numbers',1);");

		database.execSQL("INSERT INTO Settings VALUES(4,'shapes',1);");
		database.execSQL("INSERT INTO Settings VALUES(5,'sound',1);");
		// volume is the only seeded value that is neither 0 nor 1, and isSettingEnabled reports
		// false for it.
		database.execSQL("INSERT INTO Settings VALUES(6,'volume',5);");
		database.execSQL("INSERT INTO Settings VALUES(7,'shake',1);");
		// automatic and show_reverse start at 0, so they read as disabled until setSetting stores
		// 1 for them.
		database.execSQL("INSERT INTO Settings VALUES(8,'automatic',0);");
		database.execSQL("INSERT INTO Settings VALUES(9,'autoplay',1);");
		database.execSQL("INSERT INTO Settings VALUES(10,'show_reverse',0);");
		
		
		
		// Figure rows: (id, type, image, audio)
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131165999,2131755207);");
		// Together with the row just above, this block holds 26 rows. The type 1 section is made
		// of five such blocks, 130 rows in all, and all five use the same sequence of 26 audio
		// values in the same order.
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166024,2131755213);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166050,2131755220);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166101,2131755226);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166126,2131755232);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166151,2131755238);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166176,2131755244);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166201,2131755250);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166226,2131755256);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166251,2131755262);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166276,2131755268);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166301,2131755274);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166326,2131755280);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166351,2131755286);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166379,2131755292);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166404,2131755298);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166429,2131755304);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166454,2131755310);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166479,2131755316);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166505,2131755322);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166530,2131755328);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166555,2131755334);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166576,2131755340);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166606,2131755347);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166629,2131755351);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166655,2131755357);");
		
		// Second type 1 block. Its audio values repeat the first block's sequence position by
		// position while the image values differ, so rows at the same position in different blocks
		// share an audio value.
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131165991,2131755207);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166016,2131755213);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166042,2131755220);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166093,2131755226);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166118,2131755232);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166143,2131755238);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166168,2131755244);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166193,2131755250);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166218,2131755256);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166243,2131755262);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166268,2131755268);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166293,2131755274);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166318,2131755280);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166343,2131755286);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166371,2131755292);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166396,2131755298);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166421,2131755304);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166446,2131755310);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166471,2131755316);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166497,2131755322);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166522,2131755328);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166547,2131755334);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166572,2131755340);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166598,2131755347);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166621,2131755351);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166647,2131755357);");
		
		// Third type 1 block, ids 53 to 78 on a fresh table, following the same audio sequence.
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131165995,2131755207);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166020,2131755213);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166046,2131755220);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166097,2131755226);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166122,2131755232);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166147,2131755238);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166172,2131755244);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166197,2131755250);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166222,2131755256);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166247,2131755262);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166272,2131755268);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166297,2131755274);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166322,2131755280);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166347,2131755286);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166375,2131755292);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166400,2131755298);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166425,2131755304);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166450,2131755310);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166475,2131755316);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166501,2131755322);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166526,2131755328);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166551,2131755334);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166576,2131755340);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166610,2131755347);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166625,2131755351);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166651,2131755357);");
		
		// Fourth type 1 block, ids 79 to 104 on a fresh table.
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166003,2131755207);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166028,2131755213);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166054,2131755220);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166105,2131755226);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166130,2131755232);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166155,2131755238);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166180,2131755244);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166205,2131755250);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166218,2131755256);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166255,2131755262);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166280,2131755268);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166305,2131755274);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166330,2131755280);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166355,2131755286);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166383,2131755292);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166408,2131755298);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166433,2131755304);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166458,2131755310);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166483,2131755316);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166509,2131755322);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166534,2131755328);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166559,2131755334);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166584,2131755340);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166610,2131755347);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166633,2131755351);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166659,2131755357);");
		
		// Last type 1 block. After it the Figure table holds 130 rows, all with type 1, so
		// getFiguresByType("1") returns exactly these on a fresh database.
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166007,2131755207);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166032,2131755213);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166058,2131755220);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166109,2131755226);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166134,2131755232);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166159,2131755238);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166184,2131755244);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166209,2131755250);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166234,2131755256);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166259,2131755262);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166284,2131755268);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166309,2131755274);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166334,2131755280);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166359,2131755286);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166387,2131755292);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166412,2131755298);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166437,2131755304);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166462,2131755310);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166487,2131755316);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166513,2131755322);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166538,2131755328);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166563,2131755334);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166588,2131755340);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166614,2131755347);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166637,2131755351);");
		database.execSQL("INSERT INTO Figure VALUES(null,1,2131166663,2131755357);");
		
		
		// Type 2 section: five more blocks of 26 rows. Each block repeats, position by position,
		// the same audio sequence used by the type 1 blocks, so getFiguresByType("2") also returns
		// 130 rows.
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166000,2131755207);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166025,2131755213);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166051,2131755220);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166102,2131755226);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166127,2131755232);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166152,2131755238);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166177,2131755244);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166202,2131755250);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166227,2131755256);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166252,2131755262);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166277,2131755268);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166302,2131755274);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166327,2131755280);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166352,2131755286);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166380,2131755292);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166405,2131755298);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166430,2131755304);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166455,2131755310);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166480,2131755316);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166506,2131755322);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166531,2131755328);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166556,2131755334);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166577,2131755340);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166607,2131755347);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166630,2131755351);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166656,2131755357);");

		
		// Second type 2 block, ids 157 to 182 on a fresh table.
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131165992,2131755207);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166017,2131755213);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166043,2131755220);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166094,2131755226);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166119,2131755232);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166144,2131755238);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166169,2131755244);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166194,2131755250);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166219,2131755256);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166244,2131755262);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166269,2131755268);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166294,2131755274);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166319,2131755280);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166344,2131755286);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166372,2131755292);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166397,2131755298);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166422,2131755304);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166447,2131755310);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166472,2131755316);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166498,2131755322);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166523,2131755328);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166548,2131755334);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166573,2131755340);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166599,2131755347);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166622,2131755351);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166648,2131755357);");
		
		// Third type 2 block, ids 183 to 208 on a fresh table.
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131165996,2131755207);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166021,2131755213);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166047,2131755220);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166098,2131755226);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166123,2131755232);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166148,2131755238);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166173,2131755244);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166198,2131755250);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166223,2131755256);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166248,2131755262);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166273,2131755268);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166298,2131755274);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166323,2131755280);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166348,2131755286);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166376,2131755292);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166401,2131755298);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166426,2131755304);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166451,2131755310);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166476,2131755316);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166502,2131755322);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166527,2131755328);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166552,2131755334);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166577,2131755340);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166611,2131755347);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166626,2131755351);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166652,2131755357);");
		
		// Fourth type 2 block, ids 209 to 234 on a fresh table.
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166004,2131755207);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166029,2131755213);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166055,2131755220);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166106,2131755226);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166131,2131755232);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166156,2131755238);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166181,2131755244);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166206,2131755250);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166219,2131755256);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166256,2131755262);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166281,2131755268);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166306,2131755274);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166331,2131755280);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166356,2131755286);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166384,2131755292);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166409,2131755298);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166434,2131755304);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166459,2131755310);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166484,2131755316);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166510,2131755322);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166535,2131755328);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166560,2131755334);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166585,2131755340);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166611,2131755347);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166634,2131755351);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166660,2131755357);");
		
		// Last type 2 block, which brings the highest id to 260 on a fresh table.
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166008,2131755207);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166033,2131755213);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166059,2131755220);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166110,2131755226);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166135,2131755232);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166160,2131755238);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166185,2131755244);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166210,2131755250);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166235,2131755256);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166260,2131755262);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166285,2131755268);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166310,2131755274);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166335,2131755280);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166360,2131755286);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166388,2131755292);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166413,2131755298);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166438,2131755304);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166463,2131755310);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166488,2131755316);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166514,2131755322);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166539,2131755328);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166564,2131755334);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166589,2131755340);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166615,2131755347);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166638,2131755351);");
		database.execSQL("INSERT INTO Figure VALUES(null,2,2131166664,2131755357);");
		
		
		// Type 3 section: five blocks of 26 rows. Unlike types 1 and 2, its blocks begin with
		// different audio values from one another, so the audio sequence is not shared across
		// them.
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166001,2131755210);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166026,2131755216);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166052,2131755225);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166103,2131755229);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166128,2131755235);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166153,2131755242);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166178,2131755247);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166203,2131755253);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166228,2131755259);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166253,2131755267);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166278,2131755272);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166303,2131755278);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166328,2131755285);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166353,2131755289);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166381,2131755295);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166406,2131755302);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166431,2131755309);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166456,2131755313);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166481,2131755321);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166507,2131755324);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166532,2131755331);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166557,2131755337);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166578,2131755342);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166608,2131755349);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166631,2131755354);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166657,2131755362);");
		
		
		// Second type 3 block, ids 287 to 312 on a fresh table, with its own audio sequence.
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131165993,2131755208);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166018,2131755214);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166044,2131755221);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166095,2131755227);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166120,2131755233);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166145,2131755239);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166170,2131755245);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166195,2131755251);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166220,2131755257);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166245,2131755263);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166270,2131755269);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166295,2131755275);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166320,2131755281);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166345,2131755287);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166373,2131755293);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166398,2131755299);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166423,2131755305);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166448,2131755311);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166473,2131755317);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166499,2131755323);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166524,2131755329);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166549,2131755335);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166574,2131755341);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166600,2131755348);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166623,2131755352);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166649,2131755358);");
		
		
		// Third type 3 block, ids 313 to 338 on a fresh table.
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131165997,2131755209);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166022,2131755215);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166048,2131755222);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166099,2131755228);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166124,2131755234);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166149,2131755240);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166174,2131755246);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166199,2131755252);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166224,2131755258);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166249,2131755264);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166274,2131755270);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166299,2131755276);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166324,2131755282);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166349,2131755291);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166377,2131755294);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166402,2131755300);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166427,2131755306);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166452,2131755312);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166477,2131755319);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166503,2131755325);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166528,2131755330);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166553,2131755336);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166578,2131755342);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166612,2131755350);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166627,2131755356);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166649,2131755358);");
		
		// Fourth type 3 block, ids 339 to 364 on a fresh table.
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166005,2131755211);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166030,2131755217);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166056,2131755224);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166107,2131755230);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166132,2131755237);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166157,2131755243);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166182,2131755249);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166207,2131755255);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166220,2131755257);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166257,2131755265);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166282,2131755273);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166307,2131755277);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166332,2131755284);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166357,2131755290);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166385,2131755296);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166410,2131755303);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166435,2131755307);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166460,2131755314);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166485,2131755318);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166511,2131755326);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166536,2131755333);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166561,2131755339);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166586,2131755344);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166612,2131755350);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166635,2131755353);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166661,2131755361);");
		
		// Last type 3 block, which brings the highest id to 390 on a fresh table.
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166009,2131755212);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166034,2131755219);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166060,2131755223);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166111,2131755231);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166136,2131755236);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166161,2131755241);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166186,2131755248);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166211,2131755254);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166236,2131755261);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166261,2131755266);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166286,2131755271);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166311,2131755279);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166336,2131755283);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166362,2131755288);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166389,2131755297);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166414,2131755301);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166439,2131755308);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166464,2131755315);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166489,2131755320);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166515,2131755327);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166540,2131755332);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166565,2131755338);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166590,2131755346);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166616,2131755350);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166639,2131755355);");
		database.execSQL("INSERT INTO Figure VALUES(null,3,2131166665,2131755359);");
		
		
		// Type 4 section: each of its five blocks reuses, row for row, the audio values of the
		// type 3 block in the same position while the images differ. This first block matches the
		// first type 3 block, so a type 3 row and a type 4 row at the same position share audio.
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166002,2131755210);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166027,2131755216);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166053,2131755225);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166104,2131755229);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166129,2131755235);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166154,2131755242);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166179,2131755247);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166204,2131755253);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166229,2131755259);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166254,2131755267);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166279,2131755272);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166304,2131755278);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166329,2131755285);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166354,2131755289);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166382,2131755295);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166407,2131755302);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166432,2131755309);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166457,2131755313);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166482,2131755321);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166508,2131755324);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166533,2131755331);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166558,2131755337);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166579,2131755342);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166609,2131755349);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166632,2131755354);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166658,2131755362);");
		
		// Second type 4 block; its audio values mirror the second type 3 block.
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131165994,2131755208);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166019,2131755214);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166045,2131755221);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166096,2131755227);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166121,2131755233);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166146,2131755239);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166171,2131755245);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166196,2131755251);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166221,2131755257);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166246,2131755263);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166271,2131755269);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166296,2131755275);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166321,2131755281);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166346,2131755287);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166374,2131755293);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166399,2131755299);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166424,2131755305);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166449,2131755311);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166474,2131755317);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166500,2131755323);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166525,2131755329);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166550,2131755335);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166575,2131755341);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166601,2131755348);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166624,2131755352);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166650,2131755358);");
		
		
		// Third type 4 block; its audio values mirror the third type 3 block.
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131165998,2131755209);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166023,2131755215);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166049,2131755222);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166100,2131755228);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166125,2131755234);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166150,2131755240);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166175,2131755246);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166200,2131755252);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166225,2131755258);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166250,2131755264);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166275,2131755270);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166300,2131755276);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166325,2131755282);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166350,2131755291);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166378,2131755294);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166403,2131755300);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166428,2131755306);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166453,2131755312);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166478,2131755319);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166504,2131755325);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166529,2131755330);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166554,2131755336);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166579,2131755342);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166613,2131755350);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166628,2131755356);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166650,2131755358);");
		
		// Fourth type 4 block; its audio values mirror the fourth type 3 block.
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166006,2131755211);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166031,2131755217);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166057,2131755224);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166108,2131755230);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166133,2131755237);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166158,2131755243);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166183,2131755249);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166208,2131755255);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166221,2131755257);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166258,2131755265);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166283,2131755273);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166308,2131755277);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166333,2131755284);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166358,2131755290);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166386,2131755296);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166411,2131755303);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166436,2131755307);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166461,2131755314);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166486,2131755318);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166512,2131755326);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166537,2131755333);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166562,2131755339);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166587,2131755344);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166613,2131755350);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166636,2131755353);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166662,2131755361);");
		
		// Final block. A fresh database ends with 520 Figure rows, ids 1 to 520, and
		// getFiguresByType("4") returns the 130 rows with ids 391 to 520.
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166010,2131755212);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166035,2131755219);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166061,2131755223);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166112,2131755231);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166137,2131755236);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166162,2131755241);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166187,2131755248);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166212,2131755254);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166237,2131755261);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166262,2131755266);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166287,2131755271);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166312,2131755279);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166337,2131755283);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166364,2131755288);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166390,2131755297);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166415,2131755301);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166440,2131755308);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166465,2131755315);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166490,2131755320);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166516,2131755327);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166541,2131755332);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166566,2131755338);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166591,2131755346);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166617,2131755350);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166640,2131755355);");
		database.execSQL("INSERT INTO Figure VALUES(null,4,2131166666,2131755359);");

	}

	/**
	 * Handles any version increase the same way, whatever oldVersion and newVersion are: both
	 * tables and all their rows are discarded, including settings written through setSetting, and
	 * then rebuilt from the onCreate seed. Nothing is carried over. It runs inside the platform
	 * transaction, so if the reseed fails, the drops are rolled back with it and the old tables
	 * remain.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// IF EXISTS keeps the drop from failing when a table is absent. Both drops must come
		// before onCreate, because its CREATE TABLE statements have no IF NOT EXISTS and would
		// fail on an existing table.
		db.execSQL("DROP TABLE IF EXISTS Figure;");
		db.execSQL("DROP TABLE IF EXISTS Settings;");
		// Rebuilds the schema and reinserts the seed on the handle passed in, since the field is
		// not yet assigned while this runs from the constructor.
		onCreate(db);
	}

}
