/*
 * Covers sending money to a verified beneficiary. openTransfer validates the verified customer,
 * waits for two beneficiary rows and opens the first row's transfer dialog, which the other
 * helpers then use. transfer types an amount and PIN, clicks proceed and returns the toast that
 * click showed. infoAndBackToList reads the summary dialog, dismisses it and waits until the
 * list's limit button shows the new balances. The tests check the charge hint, a single transfer,
 * the split of a large amount and the refusals that send nothing.
 */
package com.mobile.bonrix.harsrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.mobile.bonrix.harsrecharge.fragments.BenifiListFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TransferTest extends RunningApp {

    /**
     * Set by openTransfer, which each test calls first; the other helpers read it and would fail
     * on null otherwise.
     */
    private Dialog transferDialog;

    private void openTransfer() {
        validate(VERIFIED);
        waitForRows(2);
        click(row(0).findViewById(R.id.btntransfer));
        transferDialog = dialog();
        transferDialog.findViewById(R.id.dmtedtamnt_dialog).requestFocus();
    }

    private void waitForCharge(String charge) {
        // The charge is shown as the hint of the second amount field, not its text. A missing hint
        // becomes "null" here, which never equals a charge, so the wait simply continues.
        waitFor("the charge " + charge, () -> charge.equals(String.valueOf(((TextView) transferDialog.findViewById(R.id.dmtedtamnt_dialog2)).getHint())));
    }

    private String transfer(String amount, String pin) {
        type(transferDialog.findViewById(R.id.dmtedtamnt_dialog), amount);
        type(transferDialog.findViewById(R.id.dmtedtamnt_cusnum), pin);
        // Reset just before the click, so the returned text can only come from this click's toast
        // and not from an earlier one.
        ShadowToast.reset();
        click(transferDialog.findViewById(R.id.dmtbtntfrproceed_dialog));
        return ShadowToast.getTextOfLatestToast();
    }

    private String infoAndBackToList(String limit) {
        waitFor("the Info summary", () -> dialog().findViewById(R.id.textViewmsg1) != null);
        Dialog info = dialog();
        String summary = text(info.getWindow().getDecorView(), R.id.textViewmsg1);
        click(info.findViewById(R.id.BTN_OK1));
        assertTrue(screen() instanceof BenifiListFragment);
        // btn_limit is a static field of BenifiListFragment. The wait ends only when its text
        // equals the expected consumed/remaining pair.
        waitFor("the new limit", () -> BenifiListFragment.btn_limit.getText().toString().equals(limit));
        return summary;
    }

    @Test
    public void transfersToVerifiedBeneficiary() {
        openTransfer();
        type(transferDialog.findViewById(R.id.dmtedtamnt_dialog), "500");
        click(transferDialog.findViewById(R.id.btn_calculate));
        // 12 is 1 percent of 1200, while 1 percent of 500 would be 5, so 500 is expected to get a
        // charge of 10. The second charge is expected after typing alone, without another click on
        // calculate.
        waitForCharge("10");
        type(transferDialog.findViewById(R.id.dmtedtamnt_dialog), "1200");
        waitForCharge("12");

        type(transferDialog.findViewById(R.id.dmtedtamnt_cusnum), "1234");
        transferDialog.findViewById(R.id.dmtbtntfrproceed_dialog).performClick();
        // the click returns before the server answers: the request doesn't hold the main thread
        assertEquals(View.VISIBLE, transferDialog.findViewById(R.id.lineProgress).getVisibility());
        // Consumed 4200 and remaining 20800 after 1200 mean the customer started at 3000 consumed
        // and 22000 remaining. That is the same 22000 the refusal test quotes.
        String summary = infoAndBackToList("Consumed Balance = \u20B94200\nRemaining Balance = \u20B920800");
        assertTrue(summary, summary.matches("Transfer Total Amount = 1200\n-+\n0\\). Transfer Amount = Rs.1200 \\[Transaction Successful-IP\\d+]"));
    }

    @Test
    public void splitsIntoFiveThousandsWithTheRemainderLast() {
        openTransfer();
        // 12000 is expected to go out in parts of at most 5000, namely 5000, 5000 and the
        // remaining 2000. The limits move by the whole 12000, from 3000/22000 to 15000/10000.
        transfer("12000", "1234");
        String summary = infoAndBackToList("Consumed Balance = \u20B915000\nRemaining Balance = \u20B910000");
        String[] parts = summary.split("\n-+\n");
        // Splitting on the dashed line gives the total line plus the three parts, hence four.
        assertEquals(4, parts.length);
        assertTrue(parts[1].startsWith("0). Transfer Amount = Rs.5000 [Transaction Successful"));
        assertTrue(parts[2].startsWith("1). Transfer Amount = Rs.5000 [Transaction Successful"));
        assertTrue(parts[3].startsWith("2). Transfer Amount = Rs.2000 [Transaction Successful"));
    }

    @Test
    public void refusesWhatTheRulesForbidAndSendsNothing() {
        openTransfer();
        assertEquals("Valid amount", transfer("", "1234"));
        assertEquals("Valid Pin", transfer("1000", ""));
        // 22001 is one rupee over the remaining 22000.
        assertEquals("Your remaining transfer amount limit is Rs: 22000, Please enter valid amount.", transfer("22001", "1234"));
        // The charge for the refused amount is still shown: 1 percent of 22001 is 220.01, which
        // rounds up to 221.
        waitForCharge("221");
        // With no Info summary open, none of the three attempts was sent.
        assertNull("no Info summary", dialog().findViewById(R.id.textViewmsg1));
    }
}
