/*
 * Hosts the app's screens as fragments in the container view, starting with HomeFragment on first
 * launch, and asks for the contacts and call-log read permissions as soon as it is created.
 * Fragments reach its toolbar title and tab strip through the two getters to set them for
 * themselves.
 */
package com.mobile.bonrix.harsrecharge.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.mobile.bonrix.harsrecharge.R;
import com.mobile.bonrix.harsrecharge.fragments.HomeFragment;

public class BaseNavigationActivity extends AppCompatActivity {

    private TextView textViewToolBarTitle;
    private View tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_navigation);
        textViewToolBarTitle = findViewById(R.id.tv_toolbar_title);
        tabs = findViewById(R.id.tabs);
        // The Phonebook and Call Log pickers query these providers, which are runtime permissions from SDK 23
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG}, 1);

        // Only on first creation: after a rotation the fragment manager restores the screen
        // already in the container, and replacing it here would drop that screen for a new Home.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new HomeFragment()).commit();
        }
    }

    /**
     * Read by fragments in setToolbarForFragment; null until onCreate has looked the view up.
     */
    public TextView getTextViewToolBarTitle() {
        return textViewToolBarTitle;
    }

    public View getTabs() {
        return tabs;
    }
}
