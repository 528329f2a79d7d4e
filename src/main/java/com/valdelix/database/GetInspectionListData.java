/*
 * Loads inspections from the local database into Inspection beans. listAdapterData opens a new
 * InspectAndCloudDb, queries with the given argument and copies selected columns of each row into
 * a bean. It then closes the cursor and db before returning. When the query returns no rows, an
 * alert is shown through Utils and an empty list is returned.
 */
package com.valdelix.database;

import android.content.Context;
import android.database.Cursor;

import com.valdelix.bean.Inspection;
import com.valdelix.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GetInspectionListData {
    InspectAndCloudDb mDb;
    Cursor mCur;
    Context mContext;

    List<Inspection> mInList;
    Utils mUtils;


    /**
     * Constructor
     */
    public GetInspectionListData(Context con) {
        mContext = con;
        mInList = new ArrayList<Inspection>();
        mUtils = new Utils(con);

    }

    /**
     * Reads the inspections matching the given filter from the db into a list
     * for display; shows an alert when none are found.
     */
    public List<Inspection> listAdapterData(String email) {

        // A new list is created on each call, so lists returned earlier are not changed by later
        // calls.
        mInList = new ArrayList<Inspection>();
        mDb = new InspectAndCloudDb(mContext);
        mDb.open();
        mCur = mDb.getListData(email);
        // Positions the cursor on the first row for the do-while below. On an empty cursor,
        // getCount is 0 and the else branch runs instead.
        mCur.moveToFirst();

        if (mCur.getCount() > 0) {

            do {
                Inspection in = new Inspection();
                in.setAction(mCur.getString(mCur.getColumnIndex("Action")));
                in.setTenantName(mCur.getString(mCur.getColumnIndex("OwnerName")));
                in.setListId(mCur.getString(mCur.getColumnIndex("InspectionId")));
                in.setCity(mCur.getString(mCur.getColumnIndex("City")));
                in.setPropertyAddress(mCur.getString(mCur.getColumnIndex("PropertyAddress")));
                in.setState(mCur.getString(mCur.getColumnIndex("State")));
                in.setCountry(mCur.getString(mCur.getColumnIndex("Country")));
                in.setDateOfInspection(mCur.getString(mCur.getColumnIndex("DateOfInspection")));
                in.setPropertyType(mCur.getString(mCur.getColumnIndex("PropertyType")));
                in.setPropertyTypeId(mCur.getString(mCur.getColumnIndex("PropertyTypeId")));
                in.setMapDetail(mCur.getString(mCur.getColumnIndex("MapDetail")));
                in.setMeridian(mCur.getString(mCur.getColumnIndex("meridian")));
                // Takes the text after the first space of DateOfInspection. For example, "A B"
                // gives "B". If there is no space, indexOf is -1, so substring(0) returns the
                // whole value.
                in.setTime(in.getDateOfInspection().substring(in.getDateOfInspection().indexOf(' ') + 1));
                mInList.add(in);
            } while (mCur.moveToNext());
        } else
            mUtils.showAlert("No Inspection Found");


        //Close cursor and db
        mCur.close();
        mDb.close();

        return mInList;
    }

}
