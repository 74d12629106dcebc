package com.mobile.bonrix.harsrecharge.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.bonrix.harsrecharge.R;
import com.mobile.bonrix.harsrecharge.fragments.HomeFragment;

public class BaseNavigationActivity extends AppCompatActivity {

    private TextView textViewToolBarTitle;
    private View tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_navigation);
        textViewToolBarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        tabs = findViewById(R.id.tabs);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new HomeFragment()).commit();
        }
    }

    public TextView getTextViewToolBarTitle() {
        return textViewToolBarTitle;
    }

    public View getTabs() {
        return tabs;
    }
}
