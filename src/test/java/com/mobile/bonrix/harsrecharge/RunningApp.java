/*
 * Base of the app tests. Before each test it starts the local recharge server from a JSON data
 * file, routes HTTPS requests to it through the proxy settings, and launches the activity under
 * Robolectric; after each test it stops the server. The helpers type, click and wait on the main
 * looper, sign in, validate a customer, and read the current screen, latest dialog and list rows.
 */
package com.mobile.bonrix.harsrecharge;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.bonrix.harsrecharge.activity.BaseNavigationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import recharge.RechargeServer;

// The app as a user starts it, against the recharge server's stand-in, with the retailer and customers of its data file
@RunWith(RobolectricTestRunner.class)
public abstract class RunningApp {
    /**
     * Two customer mobiles of the data file; the tests treat the first as verified and the second
     * as not.
     */
    protected static final String VERIFIED = "9876500001", UNVERIFIED = "9876500002";

    protected RechargeServer server;
    protected BaseNavigationActivity activity;

    @Before
    public void startApp() throws Exception {
        server = RechargeServer.start("stubs/recharge-data.json");
        // These properties affect only https URLs opened through HttpURLConnection.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
        // setup runs create, start and resume, so Home is already in the container.
        activity = Robolectric.buildActivity(BaseNavigationActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // Signs in on Home as the retailer and opens the screen behind the button
    protected void open(int button) {
        type(activity.findViewById(R.id.et_retailer_mobile), "9000000001");
        type(activity.findViewById(R.id.et_retailer_pin), "1234");
        // Clicking idles the main looper, so the screen change is committed before the helper
        // returns.
        click(activity.findViewById(button));
    }

    protected void validate(String mobile) {
        open(R.id.btn_moneytransfer);
        type(activity.findViewById(R.id.et_mobile), mobile);
        click(activity.findViewById(R.id.btn_validate));
    }

    protected Fragment screen() {
        // Null until the first fragment transaction has been committed.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected Dialog dialog() {
        // May return a dialog already closed, so callers check isShowing when that matters.
        return ShadowDialog.getLatestDialog();
    }

    protected RecyclerView list() {
        // Both the credit list and the beneficiary list are found under this id.
        return activity.findViewById(R.id.rv_Debit);
    }

    protected void waitForRows(int count) {
        // Checks for the list and its adapter first, since both appear only after the answer
        // arrives.
        waitFor(count + " rows", () -> list() != null && list().getAdapter() != null && list().getAdapter().getItemCount() == count);
    }

    // The row at a position of the screen's list, as its adapter makes and binds it
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected View row(int position) {
        RecyclerView.Adapter adapter = list().getAdapter();
        // A fresh holder bound outside layout, so a row can be read even when it is not on screen;
        // view type 0 is the only one asked for.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list(), 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(String what, BooleanSupplier done) {
        // Ten-second deadline; each round idles the looper, checks, then sleeps 10 ms so
        // background threads can post their results. A condition true after 300 ms passes in about
        // 30 rounds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> ShadowToast.showedToast(text));
    }
}
