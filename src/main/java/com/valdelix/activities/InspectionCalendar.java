/*
 * Shows a month calendar of the signed-in user's inspections and lists the inspections of the
 * chosen day beneath it. All inspections for the stored email are loaded into mInspect.
 * GridCellAdapter fills the shared field list with one "day-COLOUR-MonthName-year" string per cell
 * and draws a coloured dot in each cell for every inspection dated that day. A tap on a cell
 * passes its position to getInspectionListOfSeletedDate, which filters mInspect into
 * mSelectedInspect and rebuilds the grid so the chosen cell is highlighted. RefreshListAsync
 * reloads mInspect off the UI thread after other screens return. The bottom menu reads a stored
 * PDF record from preferences to download or preview it.
 */
package com.valdelix.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdelix.CommonUtilities;
import com.valdelix.R;
import com.valdelix.bean.Inspection;
import com.valdelix.database.GetInspectionListData;
import com.valdelix.database.InspectAndCloudDb;
import com.valdelix.utils.DataWrapper;
import com.valdelix.utils.DownloadFile;
import com.valdelix.utils.ListAdapter;
import com.valdelix.utils.SharedPreferenceWrapper;
import com.valdelix.utils.SyncJson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

/**
 * Also its own click listener, handling the previous and next month arrows in onClick.
 */
public class InspectionCalendar extends BaseActivity implements SyncJson.RefreshListAdapter, OnClickListener{
	
	
	String TAG = "InspectionCalender";
	Context mContext;
	private DataWrapper mDataWrapper;
	String email;
	GetInspectionListData mData;
	
	/**
	 * Written by getInspectionListOfSeletedDate; its final value there is the chosen day as
	 * yyyy-MM-dd.
	 */
	public static String mTimeIs ;
	String mCurrentDateIs;
	String[] mDates;
	
	public boolean mGridCheck = false;
	
	// layout initalize 
	
	private LinearLayout mBackLayout,mProfileLayout;
	private RelativeLayout mHelpScreen;  LayoutInflater inflater;
	
	//calendar prev month ,next month currentMonth 
	private ImageView prevMonth,nextMonth;
	ImageView imageView;
	private Button currentMonth;
	
	//list view data eventslist
	private ListView mEventsList;
	private LinearLayout mNoDataMsgLayout,mBottomMenuLayout;
	private Button mDownload,mView,mCancelMenu;

	//TO get Year and Month
	private Calendar _calendar;
	/**
	 * month runs 1 to 12 (not Calendar's 0 to 11) and, with year, names the month the grid shows.
	 */
	private int month, year;
	private GridCellAdapter adapter;
	private static final String dateTemplate = "MMMM yyyy";
	/**
	 * When true, getView paints the cell whose date equals mSelectedDateIs grey and records its
	 * position.
	 */
	private GridView calendarView; private boolean mSelectedDateCheck = false;
	ListAdapter mListAdapter;
	
	// inspection bean objects
	Inspection mObj; List<Inspection> mInspect = null,mSelectedInspect = null;
	
	ArrayList<String> mFinalDates = new ArrayList<String>();
	
	
	// database 
	InspectAndCloudDb mDb;
	
	/**
	 * Dates (MM-dd-yyyy) whose cell already got its dots, so repeated getView calls for the same
	 * date do not add them again; cleared whenever the grid is rebuilt for a new month or on init.
	 */
	ArrayList<String> mDateCheck = new ArrayList<String>();
	

	SharedPreferenceWrapper preferenceWrapper;
	Calendar calendar = Calendar.getInstance();
	
