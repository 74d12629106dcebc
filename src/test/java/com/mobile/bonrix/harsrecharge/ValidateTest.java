/*
 * Checks where validating a customer's mobile number leads. A verified customer reaches the
 * beneficiary list. An unverified one gets an OTP dialog, checked against the code the test server
 * recorded through otpSentTo. An unknown one is offered registration with the number carried over.
 * A wrong retailer PIN leaves the validate screen with the server's message, and a number of the
 * wrong length is refused before any request.
 */
package com.mobile.bonrix.harsrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.mobile.bonrix.harsrecharge.fragments.BenifiListFragment;
import com.mobile.bonrix.harsrecharge.fragments.DMTRegistrationFragment;
import com.mobile.bonrix.harsrecharge.fragments.DMTValidateFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ValidateTest extends RunningApp {

    @Test
    public void verifiedCustomerGoesToBeneficiaries() {
        validate(VERIFIED);
        waitFor("the beneficiary screen", () -> screen() instanceof BenifiListFragment);
        waitForRows(2);
    }

    @Test
    public void unverifiedCustomerOpensWalletWithOtp() {
        validate(UNVERIFIED);
        waitForToast("Otp Resent successfully");
        Dialog otpDialog = dialog();
        click(otpDialog.findViewById(R.id.btnotpsend));
        // The empty OTP field is refused at once, since the toast is read without waiting.
        assertEquals("Please Enter Valid OTP", ShadowToast.getTextOfLatestToast());

        // Keeps the first code. The cancel button then triggers a resend, as the repeated resend
        // toast shows.
        String firstOtp = server.otpSentTo(UNVERIFIED);
        ShadowToast.reset();
        click(otpDialog.findViewById(R.id.btnotpcancel));
        waitForToast("Otp Resent successfully");
        // Types a six-digit code chosen to differ from the first OTP, and expects it to be
        // rejected.
        type(otpDialog.findViewById(R.id.edtotp), firstOtp.equals("000000") ? "111111" : "000000");
        click(otpDialog.findViewById(R.id.btnotpsend));
        waitForToast("Otp not verify");

        // After the resend, the latest code texted to this mobile is the one expected to verify.
        type(otpDialog.findViewById(R.id.edtotp), server.otpSentTo(UNVERIFIED));
        click(otpDialog.findViewById(R.id.btnotpsend));
        waitForToast("Otp verify successfully, Wallet opened successfully.");
        assertTrue(screen() instanceof BenifiListFragment);
        // The newly opened wallet's beneficiary list is expected to be empty.
        waitForToast("No Data Found..!");
    }

    @Test
    public void unknownCustomerGoesToRegistration() {
        validate("9876500099");
        // ProgressDialog extends AlertDialog, so the latest alert may still be a progress spinner;
        // the wait skips it until the real message appears.
        waitFor("the alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Customer not found, please register the customer", shadowOf(alert).getMessage().toString());
        click(alert.getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming the alert shows this toast and moves to registration with the mobile already
        // filled in.
        assertEquals("User does not exist", ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof DMTRegistrationFragment);
        assertEquals("9876500099", text(activity.findViewById(R.id.container), R.id.tv_mobile));
    }

    @Test
    public void answerWithoutCustomerStatusShowsTheServersMessage() {
        // Signs in by hand with PIN 9999 instead of calling validate(), so the validation answer
        // carries the retailer error and no customer status.
        type(activity.findViewById(R.id.et_retailer_mobile), "9000000001");
        type(activity.findViewById(R.id.et_retailer_pin), "9999");
        click(activity.findViewById(R.id.btn_moneytransfer));
        type(activity.findViewById(R.id.et_mobile), VERIFIED);
        click(activity.findViewById(R.id.btn_validate));
        waitForToast("Invalid MobileNo or PinNo");
        assertTrue(screen() instanceof DMTValidateFragment);
    }

    @Test
    public void otherLengthIsRefusedWithoutRequest() {
        // A nine-digit number is refused at once: no wait, no progress dialog, and the screen
        // stays.
        validate("987650000");
        assertEquals("Invalid Mobile Number", ShadowToast.getTextOfLatestToast());
        assertNull(dialog());
        assertTrue(screen() instanceof DMTValidateFragment);
    }
}
