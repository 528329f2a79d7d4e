/*
 * Names the database's tables and columns as public static String fields, which MySQLiteHelper
 * pulls in through a static import and joins into its CREATE statements. Most fields are not
 * final, so each SQL string captures the values they hold when MySQLiteHelper is first
 * initialized. Many fields carry the same string under different names, which lets two tables
 * share a column name while their constants are edited separately. A value edited here renames the
 * column only in databases created afterwards, because onCreate runs once per database file.
 */
package com.valdelix.database;

/**
 * Holds only static fields and no methods.
 */
public class TablesAndColumns {
	/**
	 * Each table name is placed unquoted into SQL, so a value must stay a valid SQLite identifier,
	 * such as a single word with no spaces.
	 */
	public static String InspectionTable = "Inspection";
	public static String InspectionImageTable = "InspectionImage";
	/**
	 * The table's actual name in SQLite is this value, CustomeTable.
	 */
	public static String CustomTemplate = "CustomeTable";
	public static String PropertyLayout="PropertyLayout";
	public static String PropertyItems="PropertyItems";
	public static String VideoTable="VideoItems";
	public static String CityTable="CityTable";
	public static String OrientationTable="OrientationTable";
	public static String PropertyIds="PropertyIds";
	public static String DynamicArea="DynamicArea";
	/**
	 * Names a table, although it sits among column-style names; Create_Final_table builds the
	 * table it names.
	 */
	public static String mPropertyItemsDetail="PropertyItemsDetail";
	public static String mAddComments="AddComments";
	
	
	
	/**
	 * From here down to Maintainence, the fields name columns of PropertyItemsDetail, ByteTable
	 * and AddComments.
	 */
	public static String isDone="isDone";
	public static String isStaticOrDynamic="isStaticOrDynamic";
 /**
  * Path1 to Path10 give PropertyItemsDetail ten fixed path columns; the matching Byte1 to Byte10
  * columns of ByteTable are literals in MySQLiteHelper, so adding a slot means editing both files.
  */
 public static String Path1="Path1";
 public static String Path2="Path2";
 

 public static String Path3="Path3";
 public static String Path4="Path4";
 public static String Path5="Path5";
 public static String Path6="Path6";
 public static String Path7="Path7";
 public static String Path8="Path8";
 public static String Path9="Path9";
 public static String Path10="Path10";
 
 public static String UndamegedText="UndamegedText";
 public static String WorkingText="WorkingText";
 public static String CommentText="CommentText";
 public static String InspectionName="InspectionName";
 public static String cleartext="cleartext";
 /**
  * The value InspectionId is shared with mInspectionId, propertyLayoutInpspecionId, mListId,
  * dynamicAreaInspectionId and mInspectedId; changing one field renames the column only in the
  * tables that use that field.
  */
 public static String inspectionId="InspectionId";
 
 public static String Email="Email";
 public static String GeneralComments="GeneralComments";
 public static String Maintainence="Maintainence";
 
 
 
 /**
  * InspectionID differs from InspectionId only in case, and SQLite matches column names without
  * regard to case, so queries may use either spelling.
  */
 public static String imageInspectionID="InspectionID";

	public static String mOrientation = "Orientation";
	public static String mPath = "Path";
	
