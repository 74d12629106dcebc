/*
 * Lets a user add a money-transfer beneficiary through three GET requests run as AsyncTasks, which
 * share one progress dialog shown before each request and dismissed after it. On creation the
 * fragment fetches a bank list for a spinner, and choosing a bank copies its IFSC code into the
 * IFSC field through two index-aligned lists. Submitting the form checks the fields, sends an
 * add-recipient request and, when the reply's status is "True", opens an OTP dialog. The remitter
 * and beneficiary ids parsed from that reply go, with the entered OTP, into a verify request, and
 * a parsed verify reply moves the screen to the beneficiary list. Each request URL is stored in a
 * field before its task runs, because the task reads it from there on the worker thread.
 */
package com.mobile.bonrix.harsrecharge.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.Toast;

import com.mobile.bonrix.harsrecharge.R;
import com.mobile.bonrix.harsrecharge.activity.BaseNavigationActivity;
import com.mobile.bonrix.harsrecharge.adapter.BankAdapter;
import com.mobile.bonrix.harsrecharge.utils.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the form buttons, and its nested tasks are inner classes, so
 * they read and write the fragment's fields and views directly.
 */
public class DMTAddBenificeryFragment1 extends BaseFragment implements View.OnClickListener {

    private EditText et_benificiaryname, et_benmobile, et_benificiarylastname, et_accountnumber, et_ifsc, et_mobile, et_address;
    private Button btn_reset, btn_verify, btn_submit;
    private Spinner spine_state;
    /**
     * Request URLs and values parsed from server replies; status and message are overwritten by
     * each add and verify reply, and remid and beid carry ids from the add reply into the verify
     * URL.
     */
    private String shortcode, remid, addrecipient_url, accverify_Status1, accverify_Message, accverify_RecipientName,
            accverify_IFSC, banklist_url, resend_otp_url, Rcode, bankname, message, status, beid, benId, verify_url, data1_status, data1_message,
            data2_status, data2_message, addreciient_status, addreciient_message, bank_name,
            verifyBeneficiaryUrl, branch_ifsc;
    private Spinner sp_bank_name;
    /**
     * Index-aligned with bankIfscList: spinner position i names the bank whose IFSC sits at
     * position i of the other list, with position 0 as a placeholder.
     */
    private ArrayList<String> banknameList;
    private ArrayList<String> bankIfscList;
    View view;
    private String TAG = "DMTAddBenificeryFragment1";
    /**
     * One dialog shared by all three tasks; it is not cancelable, so the user waits until the
     * running task dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * Kept as a field so VerifyBeneficiary can close the OTP dialog opened by AddRecipientDetails.
     */
    private Dialog otpDialog;


    /**
     * Builds the fragment with msg stored in its arguments under the key "msg".
     */
    public static DMTAddBenificeryFragment1 newInstance(String msg) {
        DMTAddBenificeryFragment1 fragment = new DMTAddBenificeryFragment1();
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dmtaddbenificery, container, false);

        AppUtils.position = 22;

        // Created before GetBankList starts, since that task's onPreExecute shows it straight
        // away.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        initComponents(view);
        addComponents();

        Log.e(TAG, "AppUtils.MOBILE: " + AppUtils.MOBILE);
        // Prefills the remitter's mobile from shared state; the submit and OTP steps later read
        // this field back.
        et_mobile.setText(AppUtils.MOBILE);
        // Built from the stored account mobile and PIN; GetBankList reads this field, so it has to
        // be set before the task is executed.
        banklist_url = "https://recharge.example/Recharge/cbrmoneytransfer.asmx/Banklist?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO +
                "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN;

