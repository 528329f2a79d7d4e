/*
 * Holds app-wide constants, a broadcast helper, mutable static state shared between screens, and
 * the fixed item checklist for the standard template. displayMessage sends a broadcast that any
 * receiver registered for DISPLAY_MESSAGE_ACTION can read from the "message" extra. The static
 * activity references let one screen finish others; AddComments reads them after a completed
 * inspection. The area method maps an area name to its default list of items to inspect.
 */
package com.valdelix;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valdelix.activities.InspectionTypeList;
import com.valdelix.activities.NumberOfAreas;
import com.valdelix.activities.PropertyLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * All members are static, so callers use the class directly rather than through an instance.
 */
public final class CommonUtilities {

    public static final String TENANT_USER_TYPE = "Tenant";

    public static final String SERVER_URL = null;

    // Google project id
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Tag used on log messages.
     */
    public static final String TAG = "GCMDemo";

    /**
     * The action and extra key must match the ones used by the receiver that shows the message.
     */
    static final String DISPLAY_MESSAGE_ACTION = "com.google.android.gcm.demo.app.DISPLAY_MESSAGE";

    static final String EXTRA_MESSAGE = "message";

    /**
     * Public and non-final, so any code in the process can read or overwrite it.
     */
    public static String MESSAGE_RECIEVED = "";

    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        Log.d("the message", message);
        intent.putExtra(EXTRA_MESSAGE, message);
        // The broadcast goes to every receiver registered for this action, not to one chosen
        // component.
        context.sendBroadcast(intent);
    }

    public static boolean isNeedToRefreshInspectionList;

    /**
     * These three references point at live screens so that another screen can call finish() on
     * them. They stay null until assigned, which is why AddComments null-checks each one before
     * finishing it.
     */
    public static NumberOfAreas sNumberOfAreas;

    public static InspectionTypeList sInspectionTypeList;

    public static PropertyLayout sPropertyLayout;


    public static boolean isItemResumed;



    /* standard template only: get the items of the given area */
    public static ArrayList<String> getCorrespondingPropertyItemsOfAreaFroStandardTemplateOnly(String area) {

        // Starts empty so that a null area, which makes equalsIgnoreCase throw, falls through the
        // catch and yields an empty list.
        List<String> Items = new ArrayList<String>();

        try {
            // Names are matched ignoring case, so "kitchen" and "KITCHEN" both select the 12-item
            // kitchen list.
            if (area.equalsIgnoreCase("Bathroom")) {
                String[] itemString = new String[]{"Doors & Locks", "Walls & Ceilings", "Floor/Coverings", "Windows & Locks",
                        "Lights & Power Points", "Bath/Shower & Taps", "Basin, Cabinet Vanity & Mirror", "Toilet & Toilet Roll Holder",
                        "Heating/Exhaust Fan"};
                Items = Arrays.asList(itemString);
            } else if (area.equalsIgnoreCase("Bedroom")) {
                String[] itemString = new String[]{"Doors & Locks", "Walls & Ceilings", "Floor/Coverings", "Windows & Locks",
                        "Blinds/Curtains", "Lights & Power Points", "Built-ins/Mirrors", "Smoke Alarms"};
                Items = Arrays.asList(itemString);
            } else if (area.equalsIgnoreCase("Dining Area")) {
                String[] itemString = new String[]{"Doors & Locks", "Walls & Ceilings", "Floor/Coverings", "Windows & Locks",
                        "Blinds/Curtains", "Lights & Power Points", "Smoke Alarms"};
                Items = Arrays.asList(itemString);
            } else if (area.equalsIgnoreCase("Entrance")) {
                String[] itemString = new String[]{"Doors & Locks", "Walls & Ceilings", "Floor/Coverings", "Windows & Locks",
                        "Lights & Power Points"};
                Items = Arrays.asList(itemString);
            } else if (area.equalsIgnoreCase("Garage/Carport")) {
                String[] itemString = new String[]{"Doors & Locks", "Walls & Ceilings", "Floor/Coverings", "Windows & Locks",
                        "Lights & Power Points", "Shelving/Workbench", "Smoke Alarms"};
                Items = Arrays.asList(itemString);
            } else if (area.equalsIgnoreCase("Kitchen")) {
                String[] itemString = new String[]{"Doors & Locks", "Walls & Ceilings", "Floor/Coverings", "Windows & Locks",
                        "Lights & Power Points", "Cupboards/Drawers/Bench Tops", "Sink/Taps/Spouts", "Stove/Hobs/Griller",
                        "Refrigerator", "Microwave", "Dishwasher", "Smoke Alarms"};
                Items = Arrays.asList(itemString);
            } else if (area.equalsIgnoreCase("Laundry")) {
                String[] itemString = new String[]{"Doors & Locks", "Walls & Ceilings", "Floor/Coverings", "Windows & Locks",
                        "Lights & Power Points", "Wash Tubs, Taps & Spouts", "Washer", "Dryer"};
                Items = Arrays.asList(itemString);
            } else if (area.equalsIgnoreCase("Living Room")) {
                String[] itemString = new String[]{"Doors & Locks", "Walls & Ceilings", "Floor/Coverings", "Windows & Locks",
                        "Lights & Power Points", "Blinds/Curtains", "Smoke Alarms"};
                Items = Arrays.asList(itemString);
            } else if (area.equalsIgnoreCase("Outside Area")) {
                // Outside Area is the only list that does not start with the shared indoor items
                // such as Doors & Locks.
                String[] itemString = new String[]{"Lawn/Garden", "Gates/Fences", "External Walls", "External Lights",
                        "Gutters & Downpipes", "Balcony/Porch, Doors & Locks"};
                Items = Arrays.asList(itemString);
            } else {
                // Any other non-null name, for example "Study", gets the same five generic items
                // as Entrance.
                String[] itemString = new String[]{"Doors & Locks", "Walls & Ceilings", "Floor/Coverings", "Windows & Locks",
                        "Lights & Power Points"};
                Items = Arrays.asList(itemString);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Arrays.asList returns a fixed-size view, so copying it into a new ArrayList lets callers
        // add or remove items without an UnsupportedOperationException.
        return new ArrayList<>(Items);

    }



}
