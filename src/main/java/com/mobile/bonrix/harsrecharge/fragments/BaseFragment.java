package com.mobile.bonrix.harsrecharge.fragments;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    // Each screen sets the toolbar's title and tabs for itself
    public abstract void setToolbarForFragment();

    @Override
    public void onResume() {
        super.onResume();
        setToolbarForFragment();
    }
}
