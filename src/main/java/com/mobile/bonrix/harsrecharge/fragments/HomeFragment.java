/*
 * Home screen where the retailer enters a mobile number and PIN and picks money transfer or the
 * credit list. A click on either button copies the trimmed credentials into the static AppUtils
 * fields that later requests read, saves the mobile number in the NewPref preferences, and
 * replaces the container with the chosen screen, with Home kept on the back stack.
 */
package com.mobile.bonrix.harsrecharge.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.mobile.bonrix.harsrecharge.R;
import com.mobile.bonrix.harsrecharge.activity.BaseNavigationActivity;
import com.mobile.bonrix.harsrecharge.utils.AppUtils;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private EditText et_retailer_mobile, et_retailer_pin;
    private Button btn_moneytransfer, btn_creditlist;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        et_retailer_mobile = view.findViewById(R.id.et_retailer_mobile);
        et_retailer_pin = view.findViewById(R.id.et_retailer_pin);
        btn_moneytransfer = view.findViewById(R.id.btn_moneytransfer);
        btn_creditlist = view.findViewById(R.id.btn_creditlist);
        btn_moneytransfer.setOnClickListener(this);
        btn_creditlist.setOnClickListener(this);
        return view;
    }

    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.app_name));
    }

    @Override
    public void onClick(View v) {
        // Every request carries the retailer's mobile number and PIN
        AppUtils.RECHARGE_REQUEST_MOBILENO = et_retailer_mobile.getText().toString().trim();
        // Trimming means " 1234 " is stored as "1234".
        AppUtils.RECHARGE_REQUEST_PIN = et_retailer_pin.getText().toString().trim();
        // apply writes in the background, so the value is saved without blocking the click.
        getActivity().getSharedPreferences("NewPref", Context.MODE_PRIVATE).edit()
                .putString("mobile", AppUtils.RECHARGE_REQUEST_MOBILENO).apply();

        // Only the two buttons use this listener, so any click not from money transfer is the
        // credit-list button.
        Fragment fragment = v == btn_moneytransfer ? new DMTValidateFragment() : new CreditlistFragment();
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                .addToBackStack(HomeFragment.class.getName()).commit();
    }
}
