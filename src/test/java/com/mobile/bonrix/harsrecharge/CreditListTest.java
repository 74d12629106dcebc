/*
 * Checks the credit list screen: the default retailer's two rows and their text, a pull-to-refresh
 * that reloads the list once, a retailer with no credits, and an answer that arrives after the
 * screen has been rebuilt.
 */
package com.mobile.bonrix.harsrecharge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;

public class CreditListTest extends RunningApp {

    @Test
    public void listsCreditsAndPullToRefreshReloadsThemOnce() throws Exception {
        open(R.id.btn_creditlist);
        waitForRows(2);
        View first = row(0);
        assertEquals("1. 2025-11-02 10:15:00", text(first, R.id.tv_credit_no));
        assertEquals("Credit / Cash", text(first, R.id.tv_credit_type));
        assertEquals("Amount: \u20B95000\nCurrent Amount: \u20B95000", text(first, R.id.tv_credit_amount));
        assertEquals("Cash deposit", text(first, R.id.tv_credit_remark));

        // A reload is expected to set a new adapter, so a changed reference shows the list was
        // reloaded.
        Object firstAdapter = list().getAdapter();
        // the pull gesture ends in the layout's refresh listener: call it as the gesture would
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.mSwipeRefreshLayout))).onRefresh();
        // Lets main-looper tasks delayed up to 100 ms run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor("the reloaded credits", () -> list().getAdapter() != firstAdapter);
        // Still two rows, not four: a reload replaces the list instead of appending.
        assertEquals(2, list().getAdapter().getItemCount());
    }

    /**
     * Signs in as the data file's retailer who has no credits.
     */
    private void openAsRetailerWithoutCredits() {
        type(activity.findViewById(R.id.et_retailer_mobile), "9000000002");
        type(activity.findViewById(R.id.et_retailer_pin), "4321");
        click(activity.findViewById(R.id.btn_creditlist));
    }

    @Test
    public void retailerWithoutCreditsSeesDataNotFound() {
        openAsRetailerWithoutCredits();
        waitForToast("Data Not Found");
    }

    @Test
    public void answerForAScreenThatHasGoneIsDropped() {
        // the stand-in answers nobody while the test holds it: the screen is rebuilt (a rotation) before the answer comes
        synchronized (server) {
            openAsRetailerWithoutCredits();
            // Rebuilds the activity and its fragments while the request is still waiting.
            activity.recreate();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the block the server answers; the test passes only if the toast still shows and
        // nothing throws on the way.
        waitForToast("Data Not Found");
    }
}
