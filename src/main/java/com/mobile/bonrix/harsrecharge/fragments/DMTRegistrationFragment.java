package com.mobile.bonrix.harsrecharge.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.bonrix.harsrecharge.R;
import com.mobile.bonrix.harsrecharge.activity.BaseNavigationActivity;

// The registration screen of a new customer; its form is not part of this app yet, so it shows the mobile only
public class DMTRegistrationFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dmtregistration, container, false);
        ((TextView) view.findViewById(R.id.tv_mobile)).setText(getArguments().getString("mobile"));
        return view;
    }

    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.moneytransfer));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
    }
}
