/*
 * Checks the money-transfer screen's phonebook and call-log pickers against in-memory content
 * providers registered under the contacts and call-log authorities. Each provider answers every
 * query with the same two rows in insertion order, whatever the projection, selection or sort. The
 * tests check the dialog's list and its filter, and that picking an entry puts the ten-digit
 * number in the mobile field.
 */
package com.mobile.bonrix.harsrecharge;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PickersTest extends RunningApp {

    // The device's providers, as the device would hold them (the host's part)
    public abstract static class DeviceRows extends ContentProvider {
        /**
         * Builds a fresh cursor on every call, so each query starts at the first row.
         */
        abstract MatrixCursor rows();

        /**
         * True marks the provider as loaded.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Projection, selection and order are ignored.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return rows(); }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    public static class Contacts extends DeviceRows {
        @Override MatrixCursor rows() {
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
            cursor.addRow(new Object[]{"Ravi Patel", "+91 98765-43210"});
            cursor.addRow(new Object[]{"Anita Desai", "9123456789"});
            return cursor;
        }
    }

    public static class Calls extends DeviceRows {
        @Override MatrixCursor rows() {
            // The assertions expect type "1" to show as INCOMING and "2" as OUTGOING.
            MatrixCursor cursor = new MatrixCursor(new String[]{CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION});
            cursor.addRow(new Object[]{"+919876543210", "1", "1762160000000", "30"});
            cursor.addRow(new Object[]{"9123456789", "2", "1762170000000", "12"});
            return cursor;
        }
    }

    @Test
    public void picksTheMobileFromContacts() {
        // The contacts provider's authority, so the picker's phone queries land here.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        open(R.id.btn_moneytransfer);
        click(activity.findViewById(R.id.btn_phonebook));
        Dialog dialog = dialog();
        ListView list = dialog.findViewById(R.id.ListView01);
        assertEquals(2, list.getAdapter().getCount());
        // An item is the name, a newline and the number as stored.
        assertEquals("Ravi Patel\n+91 98765-43210", list.getAdapter().getItem(0));

        type(dialog.findViewById(R.id.EditText01), "Ani");
        // Filtering may finish after typing, so the test waits for one match and then for both
        // again.
        waitFor("the filtered contacts", () -> list.getAdapter().getCount() == 1);
        type(dialog.findViewById(R.id.EditText01), "");
        waitFor("all contacts", () -> list.getAdapter().getCount() == 2);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The first contact's number is expected with its +91 prefix, space and dash removed.
        assertEquals("9876543210", text(activity.findViewById(R.id.container), R.id.et_mobile));
    }

    @Test
    public void picksTheMobileFromTheCallLog() {
        Robolectric.setupContentProvider(Calls.class, CallLog.AUTHORITY);
        open(R.id.btn_moneytransfer);
        click(activity.findViewById(R.id.btn_calllog));
        ListView list = dialog().findViewById(R.id.ListView01);
        assertEquals(2, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        // The row shows the number as stored, prefix included.
        assertEquals("+919876543210", text(row, R.id.textphone));
        assertEquals("INCOMING", text(row, R.id.texttype));
        // Both sides use Date.toString of the same milliseconds, so they match in any time zone.
        assertEquals(new java.util.Date(1762160000000L).toString(), text(row, R.id.textdate));
        assertEquals("OUTGOING", text(list.getAdapter().getView(1, null, list), R.id.texttype));

        // A click on the row's layout picks the entry; the mobile field gets the number without
        // its +91 prefix.
        click(row.findViewById(R.id.LinearLayout01));
        assertEquals("9876543210", text(activity.findViewById(R.id.container), R.id.et_mobile));
    }
}
