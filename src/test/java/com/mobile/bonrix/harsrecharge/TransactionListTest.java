/*
 * Checks the money-transfer history dialog. It opens with today's date in both date fields and
 * reports no data for that range. After a date range is typed and submitted, it lists six
 * transfers, one for each status, each showing the transfer's details.
 */
package com.mobile.bonrix.harsrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TransactionListTest extends RunningApp {

    @Test
    public void listsTheRetailersTransfersBetweenDates() {
        open(R.id.btn_moneytransfer);
        click(activity.findViewById(R.id.dmtbtntranslist));
        Dialog dialog = dialog();
        // This is the same yyyy-MM-dd form the dialog fills in, so the prefilled text can be
        // compared as a plain string.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, text(dialog.getWindow().getDecorView(), R.id.edtStartDTdmr));
        assertEquals(today, text(dialog.getWindow().getDecorView(), R.id.edtEndDTdmr));
        waitForToast("Data Not Available.");

        // Clears the toasts recorded so far, so the later count of zero covers only the submit
        // with the typed dates.
        ShadowToast.reset();
        type(dialog.findViewById(R.id.edtStartDTdmr), "2025-11-03");
        type(dialog.findViewById(R.id.edtEndDTdmr), "2025-11-07");
        click(dialog.findViewById(R.id.btnSubmitdmr));
        ListView list = dialog.findViewById(R.id.lazyListdmr);
        waitFor("the transfers", () -> list.getAdapter().getCount() == 6);
        assertTrue(text(rowOf(list, 0), R.id.transTarget1).startsWith("03 Nov 2025 09:30:00\nFrom: IMPS2\nStatus: Success\n"
                + "Sender Mobile: 9876500001\nAmount: 1500\nName: MEENA SHAH\nRecipient Mobile: 9822000001\n"
                + "Bank: STATE BANK OF INDIA (SBIN0000300)\nAcc: 30012345678 (IMPS)\n"));
        assertEquals(0, ShadowToast.shownToastCount());

        // Rows 0 to 5 are expected in exactly this status order.
        String[] statuses = {"Success", "Fail", "Response Awaited/Initiated", "Refund Pending", "Refunded", "Request Rejected"};
        for (int i = 0; i < statuses.length; i++) {
            View row = rowOf(list, i);
            assertTrue(text(row, R.id.transTarget1).contains("\nStatus: " + statuses[i] + "\n"));
            // Only the sixth row, "Request Rejected", hides the imagechkst view; each other status
            // shows it.
            assertEquals(i == 5 ? View.GONE : View.VISIBLE, row.findViewById(R.id.imagechkst).getVisibility());
        }
    }

    /**
     * With a null convertView the adapter builds a fresh row, so any position can be read whether
     * or not the ListView has laid it out.
     */
    private static View rowOf(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
