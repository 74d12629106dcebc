/*
 * Fetches the account's credit history from a remote service and shows it as a scrolling list.
 * onCreateView builds the request URL from the mobile number and PIN held in AppUtils, then starts
 * GetCreditList when a network is available; pull-to-refresh starts a fresh task the same way. The
 * task reads the whole response body off the main thread, and onPostExecute parses its JSON "Data"
 * array into CreditListModel rows kept in creditListArrayList, which a new CreditListAdapter then
 * shows in the RecyclerView. progressDialog is shown when a task begins and dismissed on every
 * branch of onPostExecute.
 */
package com.mobile.bonrix.harsrecharge.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mobile.bonrix.harsrecharge.R;
import com.mobile.bonrix.harsrecharge.adapter.CreditListAdapter;
import com.mobile.bonrix.harsrecharge.model.CreditListModel;
import com.mobile.bonrix.harsrecharge.utils.AppUtils;
import com.mobile.bonrix.harsrecharge.utils.Log;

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

public class CreditlistFragment extends Fragment {

    private String TAG = "CreditlistFragment";

    /**
     * Scratch holder for the row being built; each loop pass in onPostExecute assigns it a new
     * instance before filling it.
     */
    private CreditListModel creditListModel;
    /**
     * Created once in initComponent, then cleared and refilled on each response; the same list
     * object is handed to every CreditListAdapter.
     */
    private ArrayList<CreditListModel> creditListArrayList;
    private View view;
    private String credit_url;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * credit_list_url is built once in onCreateView and read by each GetCreditList run; status
     * keeps the "Status" value of the latest parsed response.
     */
    String credit_list_url, status;
    CreditListAdapter creditListAdapter;
    ProgressDialog progressDialog;

    public CreditlistFragment() {
        // Required empty public constructor
    }

