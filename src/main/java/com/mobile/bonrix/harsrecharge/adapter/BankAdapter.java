package com.mobile.bonrix.harsrecharge.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

// The bank names of the add-beneficiary spinner, one row layout for the field and its drop-down
public class BankAdapter extends ArrayAdapter<String> {

    public BankAdapter(Context context, int layout, ArrayList<String> banknameList) {
        super(context, layout, banknameList);
    }
}