	public static String mCountryName = "CountryName";
	public static String mCityName = "CityName";
	public static String mCustomId = "CustomId";
	public static String mTitle = "Title";
	public static String mCompanyId = "CompanyId";
    /**
     * This field and the next three are final, so they cannot be reassigned; as compile-time
     * constants, they are copied into each class that uses them when that class compiles.
     */
    public static final String mUserEmail = "Email";
	public static final String mUserPassword = "Password";
	/**
	 * Holds the same CompanyId string as mCompanyId, so the login table and the template table
	 * have a column of the same name.
	 */
	public static final String mUserCompanyID = "CompanyId";
	public static final String mUserInfoLoginTableName = "UserLoginInfo";
	public static String mlistID = "listID";
	public static String mResidentSignature = "ResidentSignature";
	public static String mInspectorSignature = "InspectorSignature";
	/**
	 * mTextPath and mFilePath both hold FilePath; the Inspection table uses the first and
	 * InspectionImage uses the second.
	 */
	public static String mTextPath = "FilePath";
	 public static String mFilePath="FilePath";
	public static String mEmail = "Email";
	public static String mAction = "Action";
	public static String mInspectionId = "InspectionId";
	public static String mOwnerName = "OwnerName";
	public static String mPropertyAddress = "PropertyAddress";
	public static String mCity = "City";
	public static String mState = "State";
	public static String mCountry = "Country";
	public static String mPostalCode = "PostalCode";
	public static String mDateOfInspection = "DateOfInspection";
	public static String mMeridian = "meridian";
	public static String mPropertyName = "PropertyName";
	public static String mPropertyTypeId = "PropertyTypeId";
	public static String mPropertyType = "PropertyType";
	public static String mMapDetail = "MapDetail";
	public static String mAreaLayOuts = "AreaLayOuts";
	public static String mKeyAlarmCode = "KeyAlarmCode";
	public static String mCustomTemplate = "CustomTemplate";
	public static String mStartTime="StartTime";
	/**
	 * The Inspection column this field names is EndTime.
	 */
	public static String mCompletionTime="EndTime";
	//------: Here Variable for PropertyLayout Table :----------
	public static String propertyLayoutInpspecionId="InspectionId";
	public static String mCustom_Id="CustomId";
	public static String mid="m_Id";
	 public static String mStatic_id="Static_Id";
	 public static String mName="name";
	 public static String mSequence="sequence";
	 public static String mRelation="relations";
	 
	 
	 //video Paths
	 public static String mVideoPath="videoPath";
	 /**
	  * Holds InspectionId; PropertyIds and VideoItems both use it for their first column.
	  */
	 public static String mListId="InspectionId";
	 public static String mAreaId="AreaId";
	 public static String mAreaName="AreaName";
	 
	 //PropertyItems table ::::::::::::::::::::::::::::
	 public static String InpsectionID="InpsectionID";
	 /**
	  * mPropertyId and PropertyId both hold PropertyId; PropertyItems uses the first, while
	  * PropertyItemsDetail and ByteTable use the second.
	  */
	 public static String mPropertyId="PropertyId";
	/**
	 * Names the TemplateId column of PropertyItems, whereas the other template columns are called
	 * CustomTempId.
	 */
	public static String mCustomTemplateId="TemplateId";
	 public static String m_id="m_Id";
	 public static String m_Static_id="Static_Id";
	 public static String m_Name="name";
	 /**
	  * DynamicArea uses this, so its column is called Area, while PropertyIds and VideoItems use
	  * AreaName.
	  */
	 public static String m_Area_Name="Area";
	 public static String mCustomTempId="CustomTempId";
	 public static String m_CustomTempId="CustomTempId";
	 
	/**
	 * mCount and mDynamicCount both hold Count, for PropertyIds and DynamicArea respectively.
	 */
	public static String mCount="Count";
	 
	 public static String mDynamicCount="Count";

	 public static String mDynamicId="DynamicId";
	 public static String dynamicAreaInspectionId="InspectionId";
	 
	  /**
	   * m_Button1 to m_Button3 hold the same values as button1 to button3 below; PropertyItems
	   * uses these fields and PropertyItemsDetail uses the others.
	   */
	  public static String m_Button1="button1";
	    public static String m_Button2="button2";
		public static String m_Button3="button3";
		//Add comments ---------
		
		public static String mInspectedId="InspectionId";
		/**
		 * The fields from here to mInspectionType name the nullable columns at the end of the
		 * Inspection table.
		 */
		public static String mTenantName="TenantName";
		public static String mInspectorName="InspectorName";
		 public static String mTenantEmail="TenantEmail";
		 public static String mTenantPhone="TenantPhone";
		 public static String mOwnerEmail="OwnerEmail";
		 public static String mPdfResponse="PdfResponse";

		 public static String mInspectionReportId="InspectionReportId";
		 public static String mInspectionType="InspectionType";
		 
	/**
	 * From here to propertLayoutId, the fields name PropertyItemsDetail columns; ByteTable also
	 * uses CustomTempId, PropertyId, PropertyName, PropetyItem and propertLayoutId.
	 */
	public static String CustomName="CustomName";
	public static String CustomTempId="CustomTempId";
	public static String PropertyId="PropertyId";
	public static String PropertyName="PropertyName";
	public static String PropetyItem="PropetyItem";

	public static String button1="button1";
	public static String button2="button2";
	public static String button3="button3";
	/**
	 * Required in both PropertyItemsDetail and ByteTable, so rows of the two tables can be matched
	 * on it together with InspectionId.
	 */
	public static String propertLayoutId="propertLayoutId";
	

}
