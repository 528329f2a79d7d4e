/*
 * Reads an XML list of inspections with a pull parser and saves each one to the local inspection
 * table, tagged with the user email from shared preferences. Each leaf element's text is captured
 * on its end tag into a field; at the end of each Inspection element the fields are copied into
 * one reused ContentValues, which then updates an existing row, inserts a new row, or is dropped.
 * The row id comes from the list id plus the inspection date, so the same pair maps to the same id
 * on every run. The database is opened and closed around each inspection.
 */
package com.valdelix.parcer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteFullException;
import android.util.Log;

import com.valdelix.R;
import com.valdelix.bean.Inspection;
import com.valdelix.database.InspectAndCloudDb;
import com.valdelix.database.TablesAndColumns;
import com.valdelix.utils.SharedPreferenceWrapper;
import com.valdelix.utils.Utils;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import timber.log.Timber;

// here i create the schedule inspection list
public class ListParcer {
	/**
	 * Tag passed to Timber when a parse or read error is logged.
	 */
	String TAG = "ListParcer";

	private String mAction;
	private String mListID;
	private String mOwnerName;
	private String mOwnerEmail;
	private String mTenantName;
	private String mTenantEmail;
	private String mTenantPhone;
	private String mPropertyAddress;
	private String mCity;
	private String mState;
	private String mCountry;
	private String mPostalCode;
	private String mDateOfInspection;
	/**
	 * Reset to empty rather than null at each Inspection start, so an inspection with no meridian
	 * tag stores an empty string while other missing tags store null.
	 */
	private String mMeridian = "";
	private String mPropertyName;
	private String mPropertyTypeId;
	private String mPropertyType;
	private String mMapDetail;
	private String mAreaLayOuts;
	private String mKeyAlarmCode;
	/**
	 * Not assigned anywhere in parse, so each saved row gets this initial empty string as
	 * inspector name.
	 */
	private String mInspectorName = "";

	private static final int SECOND = 1000;
	private static final int MINUTE = 60 * SECOND;
	private static final int HOUR = 60 * MINUTE;

	public Inspection mObj;
	public InspectAndCloudDb mDb;

	private Utils mUtils;
	/**
	 * Latest TEXT event's content, held until an END_TAG copies it into the matching field.
	 */
	private String text;
	private Context mContext;
	SharedPreferenceWrapper preferenceWrapper;
	/**
	 * One ContentValues reused for every inspection; each save puts the same keys again, so values
	 * are overwritten rather than carried over.
	 */
	ContentValues contentValues = new ContentValues();
	Cursor mCur = null, mListCursor = null;

	/**
	 * The database is not opened here, only while an inspection is being saved.
	 */
	public ListParcer(Inspection obj, Context mContext) {
		this.mContext = mContext;
		mDb = new InspectAndCloudDb(this.mContext);
		this.mObj = obj;
		preferenceWrapper = new SharedPreferenceWrapper(mContext);
	}

