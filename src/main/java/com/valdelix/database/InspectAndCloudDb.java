/*
 * Data-access layer over an SQLite database, opened through MySQLiteHelper, for property
 * inspections and their supporting rows: inspections, static areas (PropertyIds), dynamic areas
 * (DynamicArea), layouts and items, per-item detail rows, images, video paths, comments,
 * advertisements, templates, cities and login records. Every method works through the shared
 * database field, so open() must run before any other call, and close() ends that session. Methods
 * that return a Cursor leave it open for the caller to close. Methods that return a String,
 * boolean, number or map read the first matching row (or count rows), close their cursor in
 * finally, and fall back to "", false, -1 or an empty map when nothing matches or an exception is
 * caught. Many statements are built by string concatenation, and some of them double single quotes
 * in name-like arguments. Other statements bind their values through ? placeholders.
 */
package com.valdelix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valdelix.model.PropertyInspectionEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Only the generic CRUD methods near the top are synchronized. The helper-specific methods below
 * them take no lock and rely on the caller's threading.
 */
public class InspectAndCloudDb {

	// Database fields
	private SQLiteDatabase database;
	/**
	 * Created in the constructor and kept for the object's lifetime. open() asks it for the
	 * writable database, and close() closes it.
	 */
	private MySQLiteHelper dbHelper;

