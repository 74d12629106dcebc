/*
 * Money-transfer screen that holds the beneficiary list as a child fragment, passes its own
 * arguments on to that child, and opens the add-beneficiary screen from its button. The limit
 * button is a static field so the child list can write the customer's limits into it.
 */
package com.mobile.bonrix.harsrecharge.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mobile.bonrix.harsrecharge.R;
import com.mobile.bonrix.harsrecharge.activity.BaseNavigationActivity;

public class BenifiListFragment extends BaseFragment {

    // The customer's consumed and remaining transfer limit, filled in by DMTBenificiaryListFragment
    public static Button btn_limit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_benifilist, container, false);
        // Rewritten each time the view is made, so it always points at the newest screen's button.
        btn_limit = view.findViewById(R.id.btn_limit);
        view.findViewById(R.id.btn_addbenificiary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept on the back stack so Back returns here from the add form.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, new DMTAddBenificeryFragment1())
                        .addToBackStack(HomeFragment.class.getName()).commit();
            }
        });
        // On restore the child fragment manager brings back the list itself; adding another would
        // stack a second one.
        if (savedInstanceState == null) {
            DMTBenificiaryListFragment listFragment = new DMTBenificiaryListFragment();
            // Whatever the caller put in the arguments reaches the list unchanged.
            listFragment.setArguments(getArguments());
            getChildFragmentManager().beginTransaction().replace(R.id.benificiary_container, listFragment).commit();
        }
        return view;
    }

    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.moneytransfer));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
    }
}
