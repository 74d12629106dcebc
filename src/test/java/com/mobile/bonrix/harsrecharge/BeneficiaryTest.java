/*
 * Drives the beneficiary screens end to end against the local recharge server: a verified
 * customer's list and limits, adding a beneficiary confirmed by OTP, opening an unverified
 * customer's wallet by OTP before adding one, and the add form's validation toasts field by field.
 * Helpers from RunningApp sign in, type, click and wait.
 */
package com.mobile.bonrix.harsrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import com.mobile.bonrix.harsrecharge.fragments.BenifiListFragment;
import com.mobile.bonrix.harsrecharge.fragments.DMTAddBenificeryFragment1;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BeneficiaryTest extends RunningApp {

    @Test
    public void listsBeneficiariesWithTheirLimit() {
        validate(VERIFIED);
        waitForRows(2);
        // The limit button is read through its static field; consumed and remaining amounts are
        // expected on two lines with the rupee sign.
        assertEquals("Consumed Balance = \u20B93000\nRemaining Balance = \u20B922000", BenifiListFragment.btn_limit.getText().toString());
        View verified = row(0);
        assertEquals("Meena Shah 9822000001 30012345678 SBIN0000300 State Bank of India Verified", rowText(verified));
        // Only the verified row's transfer button is expected enabled.
        assertTrue(verified.findViewById(R.id.btntransfer).isEnabled());
        View unverified = row(1);
        assertEquals("Unverified", text(unverified, R.id.tv_benverify11));
        assertFalse(unverified.findViewById(R.id.btntransfer).isEnabled());
    }

    @Test
    public void addsBeneficiaryVerifiedByOtp() {
        validate(VERIFIED);
        waitForRows(2);
        addBeneficiary(VERIFIED);
        // The list grows from two to three rows, and the new beneficiary comes last.
        waitForRows(3);
        assertEquals("Asha Kumar 9811100000 111222333 HDFC0000001 HDFC Bank Verified", rowText(row(2)));
    }

    @Test
    public void walletOpenedByOtpCanAddBeneficiary() {
        validate(UNVERIFIED);
        // Validating an unverified customer sends an OTP, and the toast appears before the OTP
        // dialog is filled.
        waitForToast("Otp Resent successfully");
        type(dialog().findViewById(R.id.edtotp), server.otpSentTo(UNVERIFIED));
        click(dialog().findViewById(R.id.btnotpsend));
        // After the OTP the new wallet has no beneficiaries, so the empty-list toast shows.
        waitForToast("No Data Found..!");

        addBeneficiary(UNVERIFIED);
        waitForRows(1);
        assertEquals("Verified", text(row(0), R.id.tv_benverify11));
    }

    @Test
    public void eachEmptyFieldHasItsToastInOrder() {
        validate(VERIFIED);
        waitForRows(2);
        click(activity.findViewById(R.id.btn_addbenificiary));
        // The bank spinner fills in the background; four entries mean the bank list has arrived.
        waitFor("the banks", () -> ((Spinner) activity.findViewById(R.id.spinner_bankname)).getCount() == 4);
        int[] fields = {R.id.et_mobile, R.id.et_benificiaryname, R.id.et_benificiarylastname, R.id.et_accountnumber, R.id.et_ifsc, R.id.et_benmobile};
        String[] toasts = {"Valid mobile number", "Valid benificiary First name", "Valid benificiary Last name", "Valid account number", "Valid ifsc", "Valid benificiary number"};
        for (int field : fields) {
            type(activity.findViewById(field), "");
        }
        // With all six fields empty, each submit shows the toast of the first field still empty;
        // typing "1" into it moves the next submit on. The first submit gives "Valid mobile
        // number", the second, after the mobile gets "1", "Valid benificiary First name", so the
        // toasts follow the order the form checks.
        for (int i = 0; i < fields.length; i++) {
            click(activity.findViewById(R.id.btn_submit));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            type(activity.findViewById(fields[i]), "1");
        }
    }

    private void addBeneficiary(String customer) {
        click(activity.findViewById(R.id.btn_addbenificiary));
        assertTrue(screen() instanceof DMTAddBenificeryFragment1);
        Spinner banks = activity.findViewById(R.id.spinner_bankname);
        waitFor("the banks", () -> banks.getCount() == 4);
        // Choosing the bank at index 2 is expected to fill the IFSC field by itself.
        banks.setSelection(2);
        waitFor("the bank's IFSC", () -> text(activity.findViewById(R.id.container), R.id.et_ifsc).equals("HDFC0000001"));
        type(activity.findViewById(R.id.et_benificiaryname), "Asha");
        type(activity.findViewById(R.id.et_benificiarylastname), "Kumar");
        type(activity.findViewById(R.id.et_accountnumber), "111222333");
        type(activity.findViewById(R.id.et_benmobile), "9811100000");
        click(activity.findViewById(R.id.btn_submit));
        // The latest dialog may be an older or closed one, so it must be showing and hold the OTP
        // field.
        waitFor("the OTP dialog", () -> dialog() != null && dialog().findViewById(R.id.edtotp) != null && dialog().isShowing());
        type(dialog().findViewById(R.id.edtotp), server.otpSentTo(customer));
        click(dialog().findViewById(R.id.btnotpsend));
        waitForToast("Beneficiary verified successfully");
        // A verified OTP returns to the list screen.
        assertTrue(screen() instanceof BenifiListFragment);
    }

    /**
     * Joins the six fields with single spaces in a fixed order: name, number, account, IFSC, bank,
     * status.
     */
    private static String rowText(View row) {
        StringBuilder out = new StringBuilder();
        for (int id : new int[]{R.id.tv_name, R.id.tv_number, R.id.tv_accnumber, R.id.tv_ifsc, R.id.tv_accnoBank, R.id.tv_benverify11}) {
            out.append(out.length() == 0 ? "" : " ").append(text(row, id));
        }
        return out.toString();
    }
}