	/**
	 * Consumes the stream to its end or to the first parse or read error; inspections saved before
	 * an error stay in the table, and nothing is returned or thrown to the caller.
	 */
	public void parse(InputStream in) {

		// Read once, so every row written by this call carries the same email.
		String email = preferenceWrapper.getUserEmail();
		Log.e("email ", "email " + email);
		XmlPullParserFactory parserFactory;
		mUtils = new Utils(mContext);

		try {
			parserFactory = XmlPullParserFactory.newInstance();
			// With namespaces on, getName returns the local name, so a prefixed tag such as x:City
			// still matches City below.
			parserFactory.setNamespaceAware(true);
			XmlPullParser parser = parserFactory.newPullParser();
			parser.setInput(in, null);

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				// getName is null for TEXT events; tagName is read only in the START_TAG and
				// END_TAG branches.
				String tagName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// An empty element has no TEXT event, so clear the previous element's text.
					text = "";
					if (tagName.equalsIgnoreCase("Inspection")) {
						// A tag this inspection leaves out must not keep the previous one's value.
						mAction = mListID = mOwnerName = mOwnerEmail = mTenantName = mTenantEmail = mTenantPhone = null;
						mPropertyAddress = mCity = mState = mCountry = mPostalCode = mDateOfInspection = null;
						mPropertyName = mPropertyTypeId = mPropertyType = mMapDetail = mAreaLayOuts = mKeyAlarmCode = null;
						mMeridian = "";
					}
					break;

				case XmlPullParser.TEXT:
					text = parser.getText();

					break;

				case XmlPullParser.END_TAG:
					// Names match case-insensitively and in full, so PropertyType and
					// PropertyTypeId do not clash, and unknown tags are ignored. For
					// <City>Leeds</City>, text is cleared at the start tag, set to Leeds by the
					// text event, and copied into mCity here.
					if (tagName.equalsIgnoreCase("Action")) {
						mAction = text;

					}

					else if (tagName.equalsIgnoreCase("listID")) {
						mListID = text;

					} else if (tagName.equalsIgnoreCase("OwnerName")) {
						mOwnerName = text;

					} else if (tagName.equalsIgnoreCase("Owneremail")) {
						mOwnerEmail = text;
					}

					else if (tagName.equalsIgnoreCase("TenantName")) {
						mTenantName = text;

					} else if (tagName.equalsIgnoreCase("TenantEmail")) {
						mTenantEmail = text;

					} else if (tagName.equalsIgnoreCase("TenantPhone")) {
						mTenantPhone = text;

					} else if (tagName.equalsIgnoreCase("PropertyAddress")) {
						mPropertyAddress = text;

					} else if (tagName.equalsIgnoreCase("City")) {
						mCity = text;

					} else if (tagName.equalsIgnoreCase("State")) {
						mState = text;

					} else if (tagName.equalsIgnoreCase("Country")) {
						mCountry = text;

					} else if (tagName.equalsIgnoreCase("PostalCode")) {
						mPostalCode = text;

					} else if (tagName.equalsIgnoreCase("DateOfInspection")) {
						mDateOfInspection = text;
					} else if (tagName.equalsIgnoreCase("meridian")) {
						mMeridian = text;
					} else if (tagName.equalsIgnoreCase("PropertyName")) {
						mPropertyName = text;
					} else if (tagName.equalsIgnoreCase("PropertyTypeId")) {
						mPropertyTypeId = text;
					} else if (tagName.equalsIgnoreCase("PropertyType")) {
						mPropertyType = text;
					} else if (tagName.equalsIgnoreCase("MapDetail")) {
						mMapDetail = text;
					} else if (tagName.equalsIgnoreCase("AreaLayOuts")) {
						mAreaLayOuts = text;
					} else if (tagName.equalsIgnoreCase("KeyAlarmCode")) {
						mKeyAlarmCode = text;
					}

					else if (tagName.equalsIgnoreCase("Inspection")) {

						// listID and date are joined with no separator: listID 1 with date 23 and
						// listID 12 with date 3 give the same string, hence the same id. A null
						// part adds the text null, and Math.abs leaves Integer.MIN_VALUE negative.
						String id = String.valueOf(Math.abs((mListID + mDateOfInspection).hashCode()));

						Log.e("id", id + "....................");

						contentValues.put(TablesAndColumns.mEmail, email);
						contentValues.put(TablesAndColumns.mAction, mAction);
						contentValues.put(TablesAndColumns.mlistID, mListID);
						contentValues.put(TablesAndColumns.mInspectionId, id);
						contentValues.put(TablesAndColumns.mOwnerName, mOwnerName);
						contentValues.put(TablesAndColumns.mPropertyAddress, mPropertyAddress);
						contentValues.put(TablesAndColumns.mCity, mCity);
						contentValues.put(TablesAndColumns.mCountry, mCountry);
						contentValues.put(TablesAndColumns.mState, mState);
						contentValues.put(TablesAndColumns.mCountry, mCountry);
						contentValues.put(TablesAndColumns.mPostalCode, mPostalCode);
						contentValues.put(TablesAndColumns.mDateOfInspection, mDateOfInspection);
						contentValues.put(TablesAndColumns.mMeridian, mMeridian);
						contentValues.put(TablesAndColumns.mPropertyName, mPropertyName);
						contentValues.put(TablesAndColumns.mPropertyTypeId, mPropertyTypeId);
						contentValues.put(TablesAndColumns.mPropertyType, mPropertyType);
						contentValues.put(TablesAndColumns.mMapDetail, mMapDetail);
						contentValues.put(TablesAndColumns.mAreaLayOuts, mAreaLayOuts);
						contentValues.put(TablesAndColumns.mKeyAlarmCode, mKeyAlarmCode);
						contentValues.put(TablesAndColumns.mInspectorName, mInspectorName);
						// These empty strings go into both the insert and the update below, so an
						// updated row has these columns reset to empty.
						contentValues.put(TablesAndColumns.mCustomTemplate, "");
						contentValues.put(TablesAndColumns.mResidentSignature, "");
						contentValues.put(TablesAndColumns.mInspectorSignature, "");
						contentValues.put(TablesAndColumns.mTextPath, "");
						contentValues.put(TablesAndColumns.mStartTime, "");
						contentValues.put(TablesAndColumns.mCompletionTime, "");
						contentValues.put(TablesAndColumns.mTenantName, mTenantName);
						contentValues.put(TablesAndColumns.mTenantEmail, mTenantEmail);
						contentValues.put(TablesAndColumns.mTenantPhone, mTenantPhone);
						contentValues.put(TablesAndColumns.mOwnerEmail, mOwnerEmail);
						contentValues.put(TablesAndColumns.mPdfResponse, "");

						mDb.open();
						try {

							mCur = mDb.checkInspectionExist(id);
							// An existing row is overwritten only when its stored Action, trimmed
							// and compared ignoring case, is Start; any other Action leaves it
							// untouched.
							if (mCur.moveToFirst()) {

								// A null Action in the row makes trim throw; the generic catch
								// below absorbs it and the row stays as it was.
								if ((mCur.getString(mCur.getColumnIndex("Action")).trim()).equalsIgnoreCase("Start")) {

									int updatedRows = mDb.updateData(TablesAndColumns.InspectionTable, contentValues,
											"InspectionId ='" + id + "'");
									Log.v("Inspection", "Inspection List updated  ---->" + updatedRows);
								}

							} else {

								// to check whether the record already exists
								if (!mDb.checkForExistingProprty(mListID, mPropertyAddress, mDateOfInspection)) {
									// Reached only when checkForExistingProprty returns false for
									// this list id, address and date; otherwise the inspection is
									// skipped.
									mDb.insertData(TablesAndColumns.InspectionTable, contentValues);
									Log.e("Inspection", "Inspection inserted id --------> " + id);

								}

							}

						} catch (SQLiteFullException e) {
							// Shows an alert, then the loop goes on to the next inspection.
							mUtils.showAlert(mContext.getResources().getString(R.string.database_full));
							e.printStackTrace();

						} catch (Exception e) {
							// Any other failure is only printed; parsing continues with the next
							// inspection.
							e.printStackTrace();

						} finally {
							// Each cursor is closed in its own try, so a failure closing one does
							// not stop the other, and nulling them prevents a second close on a
							// later inspection.
							try {
								if (mCur != null) {
									mCur.close();

									mCur = null;
								}
							} catch (Exception e) {
							}
							try {
								if (mListCursor != null) {
									mListCursor.close();
									mListCursor = null;
								}
							} catch (Exception e) {
							}
						}
						mDb.close();

					}
					break;
				}
				eventType = parser.next();

			}
		} catch (XmlPullParserException e) {
			Timber.tag(TAG);
			Timber.e(e);
			e.printStackTrace();
		} catch (IOException e) {
			Timber.tag(TAG);
			Timber.e(e);
			e.printStackTrace();
		}

	}

}