	/**
	 * Gate for onBackPressed: only the back label's touch handler sets it.
	 */
	boolean isBackPressed = false;
	TextView onBackPress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this precedes it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inspection_calender); 
		
		try {
			
			mContext = this;
			mData = new GetInspectionListData(mContext);
			mSelectedInspect = new ArrayList<Inspection>();
			
			preferenceWrapper = new SharedPreferenceWrapper(InspectionCalendar.this);
			email = preferenceWrapper.getUserEmail();
			 mCompanyId = preferenceWrapper.getCompanyId();
			
			 
			 
			// The starting intent must carry a DataWrapper under "KEY"; if it is absent the
			// exception skips the rest of this setup, including initializeCalendar.
			mObj = ((DataWrapper) getIntent().getSerializableExtra("KEY")).getItemDetails();
			
			 inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			 
			 imageView = new ImageView(this);
			 imageView.setImageResource(R.drawable.grn_icon);
			 
			 onBackPress=(TextView)findViewById(R.id.mOnBackCalendar);
			 
			 mNoDataMsgLayout = (LinearLayout) findViewById(R.id.no_data_msg_layout);
			 
			 mBottomMenuLayout = (LinearLayout) findViewById(R.id.MenuAlias);
			 mDownload = (Button) findViewById(R.id.BottomDownload);
			 mView = (Button) findViewById(R.id.BottomView);
			 mCancelMenu = (Button) findViewById(R.id.BottomMenuCancel);
			 
			 // Takes the stored PDF list id, reads the record saved under it and pulls the text
			 // between <url> tags. With no id, result stays null, substringBetween returns null
			 // and the empty check returns early.
			 mDownload.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					try {
						mBottomMenuLayout.setVisibility(View.GONE);
						String tempId = preferenceWrapper.getPdfListId("");
						String result = null;
						if(!tempId.equals(""))
							result = preferenceWrapper.getString(tempId, "");
						String pdfurl = StringUtils.substringBetween(result, "<url>",
				                "</url>");
						if(TextUtils.isEmpty(pdfurl)){
							return;
						}
						DownloadFile mDownloadFile = new DownloadFile(InspectionCalendar.this);
						mDownloadFile.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,pdfurl,"InspectionPDF");
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			 
			 // Same lookup as Download, but takes the <quickviewURL> value and opens it in
			 // QuickViewActivity.
			 mView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					try {
						mBottomMenuLayout.setVisibility(View.GONE);
						String tempId =  preferenceWrapper.getPdfListId("");
						String result = null;
						if(!tempId.equals(""))
							result = preferenceWrapper.getString(tempId, "");
						String pdfurl = StringUtils.substringBetween(result,
				                "<quickviewURL>", "</quickviewURL>");
						if(TextUtils.isEmpty(pdfurl)){
							return;
						}
						Intent intent = new Intent(InspectionCalendar.this, QuickViewActivity.class).putExtra("quick_view_url", pdfurl);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			 
			 mCancelMenu.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					mBottomMenuLayout.setVisibility(View.GONE);
				}
			});
			 
			 mDb = new InspectAndCloudDb(this);
			 // Returning false leaves the touch unconsumed; the flag is set first because
			 // onBackPressed otherwise does nothing.
			 onBackPress.setOnTouchListener(new View.OnTouchListener() {
		            @Override
		            public boolean onTouch(View v, MotionEvent event) {
		                isBackPressed=true;
		                onBackPressed();
		                return false;
		            }
		        });
			
			
			/* initiating the calendar view */
			initializeCalendar();
			

		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			
			// This resets month and year to today and rebuilds the grid. mSelectedPosition indexes
			// the grid of the month shown when the day was chosen, so that month is shown again.
			int shownMonth = month, shownYear = year;
			initializeCalendar();
			
			if(mSelectedPosition!=-1){
				month = shownMonth;
				year = shownYear;
				createGrid();
				getInspectionListOfSeletedDate(mSelectedPosition);
			}
			
			// RefreshListAsync sets this flag true after every run, so once a reload has happened
			// each later resume starts another.
			if(CommonUtilities.isNeedToRefreshInspectionList)onRefreshListener();
			
		} catch (Exception e) {
			Timber.tag(TAG);
			Timber.e(e);
			e.printStackTrace();
		}
	}
	
	
	
	
	
	// calendar initializing function 
	
	
	
	
	@SuppressWarnings("deprecation")
	private void initializeCalendar() {
		try {
			
			/* Calendar instance to get the date details  year and month */ 
			_calendar = Calendar.getInstance(Locale.getDefault());
			// Calendar.MONTH is zero-based, so 1 is added to keep month in 1 to 12.
			month = _calendar.get(Calendar.MONTH) + 1;
			year = _calendar.get(Calendar.YEAR);
			int date = _calendar.get(Calendar.DATE);
			
			prevMonth = (ImageView) this.findViewById(R.id.prevMonth);
			
			
			/* currentMonth */  
			currentMonth = (Button) this.findViewById(R.id.currentMonth);
			
			currentMonth.setText(DateFormat.format(dateTemplate, _calendar.getTime()));
				
			
			/* next month */ 
			nextMonth = (ImageView) this.findViewById(R.id.nextMonth);
			
			/* calendar view */
			calendarView = (GridView) this.findViewById(R.id.calendar);
			
			mEventsList =  (ListView) findViewById(R.id.EventsList);
			mEventsList.setItemsCanFocus(true);
			
			// Set on Click Listener on Previous and Next Month 
			prevMonth.setOnClickListener(this);
			nextMonth.setOnClickListener(this);
			
			// setting the theme background colour
			String color = preferenceWrapper.getCurrentUser().getTheme();
			
			// An empty theme keeps the layout colours; Color.parseColor throws on an unparseable
			// string, which skips the rest of this method.
			if(!color.equals("")){
				mEventsList.setBackgroundColor(Color.parseColor(color));
				mNoDataMsgLayout.setBackgroundColor(Color.parseColor(color));
			}
			
			mDateCheck.clear();
			createGrid();
			
			String d,m;
			
			String dayText = String.valueOf(date);
			String monthText = String.valueOf(month);
			
			
			// Builds today's key as MM-dd-yyyy to match stored inspection dates, e.g. day 5 of
			// month 3 gives "03-05-" plus the year.
			if(date < 10)d = "0"+dayText;
			else d = dayText;
			
			if(month < 10)m = "0"+monthText;
			else m = monthText;
			
			String selected = m+"-"+d+"-"+year;
			
			mSelectedInspect = new ArrayList<Inspection>();
			
			mInspect = mData.listAdapterData(email);
			
			for (int i = 0; i < mInspect.size(); i++) {
				
				Log.e("mSelectedInspect",
						"mSelectedInspect "
								+ mInspect.get(i).getDateOfInspection().split(" ")[0] + "  "
								+ selected);
				
				// Only the text before the first space of the stored date is compared, so stored
				// dates must start with MM-dd-yyyy.
				if (mInspect.get(i).getDateOfInspection().split(" ")[0].equals(selected)) {
					Log.v("dates ", "dates "
							+ mInspect.get(i).getDateOfInspection().split(" ")[0] + "  "
							+ selected);
					
					mSelectedInspect.add(mInspect.get(i));
				}
			}
			
			if(!mSelectedInspect.isEmpty()){
				mEventsList.setVisibility(View.VISIBLE);
				mNoDataMsgLayout.setVisibility(View.GONE);
				mListAdapter = new ListAdapter(this, this, mSelectedInspect, mObj, true);
				mEventsList.setAdapter(mListAdapter);
			}else {
				mEventsList.setVisibility(View.GONE);
				mNoDataMsgLayout.setVisibility(View.VISIBLE);
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 
	 * Need to create the Adapter for Grid View
	 * */
	@SuppressWarnings("deprecation")
	private void createGrid() {
		try {
			adapter = new GridCellAdapter(getApplicationContext(), R.id.calendar_day_gridcell, month, year);
			adapter.notifyDataSetChanged();
			calendarView.setAdapter(adapter);
			setGridCellAdapterToDate(month, year);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 
	 * Need to set the Adapter
	 */
	private void setGridCellAdapterToDate(int month, int year) {
		try {
			adapter = new GridCellAdapter(getApplicationContext(), R.id.calendar_day_gridcell, month, year);
			// Moves _calendar to the first of the shown month (zero-based month) so the header
			// shows its name and year.
			_calendar.set(year, month - 1, 1);
			
			currentMonth.setText(DateFormat.format(dateTemplate, _calendar.getTime()));
			
			adapter.notifyDataSetChanged();
			calendarView.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}


	@Override
	public void onClick(View arg0) {
		try {
			
			if (arg0 == mBackLayout) {
				onBackPressed();
			}

			if (arg0 == mProfileLayout) {

				mHelpScreen.setVisibility(View.VISIBLE);
			}

			if (arg0 == prevMonth) {
				// January steps back to December of the previous year.
				if (month <= 1) {
					month = 12;
					year--;
				} else {
					month--;
				}
				
				// Changing month drops the day selection: the list is emptied and
				// mSelectedPosition is -1 so onResume and refreshes do not reselect a cell.
				if(mSelectedInspect != null) mSelectedInspect.clear();
				
				mListAdapter = new ListAdapter(this, this, mSelectedInspect, mObj, true);
				mEventsList.setAdapter(mListAdapter);
				mSelectedPosition = -1;
				createGrid();
				mDateCheck.clear();
			}
			if (arg0 == nextMonth) {
				// December (12) steps to January of the next year.
				if (month > 11) {
					month = 1;
					year++;
				} else {
					month++;
				}
				if(mSelectedInspect != null) mSelectedInspect.clear();
				
				mListAdapter = new ListAdapter(this, this, mSelectedInspect, mObj, true);
				mEventsList.setAdapter(mListAdapter);
				mSelectedPosition = -1;
				createGrid();
				mDateCheck.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	// to get the list of items under clicked date
	public void getInspectionListOfSeletedDate(int pos){
		
		try {

			
			if(mDateCheck != null)mDateCheck.clear();
			
			String seleteddate = list.get(pos);
			String[] Date = seleteddate.split("-");
			
			// Drops the colour part, leaving day, month name and year.
			String D = Date[0]+"-"+Date[2]+"-"+Date[3];
			
			String[] convert = D.split("-");
			String MON = "";
			
			String MonthStr[] = new String[12];
			MonthStr[0] = "January";
			MonthStr[1] = "February";
			MonthStr[2] = "March";
			MonthStr[3] = "April";
			MonthStr[4] = "May";
			MonthStr[5] = "June";
			MonthStr[6] = "July";
			MonthStr[7] = "August";
			MonthStr[8] = "September";
			MonthStr[9] = "October";
			MonthStr[10] = "November";
			MonthStr[11] = "December";
		
			// Maps the month name to 1 to 12; an unmatched name leaves MON empty, so the parse
			// below throws and the shown list stays unchanged.
			for (int i = 0; i < 12; i++) {
				if (convert[1].equals(MonthStr[i]))
					MON = String.valueOf(i + 1);
			}
			
			if(Integer.parseInt(convert[0]) < 10) convert[0] = "0"+convert[0];
			if(Integer.parseInt(MON) < 10) MON = "0"+MON;
			
			mTimeIs = convert[2]+"-"+MON+"-"+convert[0];
			mTimeIs = MON+"/"+convert[0]+"/"+convert[2];
			
			// yyyy-mm-dd
			mSelectedDateToCheckIs = convert[2] + "-" + MON + "-" + convert[0];
			
			String dateFormat = MON + "-" + convert[0] + "-" + convert[2];
			
			// The earlier two assignments are overwritten; mTimeIs ends as yyyy-MM-dd.
			mTimeIs = mSelectedDateToCheckIs;
			
			mSelectedDateIs = dateFormat;
			
			if(mSelectedDateIs.equals(mCurrentDateIs)) mSelectedDateCheck = false;
			
			else mSelectedDateCheck = true;
			
			mSelectedInspect = new ArrayList<Inspection>();
			
			for (int i = 0; i < mInspect.size(); i++) {
				
				if (mInspect.get(i).getDateOfInspection().split(" ")[0].equals(dateFormat)) {
					Log.v("dates ", "dates "
							+ mInspect.get(i).getDateOfInspection().split(" ")[0] + "  "
							+ dateFormat);
					
					mSelectedInspect.add(mInspect.get(i));
				}
			}
			
			// Redraw so getView highlights the chosen cell and resets mSelectedPosition to its
			// position.
			createGrid();
			
			Log.e("mSelectedInspect", "mSelectedInspect " + mSelectedInspect.size());
			
			if(!mSelectedInspect.isEmpty()){
				mEventsList.setVisibility(View.VISIBLE);
				mNoDataMsgLayout.setVisibility(View.GONE);
				mListAdapter = new ListAdapter(this, this, mSelectedInspect, mObj, true);
				mEventsList.setAdapter(mListAdapter);
			}else {
				mEventsList.setVisibility(View.GONE);
				mNoDataMsgLayout.setVisibility(View.VISIBLE);
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * Inflates one dot view and appends it to the given layout.
	 */
	public void InfalteLayout(LayoutInflater inflater , LinearLayout Layout){
		
		View view = inflater.inflate(R.layout.dot, null); 
		Layout.addView(view);
		
	}
	
	// string variables 
	private String mSelectedDateIs ;
 private String mSelectedDateToCheckIs;
	/**
	 * -1 means no cell chosen; otherwise onResume and RefreshListAsync reselect this position.
	 */
	public int mSelectedPosition = -1; private String mCompanyId = "";
	
	
	//grid cell adapter 
	// Inner Class
	public class GridCellAdapter extends BaseAdapter implements OnClickListener {
		private static final int DAY_OFFSET = 1;
		private final String[] months = { "January", "February", "March",
				"April", "May", "June", "July", "August", "September",
				"October", "November", "December" };
		/**
		 * February is 28 here; printMonth adds the leap day.
		 */
		private final int[] daysOfMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30,
				31, 30, 31 };
		private final Context _context;

		private final HashMap<String, Integer> eventsPerMonthMap;
		
		
		private int daysInMonth;
		private int currentDayOfMonth;
		
		
		private int currentWeekDay;

		/**
		 * Day of month is read at construction, so "today" is the day the adapter is built.
		 */
		public GridCellAdapter(Context context, int textViewResourceId,
				int month, int year) {
			super();
			this._context = context;
			
			list = new ArrayList<String>();
			Calendar calendar = Calendar.getInstance();
			setCurrentDayOfMonth(calendar.get(Calendar.DAY_OF_MONTH));
			setCurrentWeekDay(calendar.get(Calendar.DAY_OF_WEEK));
			printMonth(month, year);

			// Find Number of Events
			eventsPerMonthMap = findNumberOfEventsPerMonth(year, month);
			
		}

		public int getCurrentWeekDay() {
			return currentWeekDay;
		}
		public void setCurrentWeekDay(int currentWeekDay) {
			this.currentWeekDay = currentWeekDay;
		}
		
		private String getMonthAsString(int i) {
			return months[i];
		}

		private int getNumberOfDaysOfMonth(int i) {
			return daysOfMonth[i];
		}

		public String getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			Log.e("Days of Month", list.size() + "--");
			return list.size();
		}

		/**
		 * Fills the list with the grid cells of the given month.
		 * 
		 * @param mm month (1-12)
		 * @param yy year
		 */
		private void printMonth(int mm, int yy) {
			try {
				int trailingSpaces = 0;
				int daysInPrevMonth = 0;
				int prevMonth = 0;
				int prevYear = 0;
				int nextMonth = 0;
				int nextYear = 0;

				// Zero-based month index used for the name and day tables.
				int currentMonth = mm - 1;
				
				String currentMonthName = getMonthAsString(currentMonth);
				daysInMonth = getNumberOfDaysOfMonth(currentMonth);

				GregorianCalendar caldr = new GregorianCalendar(yy, currentMonth, 1);

				// Work out the previous and next month and their years.
				if (currentMonth == 11) {
					prevMonth = currentMonth - 1;
					daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
					nextMonth = 0;
					prevYear = yy;
					nextYear = yy + 1;
				} else if (currentMonth == 0) {
					prevMonth = 11;
					prevYear = yy - 1;
					nextYear = yy;
					daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
					nextMonth = 1;
				} else {
					prevMonth = currentMonth - 1;
					nextMonth = currentMonth + 1;
					nextYear = yy;
					prevYear = yy;
					daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
				}

				// Days to leave before the first day of the month; 0 for Sunday.
				int currentWeekDay = caldr.get(Calendar.DAY_OF_WEEK) - 1;
				trailingSpaces = currentWeekDay;

				// Leap-year February gets 29 days, for the shown month and for the preceding one.
				if (caldr.isLeapYear(caldr.get(Calendar.YEAR)) && currentMonth == 1) {
					++daysInMonth;
				}
				if (caldr.isLeapYear(prevYear) && prevMonth == 1) {
					++daysInPrevMonth;
				}

				// Trailing Month days
				for (int i = 0; i < trailingSpaces; i++) {
					list.add(String.valueOf((daysInPrevMonth - trailingSpaces
							+ DAY_OFFSET + i))
							+ "-GREY-" + getMonthAsString(prevMonth) + "-" + prevYear);
				}

				// Current Month Days; today is read now, like the day of month in the constructor, not
				// when the screen was created.
				Calendar today = Calendar.getInstance();
				for (int i = 1; i <= daysInMonth; i++) {
					// Only today's date in the current month and year is marked BLUE.
					if (i == getCurrentDayOfMonth() && currentMonth == today.get(Calendar.MONTH) && yy == today.get(Calendar.YEAR)) {
						list.add(String.valueOf(i) + "-BLUE-" + getMonthAsString(currentMonth) + "-" + yy);
					} else {
						list.add(String.valueOf(i) + "-WHITE-"+ getMonthAsString(currentMonth) + "-" + yy);
					}
				}

				// Leading Month days
				for (int i = 0; i < list.size() % 7; i++) {
					list.add(String.valueOf(i + 1) + "-GREY-" + getMonthAsString(nextMonth)+ "-" + nextYear);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Returns an empty map; events per month are not counted.
		 * 
		 * @param year
		 * @param month
		 *            (1-12)
		 * @return an empty map
		 */
		private HashMap<String, Integer> findNumberOfEventsPerMonth(int year,
				int month) {
			HashMap<String, Integer> map = new HashMap<String, Integer>();

			return map;
		}

		/**
		 * Reuses a row's holder, shows the day number, adds inspection dots once per date, colours
		 * the cell by its marker and tags each view with its position for onClick.
		 */
		@Override
		public View getView(int position, View row, ViewGroup parent) {
			
			
			try {
				
				String[] MonthStr = new String[12];
				MonthStr[0] = "January";
				MonthStr[1] = "February";
				MonthStr[2] = "March";
				MonthStr[3] = "April";
				MonthStr[4] = "May";
				MonthStr[5] = "June";
				MonthStr[6] = "July";
				MonthStr[7] = "August";
				MonthStr[8] = "September";
				MonthStr[9] = "October";
				MonthStr[10] = "November";
				MonthStr[11] = "December";
				
				CalendarViewHolder holder = null;

				if (row != null) {

					holder = (CalendarViewHolder) row.getTag();

				} else {

					holder = new CalendarViewHolder();

					LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					row = inflater.inflate(R.layout.calendar_day_gridcell, parent, false);

					holder.gridcell = (Button) row.findViewById(R.id.calendar_day_gridcell);
					holder.mGridcellLayout = (RelativeLayout) row.findViewById(R.id.calendar_day_gridcell_layout);
					holder.mLayout = (LinearLayout) row.findViewById(R.id.R_Layout);
					
					row.setTag(R.id.calendar_day_gridcell, holder.gridcell);
					row.setTag(R.id.calendar_day_gridcell_layout, holder.mGridcellLayout);
					row.setTag(R.id.R_Layout, holder.mLayout);
					row.setTag(holder);
				}

				holder.gridcell.setOnClickListener(this);
					holder.mGridcellLayout.setOnClickListener(this);
				String[] day_color = list.get(position).split("-");
				String theday = day_color[0];
				String themonth = day_color[2];
				String theyear = day_color[3];

				if ((!eventsPerMonthMap.isEmpty()) && (eventsPerMonthMap != null)) {
					if (eventsPerMonthMap.containsKey(theday)) {
						
					}
				}

				holder.gridcell.setText(theday);
				
				String monthIs = "";
				
				for (int i = 0; i < 12; i++) {
					if (themonth.equals(MonthStr[i]))
						monthIs = String.valueOf(i + 1);
				}
				
				// Zero-pads day and month so the key matches stored MM-dd-yyyy dates, e.g. "7"
				// becomes "07".
				if(Integer.parseInt(theday) < 10)theday = "0"+theday;
				
				if(Integer.parseInt(monthIs) < 10){
					monthIs = "0" + monthIs;
				}
				
				String currentDateIs = monthIs + "-" + theday + "-" + theyear;
				
				// Dots go into holder.mLayout only the first time a date is seen since mDateCheck
				// was last cleared.
				if(!mDateCheck.contains(currentDateIs)){
					
					mDateCheck.add(currentDateIs);
					
					for (int i = 0; i < mInspect.size(); i++) {
						LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						
						Log.e("TAG", mInspect.get(i).getDateOfInspection().split(" ")[0]+"   "+currentDateIs);
						
						if(mInspect.get(i).getDateOfInspection().split(" ")[0].equalsIgnoreCase(currentDateIs)){
							
							View view = inflater.inflate(R.layout.dot, null); 
							ImageView mDotImage = (ImageView)view.findViewById(R.id.mDots);
							
							// Case-insensitive action check: Start is green, Resume blue, any
							// other action red.
							if (mInspect.get(i).getAction()
									.toLowerCase()
									.equals("Start".toLowerCase())) {
								mDotImage.setBackgroundResource(R.drawable.grn_icon);
							} else if (mInspect.get(i).getAction()
									.toLowerCase()
									.equals("Resume".toLowerCase())) {
								mDotImage.setBackgroundResource(R.drawable.blue_icon);

							} else {
								mDotImage.setBackgroundResource(R.drawable.red_icon);
							}
							
							holder.mLayout.addView(view);
							
						}
					}
					
				}
				
				

				// GREY marks neighbouring-month cells, WHITE days of the shown month and BLUE
				// today.
				if (day_color[1].equals("GREY")) {
					holder.gridcell.setTextColor(Color.LTGRAY);
					holder.mGridcellLayout.setBackgroundResource(R.drawable.calendar_border);
				}
				if (day_color[1].equals("WHITE")) {
					holder.gridcell.setTextColor(Color.BLACK);
					holder.mGridcellLayout.setBackgroundResource(R.drawable.calendar_border);
				}
				if (day_color[1].equals("BLUE")) {
					holder.gridcell.setTextColor(Color.WHITE);
					holder.mGridcellLayout.setBackgroundColor(Color.parseColor("#4E90BD"));
				}
				
				Log.e("Selected Date", mSelectedDateIs +"  "+currentDateIs);
				
				// The selection colour is applied after the marker colour so it wins, and the
				// position is kept for later reselection.
				if(mSelectedDateCheck && mSelectedDateIs.equals(currentDateIs)){
					holder.mGridcellLayout.setBackgroundColor(Color.parseColor("#BDBDBD"));
					 mSelectedPosition = position;
				}
				
				// onClick reads these Integer tags to learn which cell was tapped.
				holder.gridcell.setTag(position);
				holder.mGridcellLayout.setTag(position);
				holder.mLayout.setTag(position);

			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return row;
		}

		@Override
		public void onClick(View arg0) {
			
			// Position set as the tag in getView; it indexes the current list.
			int pos = (Integer) arg0.getTag();
			
			 mSelectedPosition = pos;
			
			getInspectionListOfSeletedDate(pos);
			
		}

		public int getCurrentDayOfMonth() {
			return currentDayOfMonth;
		}

		private void setCurrentDayOfMonth(int currentDayOfMonth) {
			this.currentDayOfMonth = currentDayOfMonth;
		}

		public long getItemId(int position) {
			return position;
		}
	};

	
	/**
	 * Holds a cell's day button, background layout and dot container so recycled rows skip
	 * findViewById.
	 */
	static class CalendarViewHolder {

		protected Button gridcell;
		protected RelativeLayout mGridcellLayout;
		protected LinearLayout mLayout;

	}
	
	
	/**
	 * Shared by the activity and GridCellAdapter; replaced by each new adapter and read by
	 * getInspectionListOfSeletedDate.
	 */
	private List<String> list;
	
	
	/**
	 * The system back key does nothing unless the back label's touch set isBackPressed; the flag
	 * is reset after finishing.
	 */
	@Override
	public void onBackPressed() {
		if(isBackPressed){
			super.onBackPressed();
			isBackPressed=false;	
					}
		
	}
	

	
	
	
	/**
	 * Shows the bottom Download/View/Cancel menu; each of its buttons hides it again.
	 */
	public void openCustomMenu(){
		try {
			
			mBottomMenuLayout.setVisibility(View.VISIBLE);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Request 1 with OK after a resumed item updates that item's action in the database and
	 * reloads; request 21 with OK only reloads.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if(requestCode == 1){
				if(resultCode == RESULT_OK){
					if(CommonUtilities.isItemResumed){
						CommonUtilities.isItemResumed = false;
						Log.e("intent", "ListId" + data.getStringExtra("ListId"));
						Log.e("intent", "CustomId" + data.getStringExtra("CustomId"));
						Log.e("intent", "CustonTitle" + data.getStringExtra("CustonTitle"));
						String mListID = data.getStringExtra("ListId");
						String CustomId = data.getStringExtra("CustomId");
						String CustonTitle = data.getStringExtra("CustonTitle");

						RefreshListAsync refreshlist = new RefreshListAsync(mListID, CustomId, CustonTitle);
						// From Honeycomb executeOnExecutor runs the task on the shared pool; older
						// versions use execute.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
							refreshlist.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						else
							refreshlist.execute();
					}
				}


			}
			else if(requestCode == 21){
				if(resultCode == RESULT_OK){
					onRefreshListener();
				}

			}

			// The resumed-item flag is cleared for every result so it cannot carry over to the
			// next one.
			if(CommonUtilities.isItemResumed)CommonUtilities.isItemResumed = false;

		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	@Override
	public void onRefreshListener() {
		try {
			
			RefreshListAsync refreshlist = new RefreshListAsync();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				refreshlist.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				refreshlist.execute();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Optionally updates one item's action, then reloads all inspections for the email in the
	 * background and swaps them in on the UI thread.
	 */
	public class RefreshListAsync extends AsyncTask<Void, Void, Void>{
		String mListID = "", CustomId = "", CustonTitle = "";
		List<Inspection> mLoaded = new ArrayList<Inspection>();
		
		public RefreshListAsync(){
			
		}
		
		public RefreshListAsync(String ListID, String customId, String title){
			mListID = ListID;
			CustomId = customId;
			CustonTitle = title;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				
				// The database is touched only when a list id was given, i.e. via the
				// three-argument constructor.
				if(mListID != null && !mListID.equals("")){
					mDb.open();
					mDb.UpdateAction(mListID, CustomId, CustonTitle);
					mDb.close();
				}
				
				Log.e("onRefreshListener", "InspectionList");
				
				
				
				// The grid reads mInspect on the UI thread, so the list loaded here replaces it only
				// in onPostExecute.
				mData = new GetInspectionListData(InspectionCalendar.this);
				mLoaded = mData.listAdapterData(email);
				
				Log.e("ACTION Size", mLoaded.size()+"--");
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			try {
				
				// The old list is replaced only here, on the UI thread, so getView never sees a
				// half-filled list.
				if(mInspect != null)mInspect.clear();
				mInspect = mLoaded;
				
				// Re-filters the chosen day's list from the fresh data and redraws the grid.
				if(mSelectedPosition!=-1){
					getInspectionListOfSeletedDate(mSelectedPosition);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			 // Set after every run, success or failure.
			 CommonUtilities.isNeedToRefreshInspectionList = true;
		}

	}




	
}