	/**
	 * Method used to initialize my SQLite Helper class.
	 * 
	 * @param context
	 */
	public InspectAndCloudDb(Context context) {
		// If creating the helper throws, the failure is only printed and dbHelper stays null. A
		// later open() then hits a NullPointerException, which it also catches, so database stays
		// unset.
		try {
			dbHelper = new MySQLiteHelper(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method used to open the database for writing any data.
	 * 
	 * @throws SQLException
	 */
	public synchronized void open() throws SQLException {
		try {
			// On success the field holds the helper's writable database, which the helper creates
			// or opens on demand. On any failure the exception is printed and the field keeps its
			// previous value.
			database = dbHelper.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method used to close database. It should be called as soon as database
	 * writing operation is done.
	 */
	public synchronized void close() {
		try {
			// Closing the helper closes the database it handed out. The field still refers to that
			// closed handle, so open() must run again before any further query.
			if (dbHelper != null)
				dbHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method is to insert any data of any table of my local database.
	 * ContentValues is key-value pair of a record.
	 * 
	 * @param tableName
	 * @param cv
	 * @return
	 */
	public synchronized long insertData(String tableName, ContentValues cv) {
		try {
			// SQLiteDatabase.insert returns the new row id, or -1 when SQLite rejects the row. An
			// exception also ends at the -1 below, so callers cannot tell the two failures apart.
			return database.insert(tableName, null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Method is to update data by "tableName", "contentValues", "whereClause".
	 * 
	 * @param tableName
	 * @param cv
	 * @param WhereClause
	 * @return
	 */
	public synchronized int updateData(String tableName, ContentValues cv,
			String WhereClause) {
		try {
			// The where clause is used literally with no bind arguments, and a null clause updates
			// every row in the table. The result is the number of rows changed, and it is 0 both
			// when nothing matched and when an exception was caught.
			return database.update(tableName, cv, WhereClause, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Returns all the data for the given TABLE NAME.
	 * 
	 * @param columns
	 *            : all column name of db table.
	 * @param tableName
	 *            : name of db table.
	 * @return
	 */
	public synchronized Cursor getAllData(String tableName, String[] columns) {
		Cursor cursor = null;
		try {
			// Null selection, grouping, having and ordering arguments return every row in table
			// order. A null columns array returns all columns. The result is null if the query
			// threw, and the caller must close a non-null cursor.
			cursor = database.query(tableName, columns, null, null, null, null,
					null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * This method returns the details from db on the bases of given filter.
	 * 
	 * @param columns
	 * @param tableName
	 * @param where
	 * @param orderBy
	 * @return
	 */
	public synchronized Cursor getSelectedData(String tableName,
			String[] columns, String where, String orderBy) {
		Cursor cursor = null;
		try {
			// The where text is applied with no bind arguments, and orderBy is passed straight
			// through. Null for either gives all rows or the default order.
			cursor = database.query(tableName, columns, where, null, null, null,
					orderBy);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * Method deletes an item of the corresponding table.
	 * 
	 * @param tableName
	 * @param WhereClause
	 * @param whereArg
	 * @return
	 */
	public synchronized boolean deleteItem(String tableName,
			String WhereClause, String[] whereArg) {
		try {
			// Returns true only when at least one row was deleted. A where clause that matches
			// nothing and a caught exception both give false.
			return database.delete(tableName, WhereClause, whereArg) > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Method is to get all inspections created against the same email.
	 * 
	 * @param Email
	 * @return
	 */
	public Cursor getListData(String Email) {
		// Returns every Inspection row whose Email equals the argument. The result is null if the
		// query threw, and the caller owns the cursor.
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT * FROM Inspection where Email = '"
							+ Email + "'", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * Returns the full Inspection row or rows whose InspectionId equals listId, not only the
	 * address column.
	 */
	public Cursor getInspectionAddress(String listId) {
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT * FROM Inspection where InspectionId= '"
							+ listId + "'", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * Returns the listID column of the first Inspection row with this InspectionId, or "" when no
	 * row matches or the query fails. The cursor is closed here.
	 */
	public String getListId(String inspectionId) {
		String listId = "";
		Cursor cursor = null	;
		try {
			cursor = database.rawQuery("SELECT listID FROM Inspection where InspectionId= '"
							+ inspectionId + "'", null);
			// moveToFirst is false on an empty result, which leaves listId at "".
			if (cursor.moveToFirst())
				listId = cursor.getString(cursor.getColumnIndex("listID"));
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null)
				cursor.close();
		}
		return listId;
	}

	/**
	 * Returns a cursor over the CustomId column of every CustomeTable row, or null if the query
	 * threw.
	 */
	public Cursor getTemplateID() {
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT CustomId FROM CustomeTable", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * Returns the m_Id column of the PropertyLayout rows whose name matches exactly. It is null if
	 * the query threw.
	 */
	public Cursor getPropertyDataId(String name) {
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(
					"SELECT m_Id FROM PropertyLayout where name = '" + name+ "'",null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * Returns OwnerName from the first Inspection row with this InspectionId, or "" when there is
	 * none.
	 */
	public String getInspectionName(String Id) {
		String OwnerName = "";
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(
					"SELECT OwnerName FROM Inspection where InspectionId = '" + Id + "'", null);
			if (cursor.moveToFirst())
				OwnerName = cursor.getString(cursor.getColumnIndex("OwnerName"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(cursor != null) {
				// Wrapping close() in its own try keeps a failure during cleanup from discarding
				// the value that was already read.
				try {
					cursor.close();
				} catch (Exception ex) {
				}
			}
		}
		return OwnerName;
	}

	/**
	 * count is placed in the statement without quotes, so SQLite parses it as an expression and
	 * the caller should pass numeric text such as "3". Every PropertyLayout row with this name and
	 * CustomId receives the value.
	 */
	public void UpdateCountIds(String name, String count, String templateId) {
		try {
			database.execSQL("UPDATE  PropertyLayout "
					+ " SET count = " + count
					+ "  WHERE name = '" + name + "' and CustomId ='" + templateId + "'");
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Sets isDone to 'Yes', with a capital Y, on the detail rows that match all six keys. The
	 * five-argument overload writes 'yes' instead. deleteNotDoneRows lowercases before comparing,
	 * but checkIsDone compares exactly.
	 */
	public void UpdateIsDone(String InspectionId,String customTempId,String propertyName,String propetyItem,String propertLayoutId,String isStaticOrDynamic) {
		try {
			database.execSQL("UPDATE  PropertyItemsDetail"
								+ " SET isDone= "+"'Yes'"+" where InspectionId = '" + InspectionId
								+ "' and CustomTempId ='" + customTempId +
								"' and PropertyName = '" + propertyName +
								"' and PropetyItem = '" + propetyItem + "'"
								+ " and propertLayoutId='" + propertLayoutId + "'"
								+ " and isStaticOrDynamic='" + isStaticOrDynamic + "'");
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

	}

	public void UpdateIsClean(String InspectionId,String customTempId,String propertyName,String propetyItem, String CleanText, String propertLayoutId, String isStaticOrDynamic) {
		// Single quotes are doubled so the value stays inside its quoted literal. For example,
		// Kid's becomes Kid''s, and SQLite stores it as Kid's.
		String mPropetyItem =propetyItem.replace("'", "''");
		String mPropertyName = propertyName.replace("'", "''");
		String mCleanText = CleanText.replace("'", "''");
		try {
			// Only rows matching all six key columns change. A key combination that matches
			// nothing updates zero rows and reports nothing.
			database.execSQL("UPDATE  PropertyItemsDetail "
					+ " SET cleartext= "+"'"+mCleanText+"'"+" where InspectionId = '" + InspectionId
					+ "' and CustomTempId ='" + customTempId
					+ "' and PropertyName = '" + mPropertyName
					+ "' and PropetyItem = '" + mPropetyItem + "'"
					+ " and propertLayoutId='"+propertLayoutId+"'"
					+ " and isStaticOrDynamic='"+isStaticOrDynamic+"'");
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Same key matching as UpdateIsClean, but the text is written to the UndamegedText column,
	 * with quotes doubled in the text, property name and item.
	 */
	public void UpdateIsDamaged(String InspectionId,String customTempId,String propertyName,String propetyItem,String UndamagedText, String propertLayoutId, String isStaticOrDynamic) {
		String mPropetyItem =propetyItem.replace("'", "''");
		String mPropertyName = propertyName.replace("'", "''");
		String mUndamagedText = UndamagedText.replace("'", "''");
		try {
			database.execSQL("UPDATE  PropertyItemsDetail "
					+ " SET UndamegedText= "+"'"+mUndamagedText+"'"+" where InspectionId = '" + InspectionId
					+ "' and CustomTempId ='" + customTempId
					+ "' and PropertyName = '" + mPropertyName
					+ "' and PropetyItem = '" + mPropetyItem + "'"
					+ " and propertLayoutId='"+propertLayoutId+"'"
					+ " and isStaticOrDynamic='"+isStaticOrDynamic+"'");
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Same key matching as UpdateIsClean, but the text is written to the WorkingText column.
	 */
	public void UpdateIsWorking(String InspectionId,String customTempId,String propertyName,String propetyItem,String WorkingText, String propertLayoutId, String isStaticOrDynamic) {
		String mPropetyItem =propetyItem.replace("'", "''");
		String mPropertyName = propertyName.replace("'", "''");
		String mWorkingText = WorkingText.replace("'", "''");
		try {
			database.execSQL("UPDATE  PropertyItemsDetail "
					+ " SET WorkingText= "+"'"+mWorkingText+"'"+" where InspectionId = '" + InspectionId
					+ "' and CustomTempId ='" + customTempId
					+ "' and PropertyName = '" + mPropertyName
					+ "' and PropetyItem = '" + mPropetyItem + "'"
					+ " and propertLayoutId='"+propertLayoutId+"'"
					+ " and isStaticOrDynamic='"+isStaticOrDynamic+"'");
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Each UpdatePathN method writes only its own PathN column of the matching detail row, so the
	 * other path slots stay untouched. UpdateAllPaths rewrites all ten in one statement. Property
	 * name and item have their quotes doubled here; the path is placed as given.
	 */
	public void UpdatePath1(String InspectionId,String customTempId,String propertyName,String propetyItem,String path1, String propertLayoutId, String isStaticOrDynamic) {
		Log.e("Path1", ">>>>>" + path1);

		String mPropetyItem =propetyItem.replace("'", "''");
		String mPropertyName = propertyName.replace("'", "''");

		try {
			database.execSQL("UPDATE  PropertyItemsDetail "
					+ " SET Path1= "+"'"+path1+"'"+" where InspectionId = '" + InspectionId
					+ "' and CustomTempId ='" + customTempId
					+ "' and PropertyName = '" + mPropertyName
					+ "' and PropetyItem = '" + mPropetyItem + "'"
					+ " and propertLayoutId='"+propertLayoutId+"'"
					+ " and isStaticOrDynamic='"+isStaticOrDynamic+"'");
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Writes Path2 of the detail row matched by the same six keys as the other path setters.
	 */
	public void UpdatePath2(String InspectionId,String customTempId,String propertyName,String propetyItem,String path2, String propertLayoutId, String isStaticOrDynamic) {
		Log.e("Path2", ">>>>>" + path2);

		String mPropetyItem =propetyItem.replace("'", "''");
		String mPropertyName = propertyName.replace("'", "''");

		try {
			String str = "UPDATE  PropertyItemsDetail"
					+ " SET Path2= "+"'"+path2+"'"+" where InspectionId = '" + InspectionId
					+ "' and CustomTempId ='" + customTempId
					+ "' and PropertyName = '" + mPropertyName
					+ "' and PropetyItem = '" + mPropetyItem + "'";
			Log.e("str ", "str ***********  "+str);
			// The statement that is executed matches on all six keys, including propertLayoutId
			// and isStaticOrDynamic.
			database.execSQL("UPDATE  PropertyItemsDetail "
					+ " SET Path2= "+"'"+path2+"'"+" where InspectionId = '" + InspectionId
					+ "' and CustomTempId ='" + customTempId
					+ "' and PropertyName = '" + mPropertyName
					+ "' and PropetyItem = '" + mPropetyItem + "'"
					+ " and propertLayoutId='"+propertLayoutId+"'"
					+ " and isStaticOrDynamic='"+isStaticOrDynamic+"'");
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Writes Path3 of the matching detail row and leaves the other nine path columns as they are.
	 */
	public void UpdatePath3(String InspectionId,String customTempId,String propertyName,String propetyItem,String path3, String propertLayoutId, String isStaticOrDynamic) {
		Log.e("Path3", ">>>>>" + path3);

		String mPropetyItem =propetyItem.replace("'", "''");
		String mPropertyName = propertyName.replace("'", "''");
		try {
			database.execSQL("UPDATE  PropertyItemsDetail "
					+ " SET Path3= "+"'"+path3+"'"+" where InspectionId = '" + InspectionId
					+ "' and CustomTempId ='" + customTempId
					+ "' and PropertyName = '" + mPropertyName
					+ "' and PropetyItem = '" + mPropetyItem + "'"
					+ " and propertLayoutId='"+propertLayoutId+"'"
					+ " and isStaticOrDynamic='"+isStaticOrDynamic+"'");
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Writes Path4 of the matching detail row.
	 */
	public void UpdatePath4(String InspectionId,String customTempId,String propertyName,String propetyItem,String path4, String propertLayoutId, String isStaticOrDynamic) {
		String mPropetyItem =propetyItem.replace("'", "''");
		String mPropertyName = propertyName.replace("'", "''");
		try {
			database.execSQL("UPDATE  PropertyItemsDetail "
					+ " SET Path4= "+"'"+path4+"'"+" where InspectionId = '" + InspectionId
					+ "' and CustomTempId ='" + customTempId
					+ "' and PropertyName = '" + mPropertyName
					+ "' and PropetyItem = '" + mPropetyItem + "'"
					+ " and propertLayoutId='"+propertLayoutId+"'"
					+ " and isStaticOrDynamic='"+isStaticOrDynamic+"'");
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Writes Path5 of the matching detail row.
	 */
	public void UpdatePath5(String InspectionId,String customTempId,String propertyName,String propetyItem,String path5, String propertLayoutId, String isStaticOrDynamic) {
		String mPropetyItem =propetyItem.replace("'", "''");
		String mPropertyName = propertyName.replace("'", "''");
		try {
			database.execSQL("UPDATE  PropertyItemsDetail "
					+ " SET Path5= "+"'"+path5+"'"+" where InspectionId = '" + InspectionId
					+ "' and CustomTempId ='" + customTempId
					+ "' and PropertyName = '" + mPropertyName
					+ "' and PropetyItem = '" + mPropetyItem + "'"
					+ " and propertLayoutId='"+propertLayoutId+"'"
					+ " and isStaticOrDynamic='"+isStaticOrDynamic+"'");
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Writes Path6 of the matching detail row.
	 */
	public void UpdatePath6(String InspectionId,String customTempId,String propertyName,String propetyItem,String path6, String propertLayoutId, String isStaticOrDynamic) {
		String mPropetyItem =propetyItem.replace("'", "''");
		String mPropertyName = propertyName.replace("'", "''");
		try {
			database.execSQL("UPDATE  PropertyItemsDetail "
					+ " SET Path6= "+"'"+path6+"'"+" where InspectionId = '" + InspectionId
					+ "' and CustomTempId ='" + customTempId
					+ "' and PropertyName = '" + mPropertyName
					+ "' and PropetyItem = '" + mPropetyItem + "'"
					+ " and propertLayoutId='"+propertLayoutId+"'"
					+ " and isStaticOrDynamic='"+isStaticOrDynamic+"'");
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Writes Path7 of the matching detail row.
	 */
	public void UpdatePath7(String InspectionId,String customTempId,String propertyName,String propetyItem,String path7, String propertLayoutId, String isStaticOrDynamic) {

		String mPropetyItem =propetyItem.replace("'", "''");
		String mPropertyName = propertyName.replace("'", "''");
		try {
			database.execSQL("UPDATE  PropertyItemsDetail "
					+ " SET Path7= "+"'"+path7+"'"+" where InspectionId = '" + InspectionId
					+ "' and CustomTempId ='" + customTempId
					+ "' and PropertyName = '" + mPropertyName
					+ "' and PropetyItem = '" + mPropetyItem + "'"
					+ " and propertLayoutId='"+propertLayoutId+"'"
					+ " and isStaticOrDynamic='"+isStaticOrDynamic+"'");
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Writes Path8 of the matching detail row.
	 */
	public void UpdatePath8(String InspectionId,String customTempId,String propertyName,String propetyItem,String path8, String propertLayoutId, String isStaticOrDynamic) {
		String mPropetyItem =propetyItem.replace("'", "''");
		String mPropertyName = propertyName.replace("'", "''");
		try {
			database.execSQL("UPDATE  PropertyItemsDetail "
					+ " SET Path8= "+"'"+path8+"'"+" where InspectionId = '" + InspectionId
					+ "' and CustomTempId ='" + customTempId
					+ "' and PropertyName = '" + mPropertyName
					+ "' and PropetyItem = '" + mPropetyItem + "'"
					+ " and propertLayoutId='"+propertLayoutId+"'"
					+ " and isStaticOrDynamic='"+isStaticOrDynamic+"'");
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Writes Path9 of the matching detail row.
	 */
	public void UpdatePath9(String InspectionId,String customTempId,String propertyName,String propetyItem,String path9, String propertLayoutId, String isStaticOrDynamic) {

		String mPropetyItem =propetyItem.replace("'", "''");
		String mPropertyName = propertyName.replace("'", "''");
		try {
			database.execSQL("UPDATE  PropertyItemsDetail "
					+ " SET Path9= "+"'"+path9+"'"+" where InspectionId = '" + InspectionId
					+ "' and CustomTempId ='" + customTempId
					+ "' and PropertyName = '" + mPropertyName
					+ "' and PropetyItem = '" + mPropetyItem + "'"
					+ " and propertLayoutId='"+propertLayoutId+"'"
					+ " and isStaticOrDynamic='"+isStaticOrDynamic+"'");
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Writes Path10, the last of the ten path slots, for the matching detail row.
	 */
	public void UpdatePath10(String InspectionId,String customTempId,String propertyName,String propetyItem,String path10, String propertLayoutId, String isStaticOrDynamic) {
		String mPropetyItem =propetyItem.replace("'", "''");
		String mPropertyName = propertyName.replace("'", "''");
		try {
			database.execSQL("UPDATE  PropertyItemsDetail "
					+ " SET Path10= "+"'"+path10+"'"+" where InspectionId = '" + InspectionId
					+ "' and CustomTempId ='" + customTempId
					+ "' and PropertyName = '" + mPropertyName
					+ "' and PropetyItem = '" + mPropetyItem + "'"
					+ " and propertLayoutId='"+propertLayoutId+"'"
					+ " and isStaticOrDynamic='"+isStaticOrDynamic+"'");
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Adds one InspectionImage row per call without checking for an existing one, so saving the
	 * same path twice stores two rows. Failures are printed and otherwise ignored.
	 */
	public void SavePropertyImagePath(String InpsectionId, String ImagePath) {
		try {
			database.execSQL("INSERT INTO InspectionImage (InspectionID,FilePath) VALUES('"
							+ InpsectionId
							+ "','"
							+ ImagePath
							+ "')");
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Deletes every image row of the inspection. There is no try block here, so a database error
	 * propagates to the caller.
	 */
	public void deleteAllRowsFromImagesTable(String Id) {
		database.delete(TablesAndColumns.InspectionImageTable,
				"InspectionId = '" + Id + "'", null);

	}

	/**
	 * Deletes only the image row or rows whose file path and inspection id both match. Errors
	 * propagate.
	 */
	public void deleteSingleRowFromImageTable(String ImagePath, String Id) {
		database.execSQL("DELETE FROM "+TablesAndColumns.InspectionImageTable+" WHERE FilePath= '" + ImagePath + "' And InspectionId = '" + Id + "'");
	}

	/**
	 * Stores the template value in Inspection.CustomTemplate, and getTemplateId reads it back from
	 * the same column.
	 */
	public void UpdateCustomTemplate(String SaveCustomTemplates,String listId) {
		try {
			database.execSQL("UPDATE  Inspection "
					+ " SET CustomTemplate = '"	+ SaveCustomTemplates
					+ "'  WHERE InspectionId= '" + listId + "'");

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The row changes only when both the InspectionId and the Email match. getInspectionSignature
	 * reads the stored value back.
	 */
	public void UpdateResidentSign(String Id,String resedentSignature,String Email) {
		try {
			database.execSQL("UPDATE  Inspection "
					+ " SET ResidentSignature = '"
					+ resedentSignature + "'  WHERE " + " InspectionId= '" + Id + "'" + " and Email =" + "'" + Email + "'");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks the inspection 'Resume' and records the chosen template id and name in the same
	 * statement. UpdateActionDone and UpdateActionSend later move Action to 'Done' or 'Send',
	 * which GetDoneInspections and GetSendInspections filter on.
	 */
	public void UpdateAction(String Id,String TemplateId,String TemplateName) {
		try {
			database.execSQL("UPDATE Inspection "
					+ " SET Action= 'Resume',PropertyTypeId = '" + TemplateId+"',PropertyType = '"+TemplateName
					+ "' WHERE InspectionId= '" + Id + "'");

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads ResidentSignature from the first row of getDetails(Id), the single-argument overload
	 * over Inspection. It returns "" if there is no row or the read fails, and closes the cursor
	 * here.
	 */
	public String getInspectionSignature(String Id) {
		String resedentSignature = "";
		Cursor cursor = null;
		try {
			cursor = getDetails(Id);
			if (cursor.moveToFirst())
				resedentSignature = cursor.getString(cursor.getColumnIndex("ResidentSignature"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(cursor != null) {
				try {
					cursor.close();
				} catch (Exception ex) {
				}
			}
		}
		return resedentSignature;
	}

	/**
	 * Writes currentTime into StartTime as given; the method does not check its format.
	 */
	public void UpdateInspectionStartTime(String Id, String currentTime) {
		try {
			database.execSQL("UPDATE  Inspection"
					+ " SET StartTime = '" + currentTime
					+ "'  WHERE " + " InspectionId= '" + Id + "'");

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes currentTime into EndTime of the inspection. Any SQLException is printed and
	 * swallowed.
	 */
	public void UpdateInspectionCompleteTime(String Id, String currentTime) {
		try {
			database.execSQL("UPDATE  Inspection"
					+ " SET EndTime = '" + currentTime
					+ "'  WHERE " + " InspectionId= '" + Id + "'");

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the other Action setters near it, this one has no try block, so a database error
	 * reaches the caller.
	 */
	public void UpdateActionDone(String ListId) {
		database.execSQL("UPDATE  Inspection "
				+ " SET Action= 'Done'  WHERE InspectionId= '" + ListId + "'");
	}

	/**
	 * Response is placed without quotes, so SQLite evaluates it as an expression. Callers must
	 * pass a number or an already-quoted literal. Errors propagate.
	 */
	public void UpdatePdfResponse(String Id, String Response) {
		database.execSQL("UPDATE  Inspection "
				+ " SET PdfResponse=" + Response + "  WHERE InspectionId= '" + Id + "'");
	}

	/**
	 * Returns a cursor over the PdfResponse column for this inspection. The caller must close it.
	 */
	public Cursor getPdfResponse(String Id) {
		return database.rawQuery(
				"SELECT PdfResponse FROM Inspection WHERE InspectionId= '"+ Id + "'", null);
	}

	/**
	 * Returns every inspection whose Action is exactly 'Done', the value UpdateActionDone writes.
	 */
	public Cursor GetDoneInspections() {
		return database.rawQuery("SELECT * FROM Inspection where Action = 'Done'", null);
	}

	/**
	 * Returns every inspection whose Action is exactly 'Send', the value UpdateActionSend writes.
	 */
	public Cursor GetSendInspections() {
		return database.rawQuery("SELECT * FROM Inspection where Action = 'Send'", null);
	}

	/**
	 * Deletes the inspection and then its dependent rows from eight more tables, one statement at
	 * a time and outside a transaction. If one statement throws, the deletions before it stay done
	 * and the rest are skipped. PropertyItems is keyed by its InpsectionID column and the video
	 * table by mListId.
	 */
	public void deleteInspection(String Id) {
		database.execSQL("DELETE FROM Inspection WHERE InspectionId= '"
				+ Id + "'");
		database.execSQL("DELETE FROM "+TablesAndColumns.InspectionImageTable+" WHERE InspectionID= '"
				+ Id + "'");
		database.execSQL("DELETE FROM "+TablesAndColumns.PropertyLayout+" WHERE InspectionId= '"
				+ Id + "'");
		database.execSQL("DELETE FROM "+TablesAndColumns.PropertyItems+" WHERE InpsectionID= '"
				+ Id + "'");
		database.execSQL("DELETE FROM "+TablesAndColumns.PropertyIds+" WHERE InspectionId= '"
				+ Id + "'");
		database.execSQL("DELETE FROM "+TablesAndColumns.DynamicArea+" WHERE InspectionId= '"
				+ Id + "'");
		database.execSQL("DELETE FROM "+TablesAndColumns.mPropertyItemsDetail+" WHERE InspectionId= '"
				+ Id + "'");
		database.execSQL("DELETE FROM "+TablesAndColumns.mAddComments+" WHERE InspectionId= '"
				+ Id + "'");
		database.execSQL("DELETE FROM "+TablesAndColumns.VideoTable+" WHERE "+TablesAndColumns.mListId+"= '"
				+ Id + "'");
	}

	/**
	 * Empties the same nine tables that deleteInspection cleans for a single id, in the same
	 * order, with no filter.
	 */
	public void deleteAllInspection() {
		database.execSQL("DELETE FROM "+TablesAndColumns.InspectionTable);
		database.execSQL("DELETE FROM "+TablesAndColumns.InspectionImageTable);
		database.execSQL("DELETE FROM "+TablesAndColumns.PropertyLayout);
		database.execSQL("DELETE FROM "+TablesAndColumns.PropertyItems);
		database.execSQL("DELETE FROM "+TablesAndColumns.PropertyIds);
		database.execSQL("DELETE FROM "+TablesAndColumns.DynamicArea);
		database.execSQL("DELETE FROM "+TablesAndColumns.mPropertyItemsDetail);
		database.execSQL("DELETE FROM "+TablesAndColumns.mAddComments);
		database.execSQL("DELETE FROM "+TablesAndColumns.VideoTable);
	}

	/**
	 * Moves the inspection's Action to 'Send', so GetSendInspections will return it.
	 */
	public void UpdateActionSend(String ListId) {
		database.execSQL("UPDATE  Inspection "
				+ " SET Action= 'Send'  WHERE InspectionId= '" + ListId + "'");
	}

	/**
	 * Matches on four keys only, not propertLayoutId or isStaticOrDynamic. The comment text can
	 * therefore land on several detail rows that share the same name and item. Text, item and
	 * property name have their quotes doubled.
	 */
	public void UpdateComment(String InpsectionId, String TempId, String propetyName, String Item, String Text) {
		String mText =Text.replace("'", "''");
		String mItem =Item.replace("'", "''");
		String mPropetyName = propetyName.replace("'", "''");
		database.execSQL("UPDATE  PropertyItemsDetail "
				+ " SET CommentText= "+"'"+mText+"'"+" where InspectionId = '" + InpsectionId
				+ "' and CustomTempId ='" + TempId + "' and PropertyName = '" + mPropetyName + "' and PropetyItem = '" + mItem + "'");
	}

	/**
	 * Returns the _id of the first PropertyIds row matching all five keys, as text, or "" when
	 * none matches. The bind array is ordered listId, customTempId, areaId, areaName, count to
	 * follow the placeholder order, which puts AreaName before Count.
	 */
	public String getPropertyID(String listId, String customTempId, String areaId, String count, String areaName) {
		String propertyId = "";
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT _id FROM "+TablesAndColumns.PropertyIds+" where "+TablesAndColumns.mListId+" = ?"
					+ " and "+TablesAndColumns.mCustomTempId+" = ?" +
					" and "+TablesAndColumns.mAreaId+" = ?" +
					" and "+TablesAndColumns.mAreaName+" = ?" +
					" and "+TablesAndColumns.mCount+" = ?", new String[] {listId, customTempId, areaId, areaName, count});
			if (cursor.moveToFirst())
				propertyId = cursor.getInt(cursor.getColumnIndex("_id")) + "";
		} catch (SQLException e1) {
			e1.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if(cursor != null) {
				try {
					cursor.close();
				} catch (Exception e1) {
				}
			}
		}
		return propertyId;
	}

	/**
	 * Same lookup against DynamicArea, keyed by list id, template id, area name and dynamic id.
	 * Returns "" when no row matches.
	 */
	public String getDynamicPropertyID(String listId, String customTempId, String areaName, String dynamicAreaId) {
		String propertyId = "";
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT _id FROM "+TablesAndColumns.DynamicArea+" where "+TablesAndColumns.mListId+" = ?"
					+ " and "+TablesAndColumns.mCustomTempId+" = ?" +
					 " and "+TablesAndColumns.m_Area_Name+" = ?" +
					 " and "+TablesAndColumns.mDynamicId+" = ?", new String[] {listId, customTempId, areaName, dynamicAreaId});
			if (cursor.moveToFirst())
				propertyId = cursor.getInt(cursor.getColumnIndex("_id")) + "";
		} catch (SQLException e1) {
			e1.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if(cursor != null) {
				try {
					cursor.close();
				} catch (Exception e1) {
				}
			}
		}
		return propertyId;
	}

	/**
	 * Returns the Count text of the first PropertyIds row for this list, template and area id, or
	 * "" when there is none.
	 */
	public String getPropertyCount(String listId, String customTempId, String areaId) {
		String count = "";
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT Count FROM "+TablesAndColumns.PropertyIds+" where "+TablesAndColumns.mListId+" = '"
							+ listId + "' and "+TablesAndColumns.mCustomTempId+" = '" + customTempId +
							"' and "+TablesAndColumns.mAreaId+" = '" + areaId  + "'", null);
			if (cursor.moveToFirst())
				count = cursor.getString(cursor.getColumnIndex("Count"));
		} catch (SQLException e1) {
			e1.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if(cursor != null) {
				try {
					cursor.close();
				} catch (Exception e1) {
				}
			}
		}
		return count;
	}

	/**
	 * True when at least one PropertyIds row of the inspection has this exact AreaName. A failed
	 * query leaves it false.
	 */
	public boolean CheckAreaNameExist(String inspectionId, String areaName) {
		int count = 0;
		boolean exist = false;
		Cursor cursor = null;
		try {
			String str = "select * from PropertyIds where InspectionId = '"+inspectionId+"' and AreaName = '"+areaName+"'";
			cursor = database.rawQuery(str, null);
			count = cursor.getCount();
			Log.e("count ", "count **** "+count);
			if(count > 0) {
				exist = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null) {
				try {
					cursor.close();
				} catch (Exception e1) {
				}
			}
		}
		return exist;
	}

	/**
	 * Returns the name of the first PropertyLayout row matching m_Id, CustomId and ListId, or ""
	 * when none matches.
	 */
	public String getItems(String areaId, String customId, String listId) {
		String Name = "";
		Cursor cursor = null;
		try {
			String str = "select * from PropertyLayout where m_Id='" + areaId+ "' and CustomId='" + customId+ "' and ListId ='" + listId + "'";
			cursor = database.rawQuery(str, null);
			if (cursor.moveToFirst()) {
				Name = cursor.getString(cursor.getColumnIndex("name"));
				Log.e("name ", "NAME_-------- "+Name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null) {
				try {
					cursor.close();
				} catch (Exception e1) {
				}
			}
		}
		return Name;
	}

	/**
	 * Returns the inspection's Action text, for example 'Resume', 'Done' or 'Send' as written by
	 * the setters above, or "" when the row is missing.
	 */
	public String getAction(String InspectionId) {
		String Action = "";
		Cursor cursor = null;
		try {
			String str = "select Action from Inspection where InspectionId = '"+ InspectionId+"'";
			cursor = database.rawQuery(str, null);
			if (cursor.moveToFirst())
				Action = cursor.getString(cursor.getColumnIndex("Action"));
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null) {
				try {
					cursor.close();
				} catch (Exception e1) {
				}
			}
		}
		return Action;
	}

	/**
	 * Returns all PropertyIds rows for the inspection and template. The caller closes the cursor.
	 */
	public Cursor getAreaId(String listId, String id) {
		return database
				.rawQuery(
						"select *  from PropertyIds where InspectionId='"
								+ listId + "' and CustomTempId='" + id + "'",
						null);
	}

	/**
	 * Returns all DynamicArea rows for the inspection and template, and logs the query text.
	 */
	public Cursor getCustomArea(String InspectionId, String tempId) {
		String str = "select * from DynamicArea where InspectionId ='"+ InspectionId+"' and CustomTempId ='" + tempId+"'";
		Log.e("str  ", "str ****** "+str);
		return database.rawQuery(str, null);
	}

	/**
	 * GROUP BY Area yields one row per distinct area name. In SQLite the other columns of that row
	 * come from one of the grouped rows without a defined choice.
	 */
	public Cursor getCustomArea(String InspectionId) {
		String str = "select * from DynamicArea where InspectionId ='"+ InspectionId+"' GROUP BY Area ";
		return database.rawQuery(str, null);
	}

	/**
	 * True when the inspection has at least one PropertyIds row.
	 */
	public boolean getExistArea(String inspectionId) {
		boolean existArea = false;
		Cursor c= null;
		try {
			String str = "select * from PropertyIds where InspectionId = '"+inspectionId+"'";
			c = database.rawQuery(str, null);
			if (c.moveToFirst()) {
				if (c.getCount() > 0)
					existArea = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(c!= null) {
				try {
					c.close();
				} catch (Exception e) {
				}
			}
		}
		return existArea;
	}

	/**
	 * Builds a map from normalized AreaId to count while walking the rows in cursor order, with no
	 * ORDER BY. A row whose area differs from the previous row's sets the map to that row's Count,
	 * or adds 1 if the area was seen earlier. A row that repeats the previous area overwrites with
	 * its own Count. For example, rows (1,1),(1,2),(2,1),(1,1) give {1:3, 2:1}. Non-numeric text
	 * stops the walk with the partial map.
	 */
	public HashMap<String, String> getExistAreaCount(String inspectionId) {
		HashMap<String, String> hashMap = new HashMap<>();
		Cursor c = null;
		try {
			String str = "select * from PropertyIds where InspectionId = '"+inspectionId+"'";
			c = database.rawQuery(str, null);
			if (c.moveToFirst()) {
				String prev = null;
				do {
					// Integer.parseInt then valueOf normalizes the id, so "07" and "7" become the
					// same key.
					String areaId = String.valueOf(Integer.parseInt(c.getString(c.getColumnIndex(TablesAndColumns.mAreaId))));
					if(!areaId.equals(prev)) {
						prev = areaId;
						String count = String.valueOf(Integer.parseInt(c.getString(c.getColumnIndex(TablesAndColumns.mCount))));
						if(hashMap.get(areaId) != null) {
							hashMap.put(areaId, String.valueOf(Integer.parseInt(hashMap.get(areaId)) + 1));
						} else{
							hashMap.put(areaId, count);
						}
					} else{
						hashMap.put(areaId, String.valueOf(Integer.parseInt(c.getString(c.getColumnIndex(TablesAndColumns.mCount)))));
					}
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(c!= null) {
				try {
					c.close();
				} catch (Exception e) {
				}
			}
		}
		return hashMap;
	}

	/**
	 * True when at least one detail row matches the inspection, property name, layout id and
	 * static/dynamic flag. Quotes in the name are doubled before matching.
	 */
	public boolean checkPropertyExist(String inspectionId,
									  String propetyName, String propertLayoutID, String isStaticOrDynamic) {
		Cursor cursor = null;
		boolean propertyExist = false;
		try {
			propetyName = propetyName.replace("'", "''");
			cursor = database
					.rawQuery(
							"Select * from PropertyItemsDetail where " +
									" InspectionId = '" + inspectionId+"'"+
									" and PropertyName = '" + propetyName+"'"+
									" and propertLayoutId='" + propertLayoutID+"'"+
									" and isStaticOrDynamic='" + isStaticOrDynamic+"'"
							, null);
			if (cursor.moveToFirst()) {
				int count = cursor.getCount();
				Log.v("count ", "count " + count);
				if (count > 0)
					propertyExist = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null) {
				try {
					cursor.close();
				} catch (Exception ex) {
				}
			}
		}
		return propertyExist;
	}


	/**
	 * Overload that is true when the inspection has any detail row at all.
	 */
	public boolean checkPropertyExist(String InspectionId) {
		Cursor cursor = null;
		boolean propertyExist = false;
		try {
			cursor = database.rawQuery("Select * from PropertyItemsDetail where  InspectionId = '"+InspectionId+"'", null);
			if (cursor.moveToFirst()) {
				int count = cursor.getCount();
				Log.v("count ", "count " + count);
				if (count > 0)
					propertyExist = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null)
				cursor.close();
		}
		return propertyExist;
	}

	/**
	 * Removes every detail row of the inspection. Errors propagate.
	 */
	public void deleteAllRowsPropertyDetailItems(String InspectionId) {
		database.delete(TablesAndColumns.mPropertyItemsDetail,	"InspectionId = '" + InspectionId + "'", null);
	}

	/**
	 * Despite its name, this deletes only the PropertyIds rows of the inspection.
	 */
	public void deleteAllRows(String InspectionId) {
		database.delete(TablesAndColumns.PropertyIds,"InspectionId = '" + InspectionId + "'", null);
	}

	/**
	 * Removes unfinished work in two steps. It first deletes PropertyIds areas whose AreaName
	 * equals the PropertyName of an unfinished detail row, then deletes those detail rows. The
	 * areas go first because their subquery joins against the detail rows that the second
	 * statement removes. inspectionId is unquoted, so it must be numeric text.
	 */
	public void deleteNotDoneRows(String inspectionId) {
		String deleteAreaQuery = "delete from propertyids where "+
				"propertyids._id in (select "+
				"propertyids._id from propertyids, propertyitemsdetail where "+
				"propertyids.AreaName = propertyitemsdetail.PropertyName"
				+" and "
				+"propertyids.InspectionId="+
				inspectionId
				+" and "
				+"propertyitemsdetail.InspectionId="+
				inspectionId
				+" and "
				+"lower(propertyitemsdetail.isDone)"+"!=\"yes\")";
		// lower() makes both 'Yes' and 'yes' count as done. A row with a NULL isDone makes the
		// comparison NULL, so that row is kept rather than deleted.
		database.execSQL(deleteAreaQuery);
		String deleteItemsQuery = "delete from propertyitemsdetail where "+
				"propertyitemsdetail._id in (select "+
				"propertyitemsdetail._id from propertyitemsdetail"+
				" where "+
				"propertyitemsdetail.InspectionId="+
				inspectionId+
				" and "+
				"lower(propertyitemsdetail.isDone)"+"!=\"yes\")";
		database.execSQL(deleteItemsQuery);
	}

	/**
	 * Deletes the inspection's PropertyItems rows, keyed by the InpsectionID column.
	 */
	public void deletePropertyItems(String InspectionId) {
		database
				.delete(TablesAndColumns.PropertyItems,
						"InpsectionID = '" + InspectionId + "'", null);
	}

	/**
	 * The bind array order must follow the placeholders: inspection, template, layout id,
	 * static/dynamic flag, then name.
	 */
	public void deleteRowsFromPropertyItemDetail(String InspectionId,
			String TempId, String propertLayoutId, String isStaticOrDynamic, String Name) {
		database.execSQL("DELETE FROM "
				+ TablesAndColumns.mPropertyItemsDetail
				+ " WHERE InspectionId= ?" +
				" and CustomTempId=? " +
				"and propertLayoutId=? " +
				"and isStaticOrDynamic=? " +
				"and PropertyName=?", new Object[] {InspectionId, TempId, propertLayoutId, isStaticOrDynamic, Name});
	}

	/**
	 * Deletes one static area row by its _id.
	 */
	public void deleteRowsPropertIds(String id) {
		database.execSQL("DELETE FROM "+TablesAndColumns.PropertyIds+" WHERE _id= '"+ id+ "'");

	}

	/**
	 * Deletes one dynamic area row by its _id.
	 */
	public void deleteRowsDynamicIds(String id) {
		database.execSQL("DELETE FROM " + TablesAndColumns.DynamicArea
				+ " WHERE _id= '" + id + "'");
	}

	/**
	 * Renames PropertyName on every detail row matching template, inspection, layout id and
	 * static/dynamic flag, so all items of that area take the new name at once.
	 */
	public void UpdateTextPropertyItemDetails(String inspectionId,
			String CustomTemplateIDs, String Name, String propertLayoutId, String isStaticOrDynamic) {
		database.execSQL("UPDATE " + TablesAndColumns.mPropertyItemsDetail
				+ " SET PropertyName= ?" + "  WHERE "
				+ "CustomTempId = ?"
				+ " and InspectionId = ?" + " and propertLayoutId=?" + " and isStaticOrDynamic=?",
				new Object[] {Name, CustomTemplateIDs, inspectionId, propertLayoutId, isStaticOrDynamic});

	}

	/**
	 * Renames one static area by _id. Detail rows and video rows are not touched here.
	 */
	public void UpdateRowPropertyIds(String id, String Area) {
		database.execSQL("UPDATE " + TablesAndColumns.PropertyIds+" SET AreaName= ? WHERE _id= ?", new Object[] {Area, id});
	}

	/**
	 * Renames one dynamic area by _id.
	 */
	public void UpdateRowDynamicArea(String id, String Area) {
		database.execSQL("UPDATE "+TablesAndColumns.DynamicArea+" SET Area= ? WHERE _id= ?", new Object[] {Area, id});
	}

	/**
	 * Returns every CustomeTable row.
	 */
	public Cursor getTemplateData() {
		return database.rawQuery("SELECT * FROM CustomeTable", null);
	}

	/**
	 * Returns the m_Id column of every PropertyLayout row.
	 */
	public Cursor getPropertyID() {
		return database.rawQuery("SELECT m_Id FROM PropertyLayout", null);
	}

	/**
	 * Returns the _id of every detail row. The one-argument getDetails overload reads Inspection
	 * instead.
	 */
	public Cursor getDetails() {
		return database.rawQuery("SELECT _id FROM PropertyItemsDetail", null);
	}

	/**
	 * Returns every PropertyLayout row.
	 */
	public Cursor getPropertyData() {
		return database.rawQuery("SELECT * FROM PropertyLayout", null);
	}

	/**
	 * Returns the m_Id column of every PropertyItems row.
	 */
	public Cursor getPropertyItemID() {
		return database
				.rawQuery("SELECT m_Id FROM PropertyItems", null);

	}

	/**
	 * True when AddComments holds at least one row for this email and inspection.
	 */
	public boolean checkCommentExist(String Email, String ListId) {
		Cursor cursor = null;
		boolean checkExistence = false;
		try {
			cursor = database.rawQuery(
					"SELECT * FROM AddComments where Email = '" + Email
							+ "' and InspectionId = '" + ListId + "'", null);
			if (cursor.moveToFirst()) {
				int count = cursor.getCount();
				if (count > 0)
					checkExistence = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
		return checkExistence;
	}

	/**
	 * Returns the AddComments rows for this email and inspection. The caller closes the cursor.
	 */
	public Cursor getCommentData(String Email, String ListId) {

		return database.rawQuery("SELECT * FROM AddComments where Email = '"
				+ Email + "' and InspectionId = '" + ListId + "'", null);
	}

	/**
	 * Writes only the trimmed unusual text to GeneralComments and the trimmed maintence text to
	 * Maintainence, in rows matched by inspection id and email. The logged number is the count of
	 * rows updated.
	 */
	public void UpdateComments(String Email, String InspectionID, String keyComment, String unusual, String maintence){
		keyComment = keyComment.replaceAll("'", "''");
		String where = TablesAndColumns.mInspectedId + "='" + InspectionID
				+ "' and " + TablesAndColumns.Email + "='" + Email + "'";
		ContentValues values = new ContentValues();
		values.put(TablesAndColumns.GeneralComments, unusual.trim());
		values.put(TablesAndColumns.Maintainence, maintence.trim());
		Log.e("---------------","----------UPDATE AddComments---------"+ database.update(TablesAndColumns.mAddComments, values, where, null));
	}

	/**
	 * Returns every PropertyItems row.
	 */
	public Cursor getPropertyItemData() {

		return database.rawQuery("SELECT * FROM PropertyItems", null);

	}

	/**
	 * Returns the PropertyItems rows whose PropertyId equals the argument.
	 */
	public Cursor getPropertyItems(String id) {

		return database.rawQuery(
				"select * from PropertyItems where PropertyId ='" + id + "'",
				null);

	}

	/**
	 * Returns every PropertyLayout row of the given CustomId. The caller chooses the row it needs.
	 */
	public Cursor getLastPropertyId(String id) {

		return database.rawQuery(
				"SELECT * FROM PropertyLayout where CustomId ='" + id + "'",
				null);

	}

	/**
	 * Returns the same rows as getPropertyItems for the given PropertyId.
	 */
	public Cursor getLastPropertyItemId(String id) {

		return database.rawQuery(
				"SELECT * FROM PropertyItems where PropertyId ='" + id + "'",
				null);

	}

	/**
	 * Returns the full PropertyLayout rows for the template, so the caller can count them with
	 * getCount().
	 */
	public Cursor getCustomCount(String CustomTEmpID) {

		return database.rawQuery(
				"SELECT * FROM PropertyLayout where customId ='" + CustomTEmpID
						+ "'", null);

	}

	/**
	 * Returns true when no PropertyLayout row matches, so true means absent. A failed query also
	 * leaves it false.
	 */
	public boolean checkPropertyRecordExist(String customId, String PropertyName, String InspId) {
		PropertyName = PropertyName.replace("'", "''");
		String str = "SELECT * FROM PropertyLayout WHERE  CustomId = '"+customId+"' "
				   + "AND  name='"+ PropertyName+"' and InspectionId = '"+InspId+"'";
		Cursor cursor = null;
		boolean recordNotExist = false;
		try {
			cursor = database.rawQuery(str, null);
			if (!cursor.moveToFirst() || cursor.getCount() == 0)
				recordNotExist = true;
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
		return recordNotExist;
	}

	/**
	 * Returns true when no detail row matches the four keys, so true means absent, not present.
	 */
	public boolean CheckPropertyDetails(
			String inspectionId, String customTempId, String propertyName,
			String PropetyItem) {
		PropetyItem = PropetyItem.replace("'","''");
		String str = "SELECT * FROM PropertyItemsDetail WHERE  InspectionId = '"
				+ inspectionId
				+ "' "
				+ "AND  CustomTempId='"
				+ customTempId
				+ "' "
				+ "AND  PropertyName='"
				+ propertyName.replace("'","''")
				+"' "
				+ "AND  PropetyItem='"+PropetyItem+"'";
		Cursor cursor = null;
		boolean recordNotExist = false;
		try {
			cursor = database.rawQuery(str, null);
			if (!cursor.moveToFirst() || cursor.getCount() == 0)
				recordNotExist = true;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
		return recordNotExist;
	}

	/**
	 * Returns true when no PropertyItems row matches the inspection, property id, template id and
	 * name. Quotes in the name are doubled first.
	 */
	public boolean checkPropertyItemRecordExist(String propetyID, String Name, String CustomTEmpID, String listId) {
		Cursor cursor = null;
		boolean recordNotExist = false;
		try {
			Name = Name.replace("'", "''");
			cursor = database.rawQuery("select * from PropertyItems where InpsectionID ='"
							+ listId
							+ "' and PropertyId='"
							+ propetyID
							+ "' and TemplateId='"
							+ CustomTEmpID
							+ "' and name= '"
							+ Name
							+ "'", null);
			if (!cursor.moveToFirst() || cursor.getCount() == 0)
				recordNotExist = true;
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
		return recordNotExist;
	}

	/**
	 * The LEFT JOIN gives one row per item of the named layout. A layout with no items still gives
	 * one row, whose Name is null.
	 */
	public Cursor getPropertyDetails(String customId, String name) {

		return database.rawQuery(
				"SELECT b.name as Name FROM PropertyLayout a" +
						" Left JOIN PropertyItems b ON " +
						"a.m_id=b.PropertyId" +
						" WHERE a.customId = '" + customId+"'" +
						" and  a.name = '" + name+ "'", null);

	}

	/**
	 * Returns the PropertyItems rows matching the template, property id and inspection.
	 */
	public Cursor getItemsDetails(String CustomtempID,
			String propertyID, String listId) {

		return database.rawQuery("select * from PropertyItems where TemplateId = '" + CustomtempID
						+ "' and PropertyId = '"+ propertyID+"' and InpsectionID ='"+listId+"'", null);
	}

	/**
	 * Stores the flag text as given in hasPointRatingSystem. A failure is printed and swallowed.
	 */
	public void UpdatePointSyatemStatus(String inspectionId,
			String hasPointRatingSystem) {
		try {
			database.execSQL("UPDATE  Inspection"
					+ " SET hasPointRatingSystem = '" + hasPointRatingSystem
					+ "'  WHERE " + " InspectionId= '" + inspectionId + "'");

		} catch (SQLException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Returns the detail rows for one area of the inspection, identified by name, layout id and
	 * static/dynamic flag. Quotes in the name are doubled.
	 */
	public Cursor getDetails(String inspectionId, String propetyName, String propertLayoutId, String isStatic) {
		propetyName = propetyName.replace("'", "''");
		return database.rawQuery("select * from PropertyItemsDetail where InspectionId ='"
				+ inspectionId
				+ "' and PropertyName = '"
				+ propetyName
				+ "' and propertLayoutId='" + propertLayoutId + "'" + " and isStaticOrDynamic='" + isStatic + "'", null);
	}

	/**
	 * Returns the ByteTable rows matching inspection, property, item and layout id, or null if the
	 * query threw.
	 */
	public Cursor getByteDetails(String inspectionId, String propetyName, String propertLayoutId, String ItemName) {
		Cursor cursor =  null;
		try {
			cursor = database.rawQuery("select * from ByteTable where InspectionId ='"
					+ inspectionId
					+ "' and PropertyName = '"
					+ propetyName
					+ "' and PropetyItem = '" + ItemName + "' and propertLayoutId='" + propertLayoutId + "'", null);
		}catch (Exception e) {
			e.printStackTrace();
            Log.d("Exception", e.toString());
		}
		return cursor;
	}

	/**
	 * Returns the DynamicId of the last matching row in cursor order, or -1 when there is none. An
	 * empty DynamicId also gives -1. Bad numeric text or a null id throws before assignment, which
	 * is caught and leaves -1.
	 */
	public int checkDynamicAreaExist(String ListId, String Title) {
		int dynamicAreaId = -1;
		Cursor cursor = null;
		try {
			String query = "select * from DynamicArea where InspectionId = ?"
					+ "  and Area =? ;";
			cursor = database.rawQuery(query, new String[] {ListId, Title});

			if (cursor.moveToLast()) {
				String dynamicId = cursor.getString(cursor.getColumnIndex("DynamicId"));
				if(!dynamicId.equals(""))
					dynamicAreaId = Integer.parseInt(dynamicId);
				else
					dynamicAreaId = -1;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null) {
				cursor.close();
			}
		}
		return dynamicAreaId;
	}

	/**
	 * Returns the Count text of the first DynamicArea row with this inspection and area name, or
	 * "".
	 */
	public String getDynamicCount(String ListId, String Area) {
		String count = "";
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("select Count from DynamicArea where InspectionId = '"
					+ ListId + "'  and Area ='" + Area + "'", null);
			if (cursor.moveToFirst()) {
				count = cursor.getString(cursor.getColumnIndex("Count"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
		return count;
	}

	/**
	 * Returns the _id of every CityTable row.
	 */
	public Cursor getCountryId() {
		return database.rawQuery("SELECT _id FROM CityTable", null);
	}

	/**
	 * Returns the CustomeTable rows belonging to the given company.
	 */
	public Cursor getCustomCursor(String CompanyId) {
		return database.rawQuery( "SELECT * FROM CustomeTable where CompanyId = '"+CompanyId+"'",	null);
	}

	/**
	 * Returns the CityTable rows for the given country name.
	 */
	public Cursor getCities(String CountryName) {
		return database.rawQuery( "SELECT * FROM CityTable where CountryName = '"+CountryName+"'",	null);
	}

	/**
	 * Returns the full Inspection row or rows for this id. getInspectionSignature reads from it.
	 */
	public Cursor getDetails(String Id) {
		return database.rawQuery("SELECT * from Inspection where InspectionId ='"+Id+"'",null);
	}

	/**
	 * Reads back the CustomTemplate value written by UpdateCustomTemplate, or "" when the
	 * inspection is missing.
	 */
	public String getTemplateId(String ListId) {
		String templateId = "";
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("select CustomTemplate from Inspection where InspectionId = '"+ListId+"'",null);
			if (cursor.moveToFirst()) {
				templateId = cursor.getString(cursor.getColumnIndex("CustomTemplate"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
		return templateId;
	}

	/**
	 * Returns the CustomId of the first template with this exact Title, or "".
	 */
	public String getCustomId(String title) {
		String Id = "";
		Cursor cursor  = null;
		try {
			cursor = database.rawQuery("SELECT CustomId from CustomeTable where Title = '"+title+"'",null);
			if (cursor.moveToFirst())
				Id = cursor.getString(cursor.getColumnIndex("CustomId"));
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
		return Id;
	}

	/**
	 * The layout text is bound through ContentValues. The id is concatenated unquoted, so it must
	 * be numeric text. There is no try block, so errors propagate.
	 */
	public void UpdateArealayouts(String data, String inspectionId) {

		ContentValues initialValues = new ContentValues();
		initialValues.put(TablesAndColumns.mAreaLayOuts, data);
		database.update(TablesAndColumns.InspectionTable, initialValues,
				TablesAndColumns.mInspectionId + " = " + inspectionId, null);
	}

	/**
	 * Reads back the AreaLayOuts text written by UpdateArealayouts, or "" when the row is missing.
	 */
	public String getAreaLayout(String inspectionId) {
		String areaLayout = "";
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("select AreaLayOuts from Inspection where InspectionId = '"+inspectionId+"'",null);
			if (cursor.moveToFirst()) {
				areaLayout = cursor.getString(cursor.getColumnIndex("AreaLayOuts"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
		return areaLayout;
	}

	/**
	 * The % on both sides makes this a substring search, and NOCASE ignores ASCII case, so "main"
	 * matches "12 Main St". Email must match exactly.
	 */
	public Cursor getSearchName(String str, String Email) {
		return database.rawQuery("select * from Inspection where OwnerName COLLATE NOCASE like ?"
				+ " and Email = ?",	new String[] {"%" + str + "%", Email});

	}

	/**
	 * Case-insensitive substring search over PropertyAddress for one email.
	 */
	public Cursor getSearchAddress(String str, String Email) {
		return database.rawQuery( "select * from Inspection where PropertyAddress COLLATE NOCASE like ?"
				+ " and Email = ?",	new String[] {"%" + str + "%", Email});
	}

	/**
	 * Case-insensitive substring search over DateOfInspection, so partial date text matches.
	 */
	public Cursor getSearchBydate(String str, String Email) {
		return database.rawQuery( "select * from Inspection where DateOfInspection COLLATE NOCASE like ?"
				+ " and Email = ?",	new String[] {"%" + str + "%", Email});
	}

	/**
	 * Writes lowercase 'yes' to every detail row of the area matched by name, inspection, layout
	 * id and flag. The transaction is committed only when at least one row changed. Otherwise
	 * endTransaction rolls back an update that did nothing.
	 */
	public void UpdateIsDone(String Id, String mName, String templateId, String propertLayoutId, String isStaticOrDynamic) {
		try {
			database.beginTransaction();

			ContentValues cv = new ContentValues();
			cv.put("isDone", "yes");
			String where = "PropertyName = ? and "
						   +"InspectionId = ? and "
						   +"propertLayoutId= ? and "
						   +"isStaticOrDynamic=?";

			String[] args = new String[4];
			args[0] = mName;
			args[1] = Id;
			args[2] = propertLayoutId;
			args[3]=isStaticOrDynamic;
			int value = database.update("PropertyItemsDetail",cv, where, args);
			Log.e("Update", ""+value);
			if(value > 0) {
				database.setTransactionSuccessful();
			}
			database.endTransaction();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares isDone with plain equality, which is case-sensitive for text in SQLite. Pass 'yes'
	 * to find rows from the five-argument UpdateIsDone and 'Yes' for rows from the six-argument
	 * one.
	 */
	public boolean checkIsDone(String propertyName, String InspectionId, String IsDone, String propertLayoutId, String isStaticOrDynamic) {
		propertyName = propertyName.replaceAll("'", "''");
		Cursor cursor = null;
		boolean isDone = false;
		try {
			String query = "select * from PropertyItemsDetail WHERE "
					+ "PropertyName = '" + propertyName + "' and "
					+ "InspectionId = '" + InspectionId + "' and "
					+ " isDone= '" + IsDone + "' and propertLayoutId='" + propertLayoutId + "' and isStaticOrDynamic='" + isStaticOrDynamic + "'";
			cursor = database.rawQuery(query, null);
			if (cursor.moveToFirst()) {
				if (cursor.getCount() > 0)
					isDone = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
		return isDone;
	}

	/**
	 * Returns true when no Advertisment row matches email, inspection and text, so true means
	 * absent.
	 */
	public boolean checkAdvPic(String ListId, String email, String text) {
		boolean recordNotExist = false;
		Cursor cursor = null;
		try {
			String query = "select * from Advertisment WHERE Email = '" + email
					+ "' and InspectionId = '" + ListId + "' and  Text= '"
					+ text + "'";
			cursor = database.rawQuery(query, null);
			if (!cursor.moveToFirst() || cursor.getCount() == 0)
				recordNotExist = true;

		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
		return recordNotExist;
	}

	/**
	 * Returns true when the inspection has any Advertisment row for this email.
	 */
	public boolean checkAdvPicExist(String ListId, String email) {
		boolean exist = false;
		Cursor cursor = null;
		try {
			String query = "select * from Advertisment WHERE Email = '" + email+ "' and InspectionId = '" + ListId + "'";
			cursor = database.rawQuery(query, null);
			if (cursor.moveToFirst())
				if (cursor.getCount() > 0)
					exist = true;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
		return exist;
	}

	/**
	 * Returns the PropertyLayout rows of one template within one inspection.
	 */
	public Cursor getAreas(String cursomId, String InspectionId) {
		return database.rawQuery(
				"select * from PropertyLayout where CustomId = '"
						+ cursomId + "' and InspectionId ='" + InspectionId+"'", null);

	}

	/**
	 * Sets Count on every DynamicArea row with this inspection and area name, and logs the
	 * statement.
	 */
	public void UpdateDynamicCount(String DynamicCount, String inspectionId, String area) {
		String str = "UPDATE  DynamicArea  SET Count=  '" + DynamicCount
				+ "'  WHERE InspectionId = '" + inspectionId
				+ "' and Area ='" + area + "'";
		Log.v("str  ", "str  ***************------------ "+str);
		database.execSQL(str);

	}

	/**
	 * Returns all PropertyIds rows of the inspection.
	 */
	public Cursor getGroupID(String LIstId) {
		return database.rawQuery(
				"SELECT * FROM PropertyIds where InspectionId = '"+ LIstId+ "'", null);
	}

	/**
	 * Returns the layout name for the m_Id within the inspection and template, or "" when none
	 * matches.
	 */
	public String GetGroupName(String InspectionId, String CustomId, String GroupID) {
		String Name = "";
		Cursor cursor  = null;
		try {
			cursor = database.rawQuery("SELECT * FROM PropertyLayout where InspectionId= '"
							+ InspectionId + "' and CustomId = '"+ CustomId+ "'  and m_Id  = '" + GroupID+"'", null);
			if (cursor.moveToFirst()) {
				Name = cursor.getString(cursor.getColumnIndex("name"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
		return Name;
	}

	/**
	 * LIKE with % on both sides matches by substring, so "Bedroom" also returns rows named
	 * "Bedroom 1". Quotes in the name are doubled first.
	 */
	public Cursor getSubItems(String InspectionId, String CustomTempId, String PropertyId, String PropertyName, String propertLayoutId, String isStaticOrDynamic) {
		PropertyName = PropertyName.replace("'", "''");
		return database.rawQuery("SELECT * FROM PropertyItemsDetail where InspectionId = '"+InspectionId+"' and CustomTempId ='"+CustomTempId+"' and PropertyId ='"+PropertyId+"' " +
								 " and PropertyName like '%"+PropertyName+"%' and propertLayoutId='" + propertLayoutId + "'" + " and isStaticOrDynamic='" + isStaticOrDynamic + "'", null);
	}

	/**
	 * Runs the same substring query as getSubItems, but uses the name exactly as passed.
	 */
	public Cursor getSubItemsBytes(String InspectionId, String CustomTempId, String PropertyId, String PropertyName, String propertLayoutId, String isStaticOrDynamic) {
		return database.rawQuery("SELECT * FROM PropertyItemsDetail where InspectionId = '"+InspectionId+"' and CustomTempId ='"+CustomTempId+"' and PropertyId ='"+PropertyId+"' " +
				" and PropertyName like '%"+PropertyName+"%' and propertLayoutId='" + propertLayoutId + "'" + " and isStaticOrDynamic='" + isStaticOrDynamic + "'", null);
	}

	/**
	 * Sets FilePath on the inspection row only when both its id and email match.
	 */
	public void UpdateFilePath(String Email, String inspectionId, String filePath) {
		database.execSQL("UPDATE  Inspection set FilePath = '"+filePath+"' where InspectionId= '"+ inspectionId+"' and Email = '"+Email+"'");

	}

	/**
	 * Values are bound as arguments. String.valueOf turns a null argument into the text "null",
	 * which is then matched literally. The result is null if the query threw, and the caller
	 * closes the cursor.
	 */
	public Cursor checkUserAlreadyExistInDB(String Email, String Password) {
		Cursor cursor = null;
		try{
			cursor = database.rawQuery("SELECT * FROM UserLoginInfo where Email= ? and Password= ?",
					new String[]{String.valueOf(Email), String.valueOf(Password)});
		}catch(Exception e){
			e.printStackTrace();
		}

		return cursor;
	}

	/**
	 * True when at least one UserLoginInfo row has this email.
	 */
	public boolean checkUserByEmailInDB(String Email) {
		boolean exist = false;
		Cursor recheck = null;
		try{
			recheck = database.rawQuery("SELECT * FROM UserLoginInfo where Email= ?", new String[]{String.valueOf(Email)});
			if (recheck.moveToFirst()) {
				if (recheck.getCount() > 0) {
					exist = true;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			if(recheck!=null) {
				try {
					recheck.close();
				} catch (Exception e) {
				}
			}
		}
		return exist;
	}

	/**
	 * Changes password and company only for existing rows with this email. A missing user is not
	 * inserted.
	 */
	public void updateUserInfoInDB(String email, String password, String company) {
		try{
			database.execSQL("UPDATE UserLoginInfo" +
					" SET Password= ?," +
					"CompanyId= ?" +
					" where Email=?",
					new Object[]{String.valueOf(password), String.valueOf(company), String.valueOf(email)});
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Stores the report id in the inspection row. Failures are printed and swallowed.
	 */
	public void updateInspectionReportIDInDB(String inspectionId, String inspectionReportId) {
		try{
			database.execSQL("UPDATE "+ TablesAndColumns.InspectionTable
					+ " SET "+ TablesAndColumns.mInspectionReportId + "= '" + inspectionReportId + "'" +
					" where "+ TablesAndColumns.mInspectionId+"='"+inspectionId+"'");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Returns a cursor rather than a boolean. Callers test it with getCount or moveToFirst and
	 * must close it. It is null if the query threw.
	 */
	public Cursor checkInspectionExist(String inspectionId){
		Cursor cursor = null;
		try{
			cursor = database.rawQuery("select * from Inspection where InspectionId ='"+ inspectionId +"'", null);
		}catch(Exception e){
			e.printStackTrace();
		}

		return cursor;
	}

	/**
	 * Rewrites all ten path columns in one statement. A null entity path is stored as '', so
	 * leaving a slot null clears whatever was saved there before.
	 */
	public void UpdateAllPaths(String InspectionId, String CustomTempId, String PropertyName,
			String PropetyItem, PropertyInspectionEntity entity, String propertLayoutId, String isStaticOrDynamic) {

		String mPropetyItem =PropetyItem.replace("'", "''");
		String mPropertyName = PropertyName.replace("'", "''");

		try {
			database.execSQL("UPDATE  PropertyItemsDetail "
					+ " SET " +
					"Path1= "+"'"+(entity.mPath1 != null ? entity.mPath1:"")+"',"+
					"Path2= "+"'"+(entity.mPath2 != null ? entity.mPath2:"")+"',"+
					"Path3= "+"'"+(entity.mPath3 != null ? entity.mPath3:"")+"',"+
					"Path4= "+"'"+(entity.mPath4 != null ? entity.mPath4:"")+"',"+
					"Path5= "+"'"+(entity.mPath5 != null ? entity.mPath5:"")+"',"+
					"Path6= "+"'"+(entity.mPath6 != null ? entity.mPath6:"")+"',"+
					"Path7= "+"'"+(entity.mPath7 != null ? entity.mPath7:"")+"',"+
					"Path8= "+"'"+(entity.mPath8 != null ? entity.mPath8:"")+"',"+
					"Path9= "+"'"+(entity.mPath9 != null ? entity.mPath9:"")+"',"+
					"Path10= "+"'"+(entity.mPath10 != null ? entity.mPath10:"")+"'"+
					" where InspectionId = '" + InspectionId +
					"' and CustomTempId ='" + CustomTempId + "'" +
					" and PropertyName = '" + mPropertyName + "'" +
					" and PropetyItem = '" + mPropetyItem + "'" +
					" and propertLayoutId='" + propertLayoutId + "'" +
					" and isStaticOrDynamic='" + isStaticOrDynamic + "'");
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Same pattern for the four Advertisment path columns, matched by inspection, email and text.
	 * Null paths are stored as ''.
	 */
	public void UpdateAdvertisementPaths(PropertyInspectionEntity entity, String inspectionId, String Email, String text) {

		try {
			database.execSQL("UPDATE  Advertisment "
					+ " SET " +
					"Path1= " + "'" + (entity.mPath1 != null ? entity.mPath1 : "") + "'," +
					"Path2= " + "'" + (entity.mPath2 != null ? entity.mPath2 : "") + "'," +
					"Path3= " + "'" + (entity.mPath3 != null ? entity.mPath3 : "") + "'," +
					"Path4= " + "'" + (entity.mPath4 != null ? entity.mPath4 : "") + "'" +
					" where InspectionId = '" + inspectionId +
					"' and Email ='" + Email + "'" +
					" and Text = '" + text + "'");
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Deletes any existing video rows for this list, area id and name, then inserts one new row,
	 * so each key ends with one row from this method. insertData swallows failures and its -1
	 * result is ignored.
	 */
	public void setVideoPath(String listId, String areaId, String areaName, String videoPath) {
		deleteVideoPath(listId, areaId, areaName);
		ContentValues cv = new ContentValues();
		cv.put(TablesAndColumns.mVideoPath, videoPath);
		cv.put(TablesAndColumns.mListId, listId);
		cv.put(TablesAndColumns.mAreaId, areaId);
		cv.put(TablesAndColumns.mAreaName, areaName);
		insertData(TablesAndColumns.VideoTable, cv);
	}

	/**
	 * Renames the area on video rows matched by list id, area id and the old name. Values are
	 * bound.
	 */
	public void updateVideoAreaName(String listId, String areaId, String areaName, String newAreaName) {
		database.execSQL("UPDATE " + TablesAndColumns.VideoTable + " SET " + TablesAndColumns.mAreaName + " =?"
				+ " where " + TablesAndColumns.mListId + " =?"
				+ " and " + TablesAndColumns.mAreaId + " =?"
				+ " and " + TablesAndColumns.mAreaName + " =?", new Object[] {newAreaName, listId, areaId, areaName});
	}


	/**
	 * Catches Throwable, so even errors during the delete are only printed. setVideoPath then
	 * proceeds to insert.
	 */
	public void deleteVideoPath(String listId, String areaId, String areaName){
		try {
			database.execSQL("DELETE FROM " + TablesAndColumns.VideoTable
					+ " where " + TablesAndColumns.mListId + " =?"
					+ " and " + TablesAndColumns.mAreaId + " =?"
					+ " and " + TablesAndColumns.mAreaName + " =?", new Object[] {listId, areaId, areaName});
		}catch(Throwable e){
			e.printStackTrace();
		}
	}
	/**
	 * Returns the video path of the first matching row, or null when there is none. The loop body
	 * returns on its first pass, and the finally block still closes the cursor.
	 */
	public String getVideoPath(String listId, String areaId, String areaName) {
		String videoPath = null;
		Cursor cursor = null;
		try{
			cursor = database.rawQuery("select * from " + TablesAndColumns.VideoTable
					+ " where " + TablesAndColumns.mListId + " =?"
					+ " and " + TablesAndColumns.mAreaId + " =?"
					+ " and " + TablesAndColumns.mAreaName + " =?", new String[] {listId, areaId, areaName});
			while(cursor.moveToFirst()){
				return cursor.getString(cursor.getColumnIndex(TablesAndColumns.mVideoPath));
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			if(cursor!=null)
				cursor.close();
		}
		return videoPath;
	}

	/**
	 * True when the inspection has at least one DynamicArea row.
	 */
	public boolean getDynamicExistArea(String inspectionId) {
		boolean existArea = false;
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("select * from DynamicArea where InspectionId = '" + inspectionId + "'", null);
			if (cursor.moveToFirst()) {
				if (cursor.getCount() > 0)
					existArea = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
		return existArea;
	}

	/**
	 * Same walk as getExistAreaCount over DynamicArea, keyed by normalized DynamicId. Adjacent
	 * repeats take the later row's count, and a repeat after another id adds 1. For example, ids
	 * 4,4,5,4 with counts 1,2,1,1 give {4:3, 5:1}.
	 */
	public Map<String, String> getDynamicExistAreaCount(String inspectionId) {
		HashMap<String, String> hashMap = new HashMap<>();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("select * from DynamicArea where InspectionId = '"+inspectionId+"'", null);
			if (cursor.moveToFirst()) {
				String prev = null;
				do {
					String dynamicId = String.valueOf(Integer.parseInt(cursor.getString(cursor.getColumnIndex(TablesAndColumns.mDynamicId))));
					if(!dynamicId.equals(prev)) {
						prev = dynamicId;
						String count = String.valueOf(Integer.parseInt(cursor.getString(cursor.getColumnIndex(TablesAndColumns.mDynamicCount))));
						if(hashMap.get(dynamicId) != null) {
							hashMap.put(dynamicId, String.valueOf(Integer.parseInt(hashMap.get(dynamicId)) + 1));
						} else{
							hashMap.put(dynamicId, count);
						}
					} else{
						hashMap.put(dynamicId, String.valueOf(Integer.parseInt(cursor.getString(cursor.getColumnIndex(TablesAndColumns.mDynamicCount)))));
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!= null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
		return hashMap;
	}

	/**
	 * moveToFirst is true exactly when at least one DynamicArea row matches inspection, template
	 * and dynamic id.
	 */
	public boolean isDynamicArea(String InspId, String CustomTempId, String dynamicAreaId) {

		boolean isExist = false;
		Cursor cursor = null;
		String query = "Select * from DynamicArea where " +
				" InspectionId = '"+ InspId +
				"' and CustomTempId = '"+ CustomTempId +
				"' and DynamicId = '"+ dynamicAreaId +"'";
		try {
			cursor = database.rawQuery(query, null);
			isExist = cursor.moveToFirst();
		}catch (Exception ex){
			ex.printStackTrace();
		}finally {
			if(cursor != null){
				try {
					cursor.close();
				}catch (Exception ex){

				}
			}
		}
		return isExist;
	}

	/**
	 * Returns the Count text of the first DynamicArea row for the inspection, template and dynamic
	 * id, or "".
	 */
	public String getDynamicPropertyCount(String inspectionId, String customTempId, String dynamicAreaId) {
		String count = "";
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT Count FROM "+TablesAndColumns.DynamicArea+" where "+ TablesAndColumns.dynamicAreaInspectionId +" = '"
					+ inspectionId + "' and "+ TablesAndColumns.m_CustomTempId +" = '" + customTempId +
					"' and "+ TablesAndColumns.mDynamicId +" = '" + dynamicAreaId + "'", null);
			if (cursor.moveToFirst())
				count = cursor.getString(cursor.getColumnIndex("Count"));
		} catch (SQLException e1) {
			e1.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if(cursor != null) {
				try {
					cursor.close();
				} catch (Exception e1) {
				}
			}
		}
		return count;
	}

	/**
	 * Appends " 1" to the area name, turning Kitchen into Kitchen 1, in three places. It renames
	 * the DynamicArea row, then the detail rows whose PropertyId is the dynamic id and whose
	 * isStaticOrDynamic equals the literal written in the statement, then the video rows. These
	 * statements run outside a transaction, so an exception leaves the earlier renames in place.
	 */
	public void updateDynamicAreaName(String inspectionId, String customTempId, String areaName,
			String dynamicAreaId) {
		try {
			database.execSQL("UPDATE  DynamicArea  SET Area =  ?  " +
							"WHERE InspectionId= ?" +
							" and Area = ?" +
							" and CustomTempId= ?" +
							" and DynamicId= ?", new Object[] {areaName + " 1", inspectionId, areaName, customTempId, dynamicAreaId});

			database.execSQL("UPDATE " + TablesAndColumns.mPropertyItemsDetail
					+ " SET PropertyName= ?" + "  WHERE "
					+ "CustomTempId = ?"
					+ " and InspectionId = ?"
					+ " "+"and PropertyName= ?" +
					" and PropertyId=?"
					+ " and isStaticOrDynamic= 'dyanmic' ", new Object[] {areaName + " 1", customTempId, inspectionId, areaName, dynamicAreaId});
			updateVideoAreaName(inspectionId, dynamicAreaId, areaName, areaName + " 1");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Same three-step rename for a static area. It updates PropertyIds by AreaId, then detail rows
	 * flagged 'static' with that PropertyId, then the matching video rows.
	 */
	public void updateStaticAreaName(String inspectionId, String customTempId, String areaName,
									 String areaId) {
		try {
			database.execSQL("UPDATE  PropertyIds  SET AreaName =  ?  " +
					"WHERE InspectionId= ?" +
					" and AreaName = ?" +
					" and CustomTempId= ?" +
					" and AreaId= ?", new Object[] {areaName + " 1", inspectionId, areaName, customTempId, areaId});

			database.execSQL("UPDATE " + TablesAndColumns.mPropertyItemsDetail
					+ " SET PropertyName= ?" + "  WHERE "
					+ "CustomTempId = ?"
					+ " and InspectionId = ?"
					+ " "+"and PropertyName= ?" +
					" and PropertyId=?"
					+ " and isStaticOrDynamic= 'static' ", new Object[] {areaName + " 1", customTempId, inspectionId, areaName, areaId});
			updateVideoAreaName(inspectionId, areaId, areaName, areaName + " 1");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * True when any inspection has exactly this address and a DateOfInspection starting with the
	 * date's first word. The last-name argument is not part of the query.
	 */
	public boolean checkForExistingProprty(String homeOwnerLastName, String address, String date) {

		Cursor cursor = null;
		boolean isExist = false;
		try {
			// Keeps the text before the first space, so "DAY TIME" becomes "DAY". A date with no
			// space is used whole. A null date throws, which is caught and returns false.
			String newDate = date.split(" ")[0];
			String query = "select * from Inspection where PropertyAddress ='"
					+ address + "' AND DateOfInspection like '" + newDate + "%'";
			cursor = database.rawQuery(query, null);
			isExist = cursor.moveToFirst();
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null)
				cursor.close();
		}
		return isExist;
	}
}