        // Without a connection no bank list is loaded, the spinner gets no adapter and its
        // selection listener never fires.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            new GetBankList().execute();
        }


        return view;
    }

    /**
     * Binds views from the inflated layout; must run before addComponents and before any task
     * touches these fields.
     */
    private void initComponents(View view) {

        et_mobile = view.findViewById(R.id.et_mobile);
        et_benificiaryname = view.findViewById(R.id.et_benificiaryname);
        et_benificiarylastname = view.findViewById(R.id.et_benificiarylastname);
        et_address = view.findViewById(R.id.et_address);
        et_accountnumber = view.findViewById(R.id.et_accountnumber);
        et_ifsc = view.findViewById(R.id.et_ifsc);
        et_benmobile = view.findViewById(R.id.et_benmobile);


        btn_verify = view.findViewById(R.id.btn_verify);
        btn_reset = view.findViewById(R.id.btn_reset);
        btn_submit = view.findViewById(R.id.btn_submit);

        sp_bank_name = view.findViewById(R.id.spinner_bankname);

        // Selecting a bank fills in its IFSC code
        sp_bank_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
                // Relies on GetBankList having built bankIfscList before setting the adapter.
                // Example: with banks A and B loaded, the lists are [Select Bank, A, B] and ["",
                // IFSC of A, IFSC of B], so choosing position 2 writes B's IFSC and choosing the
                // placeholder at 0 empties the field.
                et_ifsc.setText(bankIfscList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    private void addComponents() {
        // Each button routes to onClick, which tells them apart by reference.
        btn_reset.setOnClickListener(this);
        btn_verify.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    /**
     * Assumes the host is a BaseNavigationActivity, since any other host makes the cast throw
     * ClassCastException; sets the money-transfer title and hides the tab strip.
     */
    @Override
    public void setToolbarForFragment() {

        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.moneytransfer));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == btn_submit) {
            // Each value is trimmed and then URL-encoded so spaces and symbols survive in the
            // query string, for example "New Bank" becomes "New+Bank"; a field holding only spaces
            // trims to empty and so encodes to an empty string.
            String mobile = URLEncoder.encode(et_mobile.getText().toString().trim());
            String accountnumber = URLEncoder.encode(et_accountnumber.getText().toString().trim());
            String bname = URLEncoder.encode(et_benificiaryname.getText().toString().trim());
            String lbname = URLEncoder.encode(et_benificiarylastname.getText().toString().trim());
            String ifsc = URLEncoder.encode(et_ifsc.getText().toString().trim());
            String benmobile = URLEncoder.encode(et_benmobile.getText().toString().trim());

            // Checks run in form order and only the first empty field is reported.
            if (mobile.length() == 0) {
                Toast.makeText(getActivity(), "Valid mobile number", Toast.LENGTH_SHORT).show();
            } else if (bname.length() == 0) {
                Toast.makeText(getActivity(), "Valid benificiary First name", Toast.LENGTH_SHORT).show();
            } else if (lbname.length() == 0) {
                Toast.makeText(getActivity(), "Valid benificiary Last name", Toast.LENGTH_SHORT).show();
            } else if (accountnumber.length() == 0) {
                Toast.makeText(getActivity(), "Valid account number", Toast.LENGTH_SHORT).show();
            } else if (ifsc.length() == 0) {
                Toast.makeText(getActivity(), "Valid ifsc", Toast.LENGTH_SHORT).show();
            } else if (benmobile.length() == 0) {
                Toast.makeText(getActivity(), "Valid benificiary number", Toast.LENGTH_SHORT).show();
            } else if (!AppUtils.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
            } else {

                // The remitter id here comes from shared AppUtils.REMID, while the verify URL
                // later uses the remid parsed from this request's reply.
                addrecipient_url = "https://recharge.example/Recharge/cbrmoneytransfer.asmx/AddRecipient?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO +
                        "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&RemId=" + AppUtils.REMID + "&FirstName=" + bname +
                        "&LastName=" + lbname + "&AccountNumber=" + accountnumber + "&ifsc=" + ifsc + "&benmobileno=" + benmobile;


                // Runs only after addrecipient_url is assigned, because doInBackground reads that
                // field.
                new AddRecipientDetails().execute();
            }

        }
    }

    /**
     * Sends the add-recipient request and, when the reply's status is "True", opens the OTP dialog
     * that drives VerifyBeneficiary.
     */
    private class AddRecipientDetails extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {

            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {
                URL url = new URL(addrecipient_url);
                // getPath leaves out the query string, so the log shows only the endpoint path and
                // not the PIN or account details.
                Log.e("addrecipient_url : ", url.getPath());

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");

                urlConnection.connect();
                // Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();

                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }

                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;

                // Each line gets a trailing newline, so a body sent as the two lines "{" and "}"
                // comes back as "{\n}\n"; JSON parsing is unaffected.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    buffer.append("\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty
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
                    } catch (IOException e) {
                        Log.e(TAG, "Error closing stream " + e);
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Log.e(TAG, "response : " + response);
            // Checked first because the toasts and dialog below need a live activity; the progress
            // dialog is still dismissed so it does not outlive the request.
            if (getActivity() == null) { // the screen has gone while the request ran
                progressDialog.dismiss();
                return;
            }

            // A null reply from doInBackground and a reply of only whitespace are both treated as
            // a network error.
            if (response == null || response.trim().equals("")) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {

                try {

                    JSONObject jsonObject = new JSONObject(response);

                    status = jsonObject.getString("status");
                    message = jsonObject.getString("message");

                    // Expected shape: status and message at the top, with the ids nested under
                    // Data, then data, then remitter.id and beneficiary.id.
                    JSONObject dataObject = jsonObject.getJSONObject("Data");
                    JSONObject innerDataObject = dataObject.getJSONObject("data");
                    JSONObject remitterObject = innerDataObject.getJSONObject("remitter");

                    remid = remitterObject.getString("id");

                    JSONObject beneficiaryObject = innerDataObject.getJSONObject("beneficiary");

                    beid = beneficiaryObject.getString("id");

                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                progressDialog.dismiss();

                // The comparison is exact and case-sensitive, so "true" or "TRUE" take the else
                // branch and only show the message.
                if ("True".equals(status)) {

                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                    // A fresh dialog is built for each successful add; the field lets
                    // VerifyBeneficiary dismiss this one later.
                    otpDialog = new Dialog(getActivity());
                    otpDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                            WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    // The title feature has to be requested before setContentView, or the window
                    // throws.
                    otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    LayoutInflater inflater = (LayoutInflater)
                            getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View viewLayout = inflater.inflate(R.layout.otp, null);
                    otpDialog.setContentView(viewLayout);
                    // Cancelable, so the back key closes it without sending a verify request.
                    otpDialog.setCancelable(true);
                    // Applied after setContentView so the dialog spans the screen width and wraps
                    // its height.
                    otpDialog.getWindow().setLayout(GridView.LayoutParams.MATCH_PARENT,
                            GridView.LayoutParams.WRAP_CONTENT);

                    otpDialog.show();

                    final EditText edtotp = viewLayout.findViewById(R.id.edtotp);
                    Button btnotpcancel = viewLayout.findViewById(R.id.btnotpcancel);
                    Button btnotpsend = viewLayout.findViewById(R.id.btnotpsend);

                    btnotpsend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String otp = edtotp.getText().toString().trim();

                            // The OTP is checked like the form fields: empty input stops here,
                            // then the connection is checked.
                            if (otp.length() == 0) {
                                Toast.makeText(getActivity(), "Please Enter Valid OTP", Toast.LENGTH_SHORT).show();
                            } else if (!AppUtils.isNetworkAvailable(getActivity())) {
                                Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                            } else {
                                // Uses remid and beid captured from this add reply, so the verify
                                // request targets the beneficiary just created; the mobile and OTP
                                // are URL-encoded, while the ids are inserted as received.
                                verifyBeneficiaryUrl = "https://recharge.example/Recharge/cbrmoneytransfer.asmx/VerifyBeneficiary?&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN +
                                        "&mobilenumber=" + URLEncoder.encode(et_mobile.getText().toString().trim()) + "&remid=" + remid + "&benid=" + beid + "&otp=" + URLEncoder.encode(otp);

                                new VerifyBeneficiary().execute();
                            }


                        }
                    });

                    btnotpcancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                } else {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Sends the OTP check and then leaves this screen for the beneficiary list.
     */
    private class VerifyBeneficiary extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();

        }

        @Override
        protected String doInBackground(Void... voids) {

            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {
                URL url = new URL(verifyBeneficiaryUrl);
                Log.e("verifyBeneficiaryUrl : ", url.getPath());

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");

                urlConnection.connect();
                // Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();

                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }

                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;

                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    buffer.append("\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty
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
                    } catch (IOException e) {
                        Log.e(TAG, "Error closing stream " + e);
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Log.e(TAG, "response : " + response);

            // Dismissed before the activity check so the dialog never stays up after the screen is
            // gone.
            progressDialog.dismiss();
            if (getActivity() == null) return; // the screen has gone while the request ran

            // Here the literal text "null" also counts as a network error; a body with no lines
            // already arrives as null from doInBackground.
            if (response == null || response.trim().equalsIgnoreCase("null")) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {

                try {

                    JSONObject jsonObject = new JSONObject(response);


                    status = jsonObject.getString("status");
                    message = jsonObject.getString("message");

                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                progressDialog.dismiss();

                // Both branches dismiss the OTP dialog, show the server message and replace the
                // container with BenifiListFragment, so the user reaches the list whether or not
                // verification succeeded.
                if ("True".equals(status)) {
                    otpDialog.dismiss();
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    BenifiListFragment fragment = new BenifiListFragment();
                    // The transaction goes on the back stack under HomeFragment's class name, so
                    // Back returns to this form.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, fragment)
                            .addToBackStack(HomeFragment.class.getName())
                            .commit();
                } else {
                    otpDialog.dismiss();
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    BenifiListFragment fragment = new BenifiListFragment();
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, fragment)
                            .addToBackStack(HomeFragment.class.getName())
                            .commit();
                }
            }

        }
    }

    /**
     * Loads the banks for the spinner when the fragment is created.
     */
    private class GetBankList extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {

            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {
                URL url = new URL(banklist_url);
                Log.e("banklist_url : ", url.getPath());

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");

                urlConnection.connect();
                // Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();

                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }

                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;

                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    buffer.append("\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty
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
                    } catch (IOException e) {
                        Log.e(TAG, "Error closing stream " + e);
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Log.e(TAG, "response : " + response);

            progressDialog.dismiss();
            // Returns before touching the spinner when the activity is gone, so neither the lists
            // nor the adapter are set.
            if (getActivity() == null) return; // the screen has gone while the request ran

            // Only null counts as failure here; on a null reply the lists stay unset and the
            // spinner keeps no adapter.
            if (response == null) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {

                try {

                    // The lists are rebuilt on every run, starting with a placeholder at index 0
                    // whose IFSC is empty, so bank indices in both lists line up with spinner
                    // positions.
                    banknameList = new ArrayList<>();
                    bankIfscList = new ArrayList<>();
                    banknameList.clear();
                    bankIfscList.clear();
                    banknameList.add("Select Bank");
                    bankIfscList.add("");

                    JSONObject jsonObject = new JSONObject(response);

                    // Each element of the data array is expected to carry bank_name and
                    // branch_ifsc, and both are trimmed before storing.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);


                        bank_name = object.getString("bank_name");
                        branch_ifsc = object.getString("branch_ifsc");

                        banknameList.add(bank_name.trim());
                        bankIfscList.add(branch_ifsc.trim());

                    }


                } catch (JSONException ex) {
                    // When parsing fails partway, the banks read so far remain, always including
                    // the placeholder, and the adapter below is still set with them.
                    ex.printStackTrace();
                }

                progressDialog.dismiss();

                // The adapter is set only after both lists are complete, since setting it can fire
                // the selection listener, which reads bankIfscList.
                BankAdapter adapter = new BankAdapter(getActivity(), R.layout.spinner, banknameList);
                sp_bank_name.setAdapter(adapter);
            }


        }
    }
}
