/*
 * Drives the app from its home screen: it checks the permissions asked for at start, opens the
 * money-transfer screen and checks its views and the sign-in values that were saved, then goes
 * back and opens the credit list.
 */
package com.mobile.bonrix.harsrecharge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.mobile.bonrix.harsrecharge.fragments.CreditlistFragment;
import com.mobile.bonrix.harsrecharge.fragments.DMTValidateFragment;
import com.mobile.bonrix.harsrecharge.fragments.HomeFragment;
import com.mobile.bonrix.harsrecharge.utils.AppUtils;

import org.junit.Test;

public class StartTest extends RunningApp {

    @Test
    public void signsInOnHomeAndOpensMoneyTransferAndCreditList() {
        assertTrue(screen() instanceof HomeFragment);
        // assertArrayEquals compares element by element, so the last permission request must ask
        // for contacts first and call log second.
        assertArrayEquals(new String[]{android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.READ_CALL_LOG},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        open(R.id.btn_moneytransfer);
        assertTrue(screen() instanceof DMTValidateFragment);
        assertEquals("Money Transfer", activity.getTextViewToolBarTitle().getText().toString());
        for (int id : new int[]{R.id.et_mobile, R.id.btn_validate, R.id.btn_phonebook, R.id.btn_calllog, R.id.dmtbtntranslist}) {
            assertNotNull(activity.findViewById(id));
        }
        // The retailer's mobile and PIN are kept in static AppUtils fields, and the mobile is also
        // kept in the "NewPref" preferences; all three must hold the values used at sign-in.
        assertEquals("9000000001", AppUtils.RECHARGE_REQUEST_MOBILENO);
        assertEquals("1234", AppUtils.RECHARGE_REQUEST_PIN);
        assertEquals("9000000001", activity.getSharedPreferences("NewPref", Context.MODE_PRIVATE).getString("mobile", null));

        // Pops the money-transfer screen so that the next open starts again from the screen below
        // it.
        activity.getSupportFragmentManager().popBackStackImmediate();
        open(R.id.btn_creditlist);
        assertTrue(screen() instanceof CreditlistFragment);
        // The test waits instead of asserting at once, because the list's adapter may be set after
        // the screen appears.
        waitFor("the credit rows", () -> ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.rv_Debit)).getAdapter() != null);
    }
}
