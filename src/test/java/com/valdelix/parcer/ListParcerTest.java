/*
 * Checks that parsing an XML feed of inspections stores one Inspection row for each, with tenant
 * fields taken only from that inspection's own element. inspection builds one element with fixed
 * fields and a tenant fragment spliced in.
 */
package com.valdelix.parcer;

import static org.junit.Assert.assertEquals;

import com.valdelix.Flow;
import com.valdelix.utils.SharedPreferenceWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ListParcerTest {

    static String inspection(String listId, String tenant) {
        // The tenant fragment sits between OwnerName and PropertyAddress, and the listID also
        // numbers the street address.
        return "<Inspection><Action>Start</Action><listID>" + listId + "</listID><OwnerName>Ann Lee</OwnerName>"
                + tenant + "<PropertyAddress>" + listId + " Bay Street</PropertyAddress><City>Sydney</City>"
                + "<State>NSW</State><Country>Australia</Country><PostalCode>2000</PostalCode>"
                + "<DateOfInspection>12-14-2026 10:30</DateOfInspection><meridian>AM</meridian>"
                + "<PropertyName>Flat</PropertyName><PropertyTypeId> </PropertyTypeId><PropertyType> </PropertyType>"
                + "<MapDetail>0,0</MapDetail><AreaLayOuts> </AreaLayOuts><KeyAlarmCode>N/A</KeyAlarmCode></Inspection>";
    }

    @Test
    public void eachInspectionGetsOnlyItsOwnTenantFields() {
        // The user's email is set before parsing.
        new SharedPreferenceWrapper(RuntimeEnvironment.getApplication()).setUserEmail(Flow.EMAIL);
        String feed = "<Inspections>"
                + inspection("1", "<TenantName>Tom Becker</TenantName><TenantPhone>0412 555 303</TenantPhone>")
                + inspection("2", "<TenantName>Mia Costa</TenantName>")
                + inspection("3", "<TenantName>Ben Carter</TenantName><TenantPhone></TenantPhone>")
                + "</Inspections>";
        new ListParcer(null, RuntimeEnvironment.getApplication())
                .parse(new ByteArrayInputStream(feed.getBytes(StandardCharsets.UTF_8)));

        // Inspection 2 has no TenantPhone and must store null, not the phone left over from
        // inspection 1. Inspection 3's empty element stores an empty string.
        assertEquals(Arrays.asList("1 Tom Becker 0412 555 303", "2 Mia Costa -", "3 Ben Carter "), Flow.column(
                "select listID || ' ' || TenantName || ' ' || ifnull(TenantPhone, '-') from Inspection order by listID"));
    }
}