    public static CreditlistFragment newInstance(String message) {
        // The message goes into the arguments bundle under "msg", which the framework keeps when
        // it recreates the fragment.
        CreditlistFragment fragment = new CreditlistFragment();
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
        view = inflater.inflate(R.layout.fragment_creditlist, container, false);

        // Must run before any task starts, because onPostExecute uses creditListArrayList and
        // recyclerView.
        initComponent(view);

        // Built before the first task so onPreExecute can show it; being non-cancelable, it stays
        // up until onPostExecute dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        credit_list_url = "https://recharge-portal.example/ReCharge/AndroidApi.asmx/CreditList?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN;
        // The URL carries the PIN, so it is logged only through maskPin.
        Log.e(TAG, "credit_url url up " + maskPin(credit_list_url));

        // When offline only a toast appears and the list stays empty until a refresh succeeds.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            new GetCreditList().execute();
        }
        return view;
    }

    // Hides the PIN when a request URL is logged
    private static String maskPin(String url) {
        // [^&]* stops at the next parameter, so "MobileNo=9&PinNo=1234&x=1" becomes
        // "MobileNo=9&PinNo=****&x=1"; a URL without PinNo comes back unchanged.
        return url.replaceAll("PinNo=[^&]*", "PinNo=****");
    }

    private void initComponent(View view) {
        creditListArrayList = new ArrayList<>();
        recyclerView = view.findViewById(R.id.rv_Debit);
        swiperefresh(view);

    }

    private void swiperefresh(View view) {
        //Swipe   refresh detail
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After 100 ms the swipe spinner is switched off and the progress dialog shown by
                // the new task takes over.
                mSwipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (!AppUtils.isNetworkAvailable(getActivity())) {
                            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                        } else {
                            // A new GetCreditList is created each time, since an AsyncTask
                            // instance can be executed only once.
                            new GetCreditList().execute();
                        }

                    }
                }, 100);
            }
        });
        // Passing the same color twice gives the refresh spinner a single color.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark,
                R.color.colorPrimaryDark);
    }

    /**
     * Runs the request with the fragment's fields: reads credit_list_url and writes
     * creditListArrayList, creditListAdapter and status.
     */
    private class GetCreditList extends AsyncTask<Void, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        protected String doInBackground(Void... arg0) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            try {  // Construct the URL for the API query

                URL url = new URL(credit_list_url);

                Log.d("credit_list_url : ", maskPin(credit_list_url));
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                // For an HTTP error status, getInputStream throws an IOException, which lands in
                // the catch and makes the task return null.
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) { // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                // readLine drops line terminators; adding "\n" keeps lines apart, and the JSON
                // parser ignores the whitespace.
                while ((line = reader.readLine()) != null) { // Keep a line break after each line
                    buffer.append(line).append("\n");
                }
                // An empty body returns null, so onPostExecute shows the network-error toast
                // rather than a parse failure.
                if (buffer.length() == 0) {  // Stream was empty.  No point in parsing.
                    return null;
                }
                return buffer.toString();

            } catch (IOException e) {

                Log.e(TAG, "Credit List Error :  " + e);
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
            // getActivity() is null once the fragment is detached; the dialog shown in
            // onPreExecute is still dismissed.
            if (getActivity() == null) { // the screen has gone while the request ran
                progressDialog.dismiss();
                return;
            }

            if (response == null) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {

                JSONObject jsonObject;
                try {
                    // Cleared first so a refresh replaces rows instead of appending to them; rows
                    // added before a JSONException stay in the list and are shown.
                    creditListArrayList.clear();

                    progressDialog.dismiss();
                    jsonObject = new JSONObject(response);
                    // getString and getJSONArray throw JSONException when "Status", "Message" or
                    // "Data" is missing, which skips the loop and leaves the list empty, leading
                    // to "Data Not Found".
                    status = jsonObject.getString("Status");
                    String message = jsonObject.getString("Message");
                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);

                    JSONArray dataArray = jsonObject.getJSONArray("Data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject creditObject = dataArray.getJSONObject(i);
                        // optString yields "" for a missing key, so an entry with absent fields
                        // still becomes a row.
                        String PaymentTypeId = creditObject.optString("PaymentTypeId");
                        String Amount = creditObject.optString("Amount");
                        String CurrentAmount = creditObject.optString("CurrentAmount");
                        String Remark = creditObject.optString("Remark");
                        String UserName = creditObject.optString("UserName");
                        String RechargeId = creditObject.optString("RechargeId");
                        String PayTrfId = creditObject.optString("PayTrfId");
                        String CreditTypeName = creditObject.optString("CreditTypeName");
                        String PaymentTypeName = creditObject.optString("PaymentTypeName");
                        String CreditType = creditObject.optString("CreditType");
                        String CreatedDate = creditObject.optString("CreatedDate");

                        creditListModel = new CreditListModel();
                        // Serial numbers are 1-based: the entry at index 2 gets "3".
                        creditListModel.setSerialNo(String.valueOf(i + 1));
                        creditListModel.setPaymentTypeId(PaymentTypeId);
                        creditListModel.setAmount(Amount);
                        creditListModel.setCurrentAmount(CurrentAmount);
                        creditListModel.setRemark(Remark);
                        creditListModel.setUserName(UserName);
                        creditListModel.setRechargeId(RechargeId);
                        creditListModel.setPayTrfId(PayTrfId);
                        creditListModel.setCreditTypeName(CreditTypeName);
                        creditListModel.setPaymentTypeName(PaymentTypeName);
                        creditListModel.setCreditType(CreditType);
                        creditListModel.setCreatedDate(CreatedDate);
                        creditListArrayList.add(creditListModel);

                        Log.e(TAG, "amount : " + Amount);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (creditListArrayList.size() <= 0) {
                    // An adapter from an earlier load was built with this same list object, so it
                    // is told the data changed and redraws.
                    if (creditListAdapter != null) {
                        creditListAdapter.notifyDataSetChanged();
                    }
                    Toast.makeText(getActivity(), "Data Not Found", Toast.LENGTH_SHORT).show();
                } else {

                    // Each non-empty load builds a new adapter and layout manager instead of
                    // reusing the old ones.
                    creditListAdapter = new CreditListAdapter(creditListArrayList, getActivity());
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(recyclerView.getContext());
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setAdapter(creditListAdapter);
                    recyclerView.scrollToPosition(creditListArrayList.size());

                }
            }
        }

    }

}
