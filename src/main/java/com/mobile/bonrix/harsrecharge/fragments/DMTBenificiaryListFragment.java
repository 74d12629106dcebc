/*
 * Loads a money-transfer customer's transfer limits and beneficiaries and shows the beneficiaries
 * in a list. onCreateView reads an optional "mobile" argument and a stored "mobile" preference,
 * then, if online, builds a validation URL from AppUtils values and runs GetValidateDetails. The
 * task fetches the response body off the main thread; onPostExecute parses the nested Data.Data
 * object, refills the shared AppUtils.benificiaryListModels list, and stores both limits in
 * AppUtils. It also writes the limits into BenifiListFragment.btn_limit, and binds a new
 * BenificiaryListAdapter over the shared list. State is shared through static fields, so
 * BenifiListFragment.btn_limit must be set before a successful response is handled.
 */
package com.mobile.bonrix.harsrecharge.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mobile.bonrix.harsrecharge.R;
import com.mobile.bonrix.harsrecharge.activity.BaseNavigationActivity;
import com.mobile.bonrix.harsrecharge.adapter.BenificiaryListAdapter;
import com.mobile.bonrix.harsrecharge.model.BenificiaryListModel;
import com.mobile.bonrix.harsrecharge.utils.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DMTBenificiaryListFragment extends BaseFragment {

    String TAG = "DMTBenificiaryListFragment";

    String status;
    View view;
    /**
     * Of these, onPostExecute fills consumedlimit and remaininglimit from the first remitter
     * entry.
     */
    String consumedlimit, remaininglimit, SENDER_AVAILBAL, SENDER_MONTHLYBAL, ifsc_status, channel, account, bank, ifsc, is_verified, recipient_id, recipient_id_type, recipient_name, recipient_mobile,
            mobileText;
    BenificiaryListModel benificiaryListModel;
    ArrayList<BenificiaryListModel> benificiaryListArrayList;
    BenificiaryListAdapter benificiaryListAdapter;
    ProgressDialog progressDialog;
    /**
     * Static, so all instances share it; each initComponent call repoints it to the newest view's
     * RecyclerView.
     */
    static RecyclerView mRecyclerView;

    String benificiarylist_url, mobile, validate_url;
    Activity activity;
    private SwipeRefreshLayout mSwipeRefreshLayout;


    public DMTBenificiaryListFragment() {
        // Required empty public constructor
    }

    public static DMTBenificiaryListFragment newInstance(String message) {
        DMTBenificiaryListFragment fragment = new DMTBenificiaryListFragment();
        Bundle args = new Bundle();
        args.putString("msg", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.fragment_benificiarylist, container, false);

        AppUtils.position = 20;
        // Kept so the toasts and the adapter in onPostExecute use the Context captured when the
        // view was created.
        activity = getActivity();

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        initComponent(view);

        Bundle bundle = getArguments();
        Log.e(TAG, "bundle: " + bundle);

        // mobile is read only when arguments exist; otherwise it stays null.
        if (bundle != null) {
            mobile = bundle.getString("mobile");

        }


        // Private preferences file "NewPref"; mobileText is null when no "mobile" entry was saved.
        SharedPreferences read_authentication_pref = getActivity().getSharedPreferences("NewPref", Context.MODE_PRIVATE);
        mobileText = read_authentication_pref.getString("mobile", null);
        Log.e(TAG, "mobilletext " + mobileText);

        Log.e(TAG, "benificiarylist " + AppUtils.benificiaryListModels.size());

        if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            // The URL is built only when online; it carries the agent's mobile number and PIN plus
            // AppUtils.MOBILE as the customer number.
            validate_url = "https://recharge-portal.example/Recharge/cbrmoneytransfer.asmx/ValidateCustomer?&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&mobilenumber=" + AppUtils.MOBILE;
            new GetValidateDetails().execute();
        }

        return view;
    }

    // Hides the PIN when a request URL is logged
    private static String maskPin(String url) {
        return url.replaceAll("PinNo=[^&]*", "PinNo=****");
    }


    private void initComponent(View view) {

        benificiaryListArrayList = new ArrayList<>();
        mRecyclerView = view.findViewById(R.id.rv_Debit);

    }


    /**
     * Casts the host to BaseNavigationActivity, so this fragment must live in that activity or a
     * ClassCastException follows.
     */
    @Override
    public void setToolbarForFragment() {

        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.moneytransfer));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);

    }

    private class GetValidateDetails extends AsyncTask<Void, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        /**
         * Reads the body the same way as GetCreditList: it returns null on an IOException or an
         * empty body, and closes the connection and reader in finally.
         */
        protected String doInBackground(Void... arg0) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            try {  // Construct the URL for the API query

                URL url = new URL(validate_url);

                Log.e("validate_url : ", maskPin(validate_url));
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) { // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) { // Keep a line break after each line
                    buffer.append(line).append("\n");
                }
                if (buffer.length() == 0) {  // Stream was empty.  No point in parsing.
                    return null;
                }
                return buffer.toString();

            } catch (IOException e) {

                Log.e(TAG, "Login :  " + e);
                return null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        Log.e(TAG, "Error closing stream " + e);
                    }
                }
            }
        }

        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Log.e(TAG, "response : " + response);
            JSONObject jsonObject;

            // Dismissed before the detached check so the dialog never outlives the screen.
            progressDialog.dismiss();
            if (getActivity() == null) return; // the screen has gone while the request ran

            if (response == null) {

                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();

            } else {
                JSONObject responseData;
                try {
                    jsonObject = new JSONObject(response);
                    // The key here is lowercase "status"; if it is missing, a JSONException jumps
                    // to the catch.
                    status = jsonObject.getString("status");
                    // The shared list is emptied before parsing so a new response replaces the old
                    // beneficiaries.
                    AppUtils.benificiaryListModels.clear();
                    // Expects
                    // {"status":…,"Data":{"Data":{"remitter":[{"consumedlimit":…,"remaininglimit":…}],"beneficiary":[{…}]}}}.
                    responseData = ((jsonObject.getJSONObject("Data")).getJSONObject("Data"));
                    JSONObject remitter;
                    JSONArray remitter_list = responseData.getJSONArray("remitter");
                    // Only the first remitter entry is read; an empty array throws JSONException
                    // and goes to the catch.
                    remitter = remitter_list.getJSONObject(0);
                    consumedlimit = remitter.getString("consumedlimit");
                    remaininglimit = remitter.getString("remaininglimit");
                    JSONArray beneficiary = responseData.getJSONArray("beneficiary");
                    for (int i = 0; i < beneficiary.length(); i++) {
                        JSONObject beneficiaryObject = beneficiary.getJSONObject(i);
                        BenificiaryListModel benificiaryListModel = new BenificiaryListModel();
                        // Every field uses getString, so one missing key in any beneficiary aborts
                        // the whole parse through the catch.
                        benificiaryListModel.setImps(beneficiaryObject.getString("imps"));
                        benificiaryListModel.setStatus(beneficiaryObject.getString("status"));
                        benificiaryListModel.setAccount(beneficiaryObject.getString("account"));
                        benificiaryListModel.setName(beneficiaryObject.getString("name"));
                        benificiaryListModel.setMobile(beneficiaryObject.getString("mobile"));
                        benificiaryListModel.setIfsc(beneficiaryObject.getString("ifsc"));
                        benificiaryListModel.setBank(beneficiaryObject.getString("bank"));
                        benificiaryListModel.setLast_success_name(beneficiaryObject.getString("last_success_name"));
                        benificiaryListModel.setId(beneficiaryObject.getString("id"));
                        benificiaryListModel.setLast_success_date(beneficiaryObject.getString("last_success_date"));
                        benificiaryListModel.setLast_success_imps(beneficiaryObject.getString("last_success_imps"));
                        AppUtils.benificiaryListModels.add(benificiaryListModel);
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "JSONException....." + e);
                    e.printStackTrace();
                    // An answer without the customer's limits and list shows neither, nor half a list
                    AppUtils.benificiaryListModels.clear();
                    Toast.makeText(activity, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reached only after a complete parse, so AppUtils never holds limits from a
                // failed response.
                AppUtils.remaininglimit = remaininglimit;
                AppUtils.consumedlimit = consumedlimit;

                BenifiListFragment.btn_limit.setText("Consumed Balance = \u20B9" + consumedlimit + "\nRemaining Balance = \u20B9" + remaininglimit);
                progressDialog.dismiss();
                // With no beneficiaries the limits are still shown, only a toast appears, and the
                // RecyclerView keeps whatever adapter it already had.
                if (AppUtils.benificiaryListModels.size() <= 0) {
                    Toast.makeText(activity, "No Data Found..!", Toast.LENGTH_LONG).show();

                } else {

                    // The adapter is built over the shared AppUtils list, not over
                    // benificiaryListArrayList.
                    benificiaryListAdapter = new BenificiaryListAdapter(AppUtils.benificiaryListModels, activity);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mRecyclerView.getContext());
                    mRecyclerView.setLayoutManager(mLayoutManager);
                    mRecyclerView.setAdapter(benificiaryListAdapter);
                    mRecyclerView.scrollToPosition(AppUtils.benificiaryListModels.size());

                }
            }
        }
    }

}
