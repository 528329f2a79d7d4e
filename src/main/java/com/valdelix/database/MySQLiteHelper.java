/*
 * Creates the app's local SQLite database at schema version 1 through Android's SQLiteOpenHelper.
 * Each table's CREATE statement is a static string that joins table and column names, statically
 * imported from TablesAndColumns, into SQL text. The constructor only records the file name and
 * version. The framework calls onCreate once, when a database file with no schema is first opened,
 * and onCreate runs all fourteen statements in turn. Every table gets an autoincrement integer _id
 * key, and its other columns are declared text (one as varchar) or BLOB.
 */
package com.valdelix.database;

import static com.valdelix.database.TablesAndColumns.*;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps no state of its own beyond what SQLiteOpenHelper holds; callers reach the database through
 * the inherited getWritableDatabase or getReadableDatabase, and the first of these calls triggers
 * onCreate.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

	/**
	 * Changing this name makes the helper open a new, empty file and run onCreate again, while the
	 * old file stays where it is.
	 */
	private static final String DATABASE_NAME = "Inspection_Table.db";
	/**
	 * SQLiteOpenHelper compares this number with the one stored in the file; since onCreate runs
	 * only for a new file, edits to the CREATE strings reach existing installs only through
	 * onUpgrade, which is called when this number is raised.
	 */
	private static final int DATABASE_VERSION = 1;
	/**
	 * Public, unlike most statements here. The Byte column name is a literal rather than a
	 * TablesAndColumns field, and none of the three data columns is not null, so a row may hold
	 * only an image, only a path or neither.
	 */
	public static final String CREATE_INSPECTION_IMAGE_TABLE = "create table "
			+ InspectionImageTable + "(_id integer primary key autoincrement, "
			+ imageInspectionID + " text, " + "Byte BLOB, " + mFilePath
			+ " text" + ");";
	/**
	 * Builds the "Inspection" table. Only InspectionId and the columns from
	 * InspectionReportId onward accept null; an insert that leaves out any other column fails.
	 * PdfResponse is declared varchar, which SQLite treats as text.
	 */
	private static final String CREATE_INSPECTION_TABLE = "create table " + InspectionTable
			+ "(_id integer primary key autoincrement, " + mEmail
			+ " text not null, " + mAction + " text not null, " + mlistID
			+ " text not null, " + mInspectionId + " text, " + mOwnerName
			+ " text not null, " + mPropertyAddress + " text not null, "
			+ mCity + " text not null, " + mState + " text not null, "
			+ mCountry + " text not null, " + mPostalCode + " text not null, "
			+ mDateOfInspection + " text not null, " + mMeridian
			+ " text not null, " + mPropertyName + " text not null, "
			+ mPropertyTypeId + " text not null, " + mPropertyType
			+ " text not null, " + mMapDetail + " text not null, "
			+ mAreaLayOuts + " text not null, " + mKeyAlarmCode
			+ " text not null, " + mCustomTemplate + " text not null,"
			+ mResidentSignature + " text not null," + mInspectorSignature
			+ " text not null," + mTextPath + " text not null," + mStartTime
			+ " text not null," + mCompletionTime + " text not null,"
			+mInspectionReportId+" text,"+ mTenantName+" text,"+mInspectorName+" text,"+mTenantEmail+" text,"
			+mTenantPhone+" text,"+mOwnerEmail+" text,"+mPdfResponse+" varchar,"+mInspectionType+" text"+");";
			
	/**
	 * Despite the constant's name, this creates the table named by CityTable, with both the
	 * country and the city name required.
	 */
	private static final String CREATE_COUNTRY_TABLE = "create table "
			+ CityTable + "(_id integer primary key autoincrement, "
			+ mCountryName + " text not null, " + mCityName + " text not null"
			+ ");";
	/**
	 * Pairs a Path value with an Orientation value; both are required text.
	 */
	private static final String CREATE_ORIENTATION_TABLE = "create table "
			+ OrientationTable + "(_id integer primary key autoincrement, "
			+ mPath + " text not null, " + mOrientation + " text not null"
			+ ");";
	/**
	 * Public. Email, Password and CompanyId are all required; CompanyId is the same column name
	 * the template table gets from mCompanyId.
	 */
	public static final String CREATE_USER_LOGIN_INFO_TABLE = "create table "
			+ mUserInfoLoginTableName
			+ "(_id integer primary key autoincrement, " + mUserEmail
			+ " text not null, " + mUserPassword + " text not null,"
			+ mUserCompanyID + " text not null" + ");";
	private static final String CREATE_TEMPLATE_TABLE = "create table "
			+ CustomTemplate + "(_id integer primary key autoincrement, "
			+ mCustomId + " text not null, " + mTitle + " text not null, "
			+ mCompanyId + " text not null" + ");";
	/**
	 * Seven required text columns; because sequence is also text, ordering by it in SQL compares
	 * strings, so "10" sorts before "9".
	 */
	private static final String CREATE_PROPERTY_TABLE = "create table "
			+ PropertyLayout + "(_id integer primary key autoincrement, "
			+ propertyLayoutInpspecionId + " text not null, " + mCustom_Id
			+ " text not null, " + mid + " text not null, " + mStatic_id
			+ " text not null, " + mName + " text not null, " + mSequence
			+ " text not null, " + mRelation + " text not null" + ");";

	/**
	 * The empty string literals add nothing to the SQL. The inspection column here is named
	 * InpsectionID, not InspectionId as in the other tables, so a query joining tables must use
	 * each table's own constant.
	 */
	private static final String CREATE_PROPERTY_ITEMS_TABLE = "create table "
			+ PropertyItems + "(_id integer primary key autoincrement, "
			+ InpsectionID + " text not null, " + "" + mPropertyId
			+ " text not null, " + "" + mCustomTemplateId + " text not null, "
			+ "" + m_id + " text not null, " + "" + m_Static_id
			+ " text not null, " + "" + m_Name + " text not null,"
			+ m_Button1 + " text not null," + m_Button2 + " text not null,"
			+ m_Button3 + " text not null" + ");";
	/**
	 * Count is text like every other column, so any arithmetic on it has to convert the value
	 * first.
	 */
	private static final String CREATE_PROPERTY_IDS = "create table "
			+ PropertyIds + "(_id integer primary key autoincrement, "
			+ mListId + " text not null, " + mCustomTempId + " text not null, "
			+ mAreaId + " text not null, " + mAreaName + " text not null, "
			+ mCount + " text not null" + ");";
	/**
	 * Shares the column names InspectionId, AreaId and AreaName with PropertyIds, because both
	 * statements use the same three constants.
	 */
	private static final String CREATE_VIDEO_TABLE = "create table "
			+ VideoTable + "(_id integer primary key autoincrement, " + mListId
			+ " text not null, " + mAreaId + " text not null, " + mAreaName
			+ " text not null, " + mVideoPath + " text not null" + ");";
	/**
	 * Uses m_CustomTempId and mDynamicCount, which hold the same strings as mCustomTempId and
	 * mCount, so these columns match PropertyIds by name while coming from separate constants.
	 */
	private static final String CREATE_DyanmicArea = "create table "
			+ DynamicArea + "(_id integer primary key autoincrement, "
			+ dynamicAreaInspectionId + " text not null, " + m_CustomTempId
			+ " text not null, " + mDynamicId + " text not null, "
			+ mDynamicCount + " text not null, " + m_Area_Name
			+ " text not null" + ");";

	/**
	 * Every column besides _id is not null, so each insert must give a non-null value for all of
	 * them, including all ten Path columns.
	 */
	private static final String Create_Final_table = "create table "
			+ mPropertyItemsDetail + "(_id integer primary key autoincrement, "
			+ inspectionId + " text not null, " + InspectionName
			+ " text not null, " + CustomTempId + " text not null, "
			+ PropertyId + " text not null, " + PropertyName
			+ " text not null, " + PropetyItem + " text not null, " + isDone
			+ " text not null, " + CommentText + " text not null, "
			+ cleartext + " text not null, " + Path1 + " text not null, "
			+ Path2 + " text not null, " + Path3 + " text not null, " + Path4
			+ " text not null, " + Path5 + " text not null, " + Path6
			+ " text not null, " + Path7 + " text not null, " + Path8
			+ " text not null, " + Path9 + " text not null, " + Path10
			+ " text not null, " + UndamegedText + " text not null, "
			+ WorkingText + " text not null, " + CustomName + " text not null,"
			+ button1 + " text not null," + button2 + " text not null,"
			+ button3 + " text not null," + isStaticOrDynamic
			+ " text not null," + propertLayoutId + " text not null" + ");";

	/**
	 * All four data columns are required; mInspectedId gives the inspection column the name
	 * InspectionId here as well.
	 */
	private static final String AddComments = "create table " + mAddComments
			+ "(_id integer primary key autoincrement, " + Email
			+ " text not null, " + mInspectedId + " text not null, "
			+ GeneralComments + " text not null, " + Maintainence
			+ " text not null" + ");";

	/**
	 * A null cursor factory makes queries return the framework's default cursors; no database is
	 * opened until one is first requested.
	 */
	public MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * SQLiteOpenHelper calls this inside a transaction, so a failing statement leaves no partial
	 * schema and the stored version stays unset, which means onCreate runs again on the next open.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// None of these tables references another, so the order of the statements does not matter;
		// each is plain create table, with no if not exists clause.
		db.execSQL(CREATE_INSPECTION_TABLE);
		db.execSQL(CREATE_COUNTRY_TABLE);
		db.execSQL(CREATE_TEMPLATE_TABLE);
		db.execSQL(CREATE_PROPERTY_TABLE);
		db.execSQL(CREATE_PROPERTY_ITEMS_TABLE);
		db.execSQL(CREATE_PROPERTY_IDS);
		db.execSQL(CREATE_VIDEO_TABLE);
		db.execSQL(CREATE_DyanmicArea);
		db.execSQL(Create_Final_table);
		db.execSQL(AddComments);
		db.execSQL(CREATE_INSPECTION_IMAGE_TABLE);
		db.execSQL(CREATE_USER_LOGIN_INFO_TABLE);
		// Create_Byte_table is declared below this method, which still works: static fields are
		// set when the class initializes, before any instance can call onCreate.
		db.execSQL(Create_Byte_table);
		db.execSQL(CREATE_ORIENTATION_TABLE);
	}

	/**
	 * Repeats the first six columns and propertLayoutId of PropertyItemsDetail, but holds up to
	 * ten images in the nullable BLOB columns Byte1 to Byte10 instead of the Path text columns.
	 * The table name ByteTable is a literal.
	 */
	private static final String Create_Byte_table = "create table "
			+ "ByteTable" + "(_id integer primary key autoincrement, "
			+ inspectionId + " text not null, " + InspectionName
			+ " text not null, " + CustomTempId + " text not null, "
			+ PropertyId + " text not null, " + PropertyName
			+ " text not null, " + PropetyItem + " text not null, "
			+ "Byte1 BLOB, " + "Byte2 BLOB, " + "Byte3 BLOB, " + "Byte4 BLOB, "
			+ "Byte5 BLOB, " + "Byte6 BLOB, " + "Byte7 BLOB, " + "Byte8 BLOB, "
			+ "Byte9 BLOB, " + "Byte10 BLOB," + propertLayoutId
			+ " text not null" + ");";

	/**
	 * Called when DATABASE_VERSION is higher than the stored version; with this body the stored
	 * version is raised and no table changes.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
