/*
 * Takes a 10-digit customer mobile number, asks a remote money-transfer service whether that
 * customer exists and is verified, and then moves on to one of three places: the beneficiary list
 * screen, an OTP verification dialog, or the registration screen. The number can be typed, picked
 * from the phone's contacts, or picked from the call log, and each picker writes into the same
 * field. A separate full-screen dialog lists past transfers for a date range: the JSON is fetched
 * on a worker thread and handed back to the main thread through a Handler. Instance fields carry
 * state between steps: the request URLs are built on the main thread just before each AsyncTask
 * reads them, and mobile, remid and Rcode set by one response are read by later requests and by
 * navigation. The validate request has to succeed before the OTP dialog exists, and a verify
 * request carries whatever Rcode the most recent resend response stored.
 */
package com.mobile.bonrix.harsrecharge.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.bonrix.harsrecharge.R;
import com.mobile.bonrix.harsrecharge.activity.BaseNavigationActivity;
import com.mobile.bonrix.harsrecharge.model.BenificiaryListModel;
import com.mobile.bonrix.harsrecharge.model.CallLogBean;
import com.mobile.bonrix.harsrecharge.model.ContactBean;
import com.mobile.bonrix.harsrecharge.model.DMTTransBeanNewAll;
import com.mobile.bonrix.harsrecharge.utils.AppUtils;
import com.mobile.bonrix.harsrecharge.utils.CustomHttpClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles the validate, call-log, phonebook and transaction-list buttons by comparing
 * the clicked view against the stored button references. The three nested AsyncTasks and the
 * picker adapters are inner classes, so they read and write this fragment's fields directly.
 */
public class DMTValidateFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    public Button dmtbtntranslist;
    private ListView lazyListdmr;
    /**
     * Created in the validate response only when the customer is reported as not verified. SendOtp
     * dismisses it after a successful verify, so it must already exist by the time a verify
     * succeeds.
     */
    private Dialog otpDialog;
    /**
     * A single non-cancelable spinner shared by all three AsyncTasks. Each task shows it in
     * onPreExecute and dismisses it in onPostExecute, so overlapping tasks all drive the same
     * dialog.
     */
    ProgressDialog progressDialog;
    public Button btn_validate, btn_callLog, btn_contactList, btn_limit;
    private EditText et_mobile;
    /**
     * The number captured when validate was pressed. Later OTP, resend and navigation steps all
     * reuse this value, not the current text of the field, so editing the field after validating
     * does not change them.
     */
    private String mobile;
    /**
     * Each URL is assembled on the main thread just before its task is started and is read inside
     * doInBackground. A new request therefore overwrites the URL of the previous request of the
     * same kind.
     */
    private String validate_url, send_otp_url, resend_otp_url;
    private String Message_2;
    /**
     * Shared by SendOtp and ReSendOtp. Each of them sets it to null before parsing, so a failed
     * parse leaves it null rather than holding the previous response's value.
     */
    private String status;
    private String status1;
    private String innerStatus;
    private String message;
    /**
     * Copied from Data[0].Rcode of the resend response and sent as the reqno parameter of the
     * verify URL. If no resend has answered yet, it is still null when the verify URL is built.
     */
    private String Rcode;
    private String benId;
    /**
     * Replaced with a new empty list on every validate response. Its toString() text is what both
     * navigation paths pass under the "benificiary" argument.
     */
    ArrayList<BenificiaryListModel> benificiaryListModelArrayList;
    /**
     * The id of the first remitter entry in the validate response. It is copied to AppUtils.REMID
     * just before moving to the beneficiary list.
     */
    private String remid;
    Dialog CallLogDialog;
    CallLogBean callLogBean;

    private ArrayAdapter<String> adapterc;
    /**
     * listc and nameListc are filled together from the contacts query. The list adapter shows only
     * nameListc, whose rows have the form "name\nnumber".
     */
    private List<ContactBean> listc = new ArrayList<ContactBean>();
    private List<String> nameListc = new ArrayList<String>();
    String TAG = "DMTValidateFragment";
    /**
     * Holds the number part of the last tapped contact row, still carrying its leading newline.
     * FetchFromContact returns this value.
     */
    String cnumberc = "";
    /**
     * Scratch value for the cleaned digits of a picked contact. It is set back to empty after each
     * pick.
     */
    String fetchednumberc = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Hides the host activity's tabs as soon as the fragment is created. This casts
        // getActivity() to BaseNavigationActivity, so the fragment can only be hosted there.
        super.onCreate(savedInstanceState);
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passes attachToRoot false because the fragment manager attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_dmtvalidate,
                container, false);
        AppUtils.position = 17;
        // The shared spinner is built here, before any click can start a task. Making it
        // non-cancelable stops the user from dismissing it while a request is still running.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        // initComponent must run before addComponents, because the listeners are attached to the
        // button references that initComponent looks up.
        initComponent(view);
        addComponents();
        return view;
    }

    private void initComponent(View v) {
        et_mobile = v.findViewById(R.id.et_mobile);
        btn_validate = v.findViewById(R.id.btn_validate);
        dmtbtntranslist = v.findViewById(R.id.dmtbtntranslist);
        btn_callLog = v.findViewById(R.id.btn_calllog);
        btn_contactList = v.findViewById(R.id.btn_phonebook);
        btn_limit = v.findViewById(R.id.btn_limit);
    }

    private void addComponents() {
        btn_validate.setOnClickListener(this);
        btn_callLog.setOnClickListener(this);
        btn_contactList.setOnClickListener(this);
        dmtbtntranslist.setOnClickListener(this);
    }

    /**
     * Hides the tabs here as well as in onCreate, so they stay hidden whenever the host refreshes
     * the toolbar for this fragment.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.moneytransfer));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
    }

    /**
     * The checks are separate ifs, not else-ifs, but each compares the clicked view by reference
     * with one stored button, so at most one branch runs per click.
     */
    @Override
    public void onClick(View v) {

        if (v == dmtbtntranslist) {

            openDialogList();
        }

        if (v == btn_callLog) {
            GetCallLogDetails();
        }
        if (v == btn_contactList) {
            FetchFromContact(et_mobile);
        }
        if (v == btn_validate) {
            // The mobile number is read only when validate is pressed, and it is stored in the
            // field that every later step reuses.
            mobile = et_mobile.getText().toString();
            // The check counts characters only. Any 10 characters pass, while an 11-character
            // "09876543210" is rejected with the invalid-number toast.
            if (mobile.length() == 10) {
                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                } else {

                    // Combines the agent credentials held in AppUtils with the URL-encoded
                    // customer number. The result is stored in a field because GetValidateDetails
                    // reads validate_url on its background thread.
                    validate_url = "https://recharge.example/Recharge/cbrmoneytransfer.asmx/ValidateCustomer?&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&mobilenumber=" + URLEncoder.encode(mobile);
                    new GetValidateDetails().execute();
                }
            } else {
                Toast.makeText(getActivity(), "Invalid Mobile Number", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * These fields belong to the transaction dialog. transbeanlistall is the single list that the
     * dialog's adapter displays and the response handler refills.
     */
    private EditText edtStartDTdmr, edtEndDTdmr;
    private TransAdapterAll adaptertransall;
    private List<DMTTransBeanNewAll> transbeanlistall = new ArrayList<DMTTransBeanNewAll>();

    /**
     * Builds the transaction-history dialog, sets both date fields to today, starts a fetch at
     * once, and wires Submit to fetch again for whatever dates are then shown. Each call creates a
     * new dialog and resets the stored start and end dates.
     */
    private void openDialogList() {

        final Dialog dialog = new Dialog(
                getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dmrtrans_listforvalidatescreen);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog.setCancelable(true);
        edtStartDTdmr = dialog.findViewById(R.id.edtStartDTdmr);
        edtEndDTdmr = dialog.findViewById(R.id.edtEndDTdmr);
        final Button btnSubmit = dialog.findViewById(R.id.btnSubmitdmr);
        lazyListdmr = dialog.findViewById(R.id.lazyListdmr);
        // A template URL whose angle-bracket placeholders are replaced with String.replace before
        // each request. Each replace swaps every occurrence of its placeholder.
        final String transListUrl = "https://recharge.example/ReCharge/AndroidApi.asmx/DMRTransactionListByDateIdandGateWay?MobileNo=<mobile_number>&PinNo=<pinno>&StartDate=<dt1>&EndDate=<dt2>&DMRGateway=All";

        // Start and end are both set to today's date, so the first fetch covers a single day.
        Calendar cal = Calendar.getInstance();
        startYear = cal.get(Calendar.YEAR);
        startMonth = cal.get(Calendar.MONTH);
        startDay = cal.get(Calendar.DAY_OF_MONTH);

        endYear = cal.get(Calendar.YEAR);
        endMonth = cal.get(Calendar.MONTH);
        endDay = cal.get(Calendar.DAY_OF_MONTH);

        // Calendar months are zero-based, so arrMonth[startMonth] turns month index 2 into "03".
        // arrDay[startDay - 1] turns day 5 into "05". Together they give text of the form
        // year-03-05.
        edtStartDTdmr.setText(new StringBuilder()
                .append(startYear).append("-")
                .append(arrMonth[startMonth]).append("-")
                .append(arrDay[startDay - 1]));

        edtEndDTdmr.setText(new StringBuilder()
                .append(endYear).append("-")
                .append(arrMonth[endMonth]).append("-")
                .append(arrDay[endDay - 1]));


        // Each picker opens on the last chosen date because the listeners write the selection back
        // into startYear, startMonth and startDay (or the end fields).
        edtStartDTdmr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), startDateListener,
                        startYear, startMonth, startDay).show();
            }
        });

        edtEndDTdmr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), endDateListener,
                        endYear, endMonth, endDay).show();
            }
        });
        // The list is cleared before the first request, so rows from an earlier opening of the
        // dialog are not shown.
        transbeanlistall.clear();

        String urlall = "";
        String startDate = edtStartDTdmr.getText().toString().trim();
        String endDate = edtEndDTdmr.getText().toString().trim();
        // The dates contain only digits and hyphens, so the single-argument URLEncoder.encode,
        // which uses the platform default charset, leaves them unchanged.
        String dt1 = URLEncoder.encode(startDate);
        String dt2 = URLEncoder.encode(endDate);

        urlall = transListUrl.replace("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
        urlall = urlall.replace("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
        urlall = urlall.replace("<dt1>", dt1);

        urlall = urlall.replace("<dt2>", dt2);


        // doRequestTransAll returns as soon as its thread starts. The adapter set just below
        // therefore shows the empty list until the handler fills it and installs a new adapter.
        try {
            doRequestTransAll(urlall);
        } catch (Exception e) {

            e.printStackTrace();
            Toast.makeText(DMTValidateFragment.this.getActivity(), "Error in sending request.", Toast.LENGTH_LONG).show();
        }
        // The adapter wraps the same list object that the handler clears and refills.
        adaptertransall = new TransAdapterAll(getActivity(), transbeanlistall);
        lazyListdmr.setAdapter(adaptertransall);
        adaptertransall.notifyDataSetChanged();
        // Submit repeats the initial request steps but reads whatever the two date fields show at
        // the moment of the click.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String urlall = "";
                String startDate = edtStartDTdmr.getText().toString().trim();
                String endDate = edtEndDTdmr.getText().toString().trim();
                String dt1 = URLEncoder.encode(startDate);
                String dt2 = URLEncoder.encode(endDate);

                urlall = transListUrl.replace("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                urlall = urlall.replace("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
                urlall = urlall.replace("<dt1>", dt1);

                urlall = urlall.replace("<dt2>", dt2);


                try {
                    doRequestTransAll(urlall);
                } catch (Exception e) {

                    e.printStackTrace();
                    Toast.makeText(DMTValidateFragment.this.getActivity(), "Error in sending request.", Toast.LENGTH_LONG).show();
                }
            }
        });
        dialog.show();

    }

    /**
     * Shows its own spinner, runs the GET on a new Thread, and posts a message with code 2 when
     * the request finishes, whether it succeeded or failed. The handler then parses the body into
     * transbeanlistall and replaces the list adapter.
     */
    private void doRequestTransAll(final String url) throws Exception {
        // This local spinner hides the shared progressDialog field, so it is separate from the
        // spinner used by the AsyncTasks.
        final ProgressDialog progressDialog = new ProgressDialog(
                getActivity());
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        Thread t = new Thread() {

            // Written by the worker thread and read by the handler. Sending the message happens
            // after the write, so the handler sees the final value.
            String res = "";

            // The Handler is created while the anonymous Thread object is being constructed on the
            // calling thread. That binds it to the main looper, so handleMessage may safely touch
            // views.
            private Handler messageHandler = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // 2 is the only code that run() sends, so every finished request reaches this
                    // branch.
                    if (msg.what == 2) {
                        progressDialog.dismiss();
                        if (getActivity() == null) return; // the screen has gone while the request ran
                        // Wrapping the body in brackets lets a single top-level object parse as a
                        // one-element array. For example {"Data":"[...]"} becomes
                        // [{"Data":"[...]"}], and an empty body becomes "[]", which gives no rows.
                        res = "[" + res + "]";
                        transbeanlistall.clear();
                        if (res != null && res.length() > 0) {

                            try {
                                DMTTransBeanNewAll transbean;
                                JSONObject jsonObject;
                                JSONArray jsonArrayall = null;

                                JSONArray jsonarr = new JSONArray(res);
                                for (int i = 0; i < jsonarr.length(); i++) {
                                    JSONObject objectjson = jsonarr.getJSONObject(i);
                                    // The Data value is a JSON string that itself contains an
                                    // array, so it is parsed a second time.
                                    String dstring = objectjson.getString("Data").trim();

                                    jsonArrayall = new JSONArray(dstring);

                                    for (int j = 0; j < jsonArrayall.length(); j++) {
                                        jsonObject = jsonArrayall.getJSONObject(j);
                                        transbean = new DMTTransBeanNewAll();

                                        // Each field is read in its own try. A missing key falls
                                        // back to "NA" (or "0" for Id and Amount) for that field
                                        // only, and the rest of the row is kept.
                                        try {
                                            String pIdts = jsonObject.getString("Id").trim();
                                            System.out.println("Id==" + pIdts);

                                            transbean.setId(pIdts);
                                        } catch (Exception e) {
                                            System.out.println("error to get id-------------");
                                            transbean.setId("0");

                                        }
                                        try {
                                            transbean.setMobileNo(jsonObject.getString("MobileNo").trim());
                                        } catch (Exception e) {
                                            transbean.setMobileNo("NA");
                                        }
                                        try {
                                            transbean.setRecipientId(jsonObject.getString("RecipientId").trim());
                                        } catch (Exception e) {
                                            transbean.setRecipientId("NA");
                                        }
                                        try {
                                            transbean.setRecipient_mobile(jsonObject.getString("recipient_mobile").trim());
                                        } catch (Exception e) {
                                            transbean.setRecipient_mobile("NA");
                                        }
                                        try {
                                            transbean.setRecipient_name(jsonObject.getString("recipient_name").trim());
                                        } catch (Exception e) {
                                            transbean.setRecipient_name("NA");
                                        }
                                        try {
                                            transbean.setAccountno(jsonObject.getString("accountno").trim());
                                        } catch (Exception e) {
                                            transbean.setAccountno("NA");
                                        }
                                        try {
                                            transbean.setBankName(jsonObject.getString("bankName").trim());
                                        } catch (Exception e) {
                                            transbean.setBankName("NA");
                                        }
                                        try {
                                            transbean.setIfsc(jsonObject.getString("ifsc").trim());
                                        } catch (Exception e) {
                                            transbean.setIfsc("NA");
                                        }
                                        try {
                                            String pIda = jsonObject.getString("Amount").trim();
                                            System.out.println("Amount==" + pIda);

                                            transbean.setAmount(pIda);
                                        } catch (Exception e) {
                                            System.out.println("error to get amount----------");
                                            transbean.setAmount("0");

                                        }

                                        try {
                                            transbean.setServiceName(jsonObject.getString("ServiceName").trim());
                                        } catch (Exception e) {
                                            transbean.setServiceName("NA");
                                        }
                                        try {
                                            transbean.setMDSName(jsonObject.getString("MDSName").trim());
                                        } catch (Exception e) {
                                            transbean.setMDSName("NA");
                                        }
                                        try {
                                            transbean.setDistName(jsonObject.getString("DistName").trim());
                                        } catch (Exception e) {
                                            transbean.setDistName("NA");
                                        }
                                        try {
                                            transbean.setCreateByUserName(jsonObject.getString("CreateByUserName").trim());
                                        } catch (Exception e) {
                                            transbean.setCreateByUserName("NA");
                                        }
                                        try {
                                            transbean.setCreatedDate(jsonObject.getString("CreatedDate").trim());
                                        } catch (Exception e) {
                                            transbean.setCreatedDate("NA");
                                        }

                                        try {
                                            transbean.setRechargeId(jsonObject.getString("RechargeId").trim());
                                        } catch (Exception e) {
                                            transbean.setRechargeId("NA");
                                        }

                                        try {
                                            transbean.setTransactionId(jsonObject.getString("TransactionId").trim());
                                        } catch (Exception e) {
                                            transbean.setTransactionId("NA");
                                        }

                                        try {
                                            transbean.setBankRefrenceNo(jsonObject.getString("BankRefrenceNo").trim());
                                        } catch (Exception e) {
                                            transbean.setBankRefrenceNo("NA");
                                        }

                                        try {
                                            transbean.setTransactionStatus(jsonObject.getString("TransactionStatus").trim());
                                        } catch (Exception e) {
                                            transbean.setTransactionStatus("NA");
                                        }
                                        try {
                                            transbean.setRecipient_id_type(jsonObject.getString("recipient_id_type").trim());
                                        } catch (Exception e) {
                                            transbean.setRecipient_id_type("NA");
                                        }

                                        // Every bean gets a value for each field, either trimmed
                                        // text or its fallback. The adapter relies on this when it
                                        // calls toUpperCase without null checks.
                                        transbeanlistall.add(transbean);

                                    }
                                }
                            } catch (Exception e) {

                                transbeanlistall.clear();
                            }
                        }

                        // An empty result still falls through to install a new adapter, so the
                        // list clears and the toast explains why.
                        if (transbeanlistall.size() <= 0) {
                            Toast.makeText(DMTValidateFragment.this.getActivity(), "Data Not Available.", Toast.LENGTH_LONG).show();

                        }


                        // A new adapter is installed on every response, wrapping the same shared
                        // list.
                        adaptertransall = new TransAdapterAll(getActivity(), transbeanlistall);
                        lazyListdmr.setAdapter(adaptertransall);
                        adaptertransall.notifyDataSetChanged();
                    }

                }
            };

            // A failed request sets res to empty but still sends the message, so the spinner is
            // always dismissed and the handler shows "Data Not Available."
            public void run() {
                try {
                    res = CustomHttpClient.executeHttpGet(url);


                } catch (Exception e) {
                    res = "";
                    e.printStackTrace();
                }
                System.out.println("res==" + res);
                // Message.obtain takes a message from the pool instead of allocating a new one.
                // The handler reads only msg.what.
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                msg.setData(b);
                messageHandler.sendMessage(msg);

            }
        };
        t.start();


    }

    /**
     * Shows each transaction as one multi-line text block, with a check-status icon and a refund
     * icon. getItem returns the position, not the bean.
     */
    public class TransAdapterAll extends BaseAdapter {

        public class ViewHolder {
            public TextView transDetails;
            public ImageView imagechkst;
            public ImageView imagerefund;
        }

        /**
         * The holder is kept in a field and reassigned on every getView, either freshly built or
         * read back from the recycled row's tag.
         */
        private ViewHolder holder;

        private List<DMTTransBeanNewAll> transList;

        private Context context;
        private LayoutInflater inflater;

        public TransAdapterAll(Context context,
                               List<DMTTransBeanNewAll> transbeanlist) {
            this.context = context;

            this.transList = transbeanlist;
            inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            // Rows are inflated only when the list has no recycled view to reuse. The holder is
            // stored as the tag so later calls can skip the findViewById lookups.
            if (v == null) {

                v = inflater.inflate(R.layout.transrowdmt, parent,
                        false);
                holder = new TransAdapterAll.ViewHolder();

                holder.transDetails = v.findViewById(R.id.transTarget1);
                holder.imagechkst = v.findViewById(R.id.imagechkst);
                holder.imagerefund = v
                        .findViewById(R.id.imagerefund);

                v.setTag(holder);
            } else
                holder = (TransAdapterAll.ViewHolder) v.getTag();

            DMTTransBeanNewAll transBean = transList.get(position);

            String receiverName, senderNo, receiverMobile, accountNo, bankName, serviceName, rechargeId, transactionId;
            String amount, dateTime, ifsc, bankRefrenceNo, transactionStatus, recipient_id_type;


            receiverName = transBean.getRecipient_name().toUpperCase();
            senderNo = transBean.getMobileNo();
            receiverMobile = transBean.getRecipient_mobile();
            bankName = transBean.getBankName().toUpperCase();
            dateTime = transBean.getCreatedDate();
            ifsc = transBean.getIfsc().toUpperCase();
            accountNo = transBean.getAccountno();
            serviceName = transBean.getServiceName().toUpperCase();
            amount = transBean.getAmount();
            rechargeId = transBean.getRechargeId();
            transactionId = transBean.getTransactionId();
            bankRefrenceNo = transBean.getBankRefrenceNo();
            transactionStatus = transBean.getTransactionStatus();
            // Maps the numeric status codes to labels. Codes 0 to 4 and 7 are mapped; any other
            // code, for example "5" or "NA", shows "Unknown".
            String status = "Unknown";
            if (transactionStatus.equalsIgnoreCase("0")) {
                status = "Success";
            } else if (transactionStatus.equalsIgnoreCase("1")) {
                status = "Fail";
            } else if (transactionStatus.equalsIgnoreCase("2")) {
                status = "Response Awaited/Initiated";
            } else if (transactionStatus.equalsIgnoreCase("3")) {
                status = "Refund Pending";
            } else if (transactionStatus.equalsIgnoreCase("4")) {
                status = "Refunded";
            } else if (transactionStatus.equalsIgnoreCase("7")) {
                status = "Request Rejected";
            }
            // A value containing "INS" is tested first, so a value containing both "INS" and "ACC"
            // shows IMPS1. A value containing neither shows "Unknown".
            recipient_id_type = transBean.getRecipient_id_type().trim();
            String tMode = "Unknown";
            if (recipient_id_type.toUpperCase().contains("INS")) {
                tMode = "IMPS1";
            } else if (recipient_id_type.toUpperCase().contains("ACC")) {
                tMode = "IMPS2";
            }
            // Both icon visibilities are set on every call because rows are recycled. The refund
            // icon is always hidden, and the check-status icon is hidden only for rejected
            // requests.
            holder.imagerefund.setVisibility(View.GONE);
            if (status.equalsIgnoreCase("Request Rejected")) {
                holder.imagechkst.setVisibility(View.GONE);
            } else {
                holder.imagechkst.setVisibility(View.VISIBLE);
            }

            // The created date carries epoch milliseconds between parentheses
            String date = dateTime;
            // Keeps the text between the last "(" and the last ")". For example
            // "x(1234567890123)y" becomes "1234567890123".
            date = date.substring(date.lastIndexOf("(") + 1, date.lastIndexOf(")"));
            date = date.trim();
            // Only values longer than 8 characters are parsed as milliseconds. Shorter values, and
            // values that fail Long.parseLong, are shown as the raw extracted text.
            if (date.length() > 8) {
                try {
                    // The date is formatted in the device's default locale and time zone, giving
                    // text such as "05 Mar ... 14:30:00".
                    DateFormat formatter = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");

                    long dt1L = Long.parseLong(date);
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(dt1L);
                    date = formatter.format(cal.getTime());

                } catch (Exception e) {

                }
            }


            // All fields go into one TextView, separated by newlines. The bank line shows the IFSC
            // in parentheses and the account line shows the service name in parentheses.
            holder.transDetails.setText(date + "\nFrom: " + tMode + "\nStatus: " + status + "\nSender Mobile: " + senderNo + "\nAmount: " + amount + "\nName: " + receiverName + "\nRecipient Mobile: " + receiverMobile + "\nBank: " + bankName + " (" + ifsc + ")\nAcc: " + accountNo + " (" + serviceName + ")\nRechargeId: " + rechargeId + "\nTransactionId: " + transactionId + "\nBankRefrenceNo: " + bankRefrenceNo);


            return v;
        }

        /**
         * Uses the row position as its id, because the beans carry no numeric id that the list
         * uses.
         */
        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Counts the shared list, so the row count follows the list as the handler clears and
         * refills it.
         */
        @Override
        public int getCount() {
            return transList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }
    }

    /**
     * The selected date parts used to open each picker and to rebuild the field text. Month is
     * zero-based, as Calendar and DatePicker supply it.
     */
    private int startYear, endYear;
    private int startMonth, endMonth;
    private int startDay, endDay;

    /**
     * These arrays turn a zero-based month index and a (day - 1) index into two-digit text. Index
     * 0 gives "01", and the last day index 30 gives "31".
     */
    private String[] arrDay = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
    private String[] arrMonth = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};


    /**
     * Stores the chosen start date so the next picker opens on it, then rewrites the start field
     * in the same year-MM-dd form. The null check covers a callback arriving before the dialog has
     * assigned the field.
     */
    private DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            startYear = selectedYear;
            startMonth = selectedMonth;
            startDay = selectedDay;

            if (edtStartDTdmr != null) {
                edtStartDTdmr.setText(new StringBuilder().append(startYear)
                        .append("-").append(arrMonth[startMonth]).append("-")
                        .append(arrDay[startDay - 1]));

            }
        }
    };

    /**
     * Same as the start listener, but for the end-date fields and edtEndDTdmr.
     */
    private DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            endYear = selectedYear;
            endMonth = selectedMonth;
            endDay = selectedDay;

            if (edtEndDTdmr != null) {
                edtEndDTdmr.setText(new StringBuilder().append(endYear)
                        .append("-").append(arrMonth[endMonth]).append("-")
                        .append(arrDay[endDay - 1]));

            }
        }
    };

    public void hideKeyboard() {
        // Only hide when a view has focus
        View view = getActivity().getCurrentFocus();
        // Nothing is hidden when no view has focus, because hideSoftInputFromWindow needs a window
        // token taken from a focused view.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Sends the validate GET and then picks a route from the nested status. "True" opens the
     * beneficiary list, a "Customer not verified" message starts the OTP flow, and any other
     * message offers registration.
     */
    private class GetValidateDetails extends AsyncTask<Void, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        /**
         * Reads the whole body line by line, adding a newline after each line. A null stream, an
         * empty body, or an IOException all return null, which onPostExecute treats as a network
         * error.
         */
        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            try {
                URL url = new URL(validate_url);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line).append("\n");
                }
                if (buffer.length() == 0) {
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

        /**
         * Runs on the main thread, so it can show toasts, dialogs and fragment transactions.
         */
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Log.e(TAG, "response : " + response);

            // The spinner is dismissed before the activity check, so it goes away even when the
            // screen has already closed.
            progressDialog.dismiss();
            if (getActivity() == null) return; // the screen has gone while the request ran

            if (response == null) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                // Both are reset so that values from an earlier response cannot steer this
                // response into the wrong branch.
                innerStatus = null;
                message = null;
                try {
                    benificiaryListModelArrayList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    // If "status" or "message" is missing, the JSONException skips everything
                    // below. innerStatus stays null, and the toast falls back to the network-error
                    // text when message is also null.
                    status = jsonObject.getString("status");
                    message = jsonObject.getString("message");
                    // Empties the shared static beneficiary list before any new entries can be
                    // added.
                    AppUtils.benificiaryListModels.clear();
                    JSONObject insideDataObject = jsonObject.getJSONObject("Data");
                    // innerStatus is set before the remitter lookup. A response without a remitter
                    // array therefore still chooses a branch from its status, and remid keeps
                    // whatever value it held before.
                    innerStatus = insideDataObject.getString("status");

                    JSONObject responseDataObject = insideDataObject.getJSONObject("Data");
                    JSONArray remitterArray = responseDataObject.getJSONArray("remitter");
                    // The response path is Data.status for the decision and
                    // Data.Data.remitter[0].id for the remitter id.
                    JSONObject reportObject = remitterArray.getJSONObject(0);

                    remid = reportObject.getString("id");

                } catch (JSONException e) {
                    Log.e(TAG, "JSONException....." + e);
                    e.printStackTrace();
                }

                progressDialog.dismiss();

                if (innerStatus == null) {
                    // The answer holds no customer status: show the server's message, or the network error
                    Toast.makeText(getActivity(), message != null ? message : "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
                } else if (innerStatus.equalsIgnoreCase("True")) {
                    // A verified customer goes to the beneficiary list. mobile and remid are
                    // copied into AppUtils before the commit, and the transaction goes on the back
                    // stack under HomeFragment's class name.
                    hideKeyboard();

                    BenifiListFragment benifiListFragment = new BenifiListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("mobile", mobile);
                    bundle.putString("benificiary", benificiaryListModelArrayList.toString());
                    benifiListFragment.setArguments(bundle);
                    AppUtils.MOBILE = mobile;
                    AppUtils.REMID = remid;
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, benifiListFragment).addToBackStack(HomeFragment.class.getName()).commit();
                } else {
                    // From here on, message is non-null, because it was read before innerStatus in
                    // the same try block.
                    hideKeyboard();

                    // Only a message containing this exact phrase starts the OTP flow. Any other
                    // message leads to the registration prompt.
                    if (message.contains("Customer not verified")) {
                        if (!AppUtils.isNetworkAvailable(getActivity())) {
                            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                        } else {
                            // A resend is started right away so that a code reaches the customer
                            // and Rcode is stored before they submit the OTP.
                            resend_otp_url = "https://recharge.example/Recharge/cbrmoneytransfer.asmx/ResendOtp?&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&mobilenumber=" + URLEncoder.encode(mobile) + "&requestfor=CUSTVERIFICATION";
                            new ReSendOtp().execute();
                        }


                        // The OTP dialog is built and shown even when the network check above
                        // failed. Its buttons check the network again on each press.
                        otpDialog = new Dialog(getActivity());
                        otpDialog.getWindow()
                                .setFlags(
                                        WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        LayoutInflater inflater = (LayoutInflater) getActivity()
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View otpView = inflater.inflate(R.layout.otp, null);
                        otpDialog.setContentView(otpView);
                        otpDialog.setCancelable(true);
                        otpDialog.getWindow().setLayout(
                                WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.WRAP_CONTENT);

                        otpDialog.show();
                        final EditText edtotp = otpView.findViewById(R.id.edtotp);
                        Button btnotpsend = otpView.findViewById(R.id.btnotpsend);
                        Button btnotpcancel = otpView.findViewById(R.id.btnotpcancel);
                        btnotpsend.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String otp = edtotp.getText().toString().trim();

                                // Only a blank OTP is rejected. No length or digit rule is applied
                                // to what the user types.
                                if (otp.length() == 0) {
                                    Toast.makeText(getActivity(), "Please Enter Valid OTP", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (!AppUtils.isNetworkAvailable(getActivity())) {
                                        Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // The verify URL carries reqno from the latest resend
                                        // response's Rcode and benid from the benId field, as they
                                        // stand when Send is pressed.
                                        send_otp_url = "https://recharge.example/Recharge/cbrmoneytransfer.asmx/VerifyCustomer?&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO +
                                                "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&reqno=" + Rcode + "&benid=" + benId + "&mobilenumber=" + URLEncoder.encode(mobile) + "&otp=" + URLEncoder.encode(otp);

                                        new SendOtp().execute();
                                    }
                                }
                            }
                        });
                        // Despite its id, this button requests another resend instead of closing
                        // the dialog. The dialog can still be closed with back or an outside tap,
                        // because it is cancelable.
                        btnotpcancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!AppUtils.isNetworkAvailable(getActivity())) {
                                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                                } else {
                                    resend_otp_url = "https://recharge.example/Recharge/cbrmoneytransfer.asmx/ResendOtp?&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&mobilenumber=" + URLEncoder.encode(mobile) + "&requestfor=CUSTVERIFICATION";
                                    new ReSendOtp().execute();
                                }
                            }
                        });
                    } else {
                        // Any other unverified message is shown as an alert. Pressing OK shows the
                        // "User does not exist" toast, stores the mobile number in AppUtils and
                        // opens registration with it.
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setTitle("SamplePay MoneyTransfer");
                        alertDialog.setMessage(message);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Toast.makeText(getActivity(), "User does not exist", Toast.LENGTH_SHORT).show();
                                AppUtils.MOBILE = mobile;
                                DMTRegistrationFragment dmtRegistrationFragment = new DMTRegistrationFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("mobile", mobile);
                                dmtRegistrationFragment.setArguments(bundle);
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, dmtRegistrationFragment).addToBackStack(HomeFragment.class.getName()).commit();
                            }
                        });
                        alertDialog.show();
                    }
                }
            }
        }
    }

    /**
     * Sends the verify-OTP GET. On "True" it fills the shared beneficiary list, closes the OTP
     * dialog and opens the beneficiary list screen; otherwise it reports that the OTP did not
     * verify.
     */
    private class SendOtp extends AsyncTask<Void, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            try {
                URL url = new URL(send_otp_url);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line).append("\n");
                }
                if (buffer.length() == 0) {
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

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Log.e(TAG, "response : " + response);

            progressDialog.dismiss();
            if (getActivity() == null) return; // the screen has gone while the request ran

            // The body always ends with a newline, so trim() is needed for the comparison:
            // "null\n" trims to "null" and is treated as a failure.
            if (response == null || response.trim().equalsIgnoreCase("null")) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "log...if..." + status);
            } else {
                Log.e(TAG, "log...else..." + status);
                // Reset so that a parse failure leaves status null and falls into the "Otp not
                // verify" branch.
                status = null;
                try {
                    AppUtils.benificiaryListModels.clear();
                    JSONObject jsonObject = new JSONObject(response);
                    // This response uses capitalised "Status" and "Message" keys, unlike the
                    // lowercase keys read in the validate response.
                    status = jsonObject.getString("Status");

                    // The value is discarded. A missing "Message" key still throws, though, which
                    // skips the beneficiary parse while keeping the status already read.
                    jsonObject.getString("Message");
                    if (status.equalsIgnoreCase("True")) {

                        JSONObject insideDataObject = jsonObject.getJSONArray("Data").getJSONObject(0);

                        JSONArray reportArray = insideDataObject.getJSONArray("BENEFICIARY_DATA");

                        // Adds one new BenificiaryListModel to the shared static list for each
                        // entry in BENEFICIARY_DATA.
                        for (int i = 0; i < reportArray.length(); i++) {
                            reportArray.getJSONObject(i);
                            BenificiaryListModel benificiaryListModel = new BenificiaryListModel();
                            Log.e(TAG, "log....");

                            AppUtils.benificiaryListModels.add(benificiaryListModel);
                        }

                    }
                } catch (JSONException e) {
                    Log.e(TAG, "JSONException : " + e);
                    e.printStackTrace();
                }
                progressDialog.dismiss();

                // "True".equals is null-safe, so a status left null by a parse failure takes the
                // failure branch.
                if ("True".equals(status)) {
                    Toast.makeText(getActivity(), "Otp verify successfully, Wallet opened successfully.", Toast.LENGTH_SHORT).show();
                    // Assumes otpDialog was created by the validate flow, which is the only place
                    // this task is started from.
                    otpDialog.dismiss();
                    hideKeyboard();

                    BenifiListFragment benifiListFragment = new BenifiListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("mobile", mobile);
                    // Passes the list built during the validate response, in the same form as the
                    // direct path from validation.
                    bundle.putString("benificiary", benificiaryListModelArrayList.toString());
                    benifiListFragment.setArguments(bundle);
                    AppUtils.MOBILE = mobile;
                    AppUtils.REMID = remid;
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, benifiListFragment).addToBackStack(HomeFragment.class.getName()).commit();
                } else {
                    Toast.makeText(getActivity(), "Otp not verify", Toast.LENGTH_SHORT).show();


                }
            }
        }
    }

    /**
     * Requests a new OTP for customer verification and stores the returned Rcode for the next
     * verify request. The only feedback is a success or failure toast.
     */
    private class ReSendOtp extends AsyncTask<Void, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            try {
                URL url = new URL(resend_otp_url);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line).append("\n");
                }
                if (buffer.length() == 0) {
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

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Log.e(TAG, "response : " + response);

            progressDialog.dismiss();
            if (getActivity() == null) return; // the screen has gone while the request ran

            if (response == null || response.trim().equalsIgnoreCase("null")) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                // Reset so that a response that cannot be parsed counts as a failed resend.
                status = null;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getString("Status");

                    // This local variable hides the message field, so a resend never changes the
                    // text used by the validate flow.
                    String message = jsonObject.getString("Message");
                    JSONObject insideDataObject = jsonObject.getJSONArray("Data").getJSONObject(0);
                    // Rcode is assigned only after Status, Message and Data[0] have all parsed.
                    // Any error before this point keeps the previous Rcode.
                    Rcode = insideDataObject.getString("Rcode");
                    Log.e(TAG, "status1 : " + status1);
                    Log.e(TAG, "message : " + message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();

                if ("True".equals(status)) {
                    Toast.makeText(getActivity(), "Otp Resent successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "Otp  Resent Failed", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Opens a searchable list of every phone number in the contacts, and a tap writes the last 10
     * digits of that number into edt. It returns straight after showing the dialog, so the
     * returned value is whatever cnumberc held from an earlier pick, or "" the first time.
     */
    public String FetchFromContact(final EditText edt) {
        final Dialog contactDialog = new Dialog(getActivity());
        contactDialog.getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        contactDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contactView = inflater.inflate(
                R.layout.contactsearch, null);
        contactDialog.setContentView(contactView);
        contactDialog.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        contactDialog.show();
        ListView lv_contacts = contactView.findViewById(R.id.ListView01);
        // Both lists are cleared before the query so that reopening the picker does not duplicate
        // rows.
        listc.clear();
        nameListc.clear();

         /*Now read contacts from Contacts Content URI*/
        ContentResolver cr = getActivity().getContentResolver();
        // Queries the phone-number table, not the contacts table, so a contact with several
        // numbers appears once for each number.
        Cursor contacts = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
              /*Loop through cursor and collect each name and number*/
        while (contacts.moveToNext()) {
            String name = contacts.getString(contacts.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phonenumber = contacts.getString(contacts.getColumnIndex((ContactsContract.CommonDataKinds.Phone.NUMBER)));
            ContactBean contactBean = new ContactBean();
            contactBean.setName(name);
            contactBean.setPhoneNo(phonenumber);
            listc.add(contactBean);
            // The row text is "name\nnumber". The click handler relies on the first newline to
            // separate the number from the name.
            nameListc.add(name + "\n" + phonenumber);

        }
        contacts.close();

        adapterc = new ArrayAdapter<String>(getActivity(),
                R.layout.contactrow, nameListc);
        lv_contacts.setAdapter(adapterc);

        // The typed filter text is applied through the ArrayAdapter's built-in filter from the
        // TextWatcher below.
        lv_contacts.setTextFilterEnabled(true);

        lv_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Take the number part of the clicked row and put its last 10 digits into the field
                cnumberc = ((TextView) view).getText().toString();

                // Keeps everything from the first newline onward. For example "Name\n+91
                // 98765-43210" becomes "\n+91 98765-43210", which trims and loses its non-digits
                // to give "919876543210", and the last 10 digits give "9876543210".
                cnumberc = cnumberc.substring(cnumberc.indexOf("\n"));

                fetchednumberc = cnumberc;
                fetchednumberc = fetchednumberc.trim();
                fetchednumberc = SplRemoverInt(fetchednumberc);
                contactDialog.dismiss();


                // Numbers of 10 digits or fewer are written to the field unchanged. Longer numbers
                // keep only their last 10 digits, which drops a country-code prefix.
                if (fetchednumberc.length() > 10) {
                    fetchednumberc = fetchednumberc.substring(fetchednumberc.length() - 10);
                }
                edt.setText(fetchednumberc, TextView.BufferType.EDITABLE);
                fetchednumberc = "";
            }
        });
        EditText myFilter = contactView.findViewById(R.id.EditText01);


        myFilter.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Every keystroke re-filters nameListc through the adapter's own filter, which
                // narrows the visible rows without changing the list itself.
                adapterc.getFilter().filter(s);

            }
        });

        if (listc != null && listc.size() != 0) {

            Collections.sort(listc,new Comparator<ContactBean>(){

                // Compares names with the case-sensitive String.compareTo, so names starting with
                // an uppercase letter sort before names starting with a lowercase one.
                @Override
                public int compare(ContactBean o1, ContactBean o2) {

                    return o1.getName().compareTo(o2.getName());
                }
            });
        }

        return cnumberc;
    }

    //Uses Regular expressions to replace characters other than numbers
    public String SplRemoverInt(String name) {
        // Removes every character that is not a digit. For example "+91 (987) 65-43210" becomes
        // "919876543210".
        return name.replaceAll("[^\\d]", "");
    }

    /**
     * Reads the whole call log into CallLogBeans and shows them in a full-screen dialog, and a tap
     * writes the number into et_mobile. nameListc is replaced with a fresh list here; the contact
     * picker clears and refills it each time it opens.
     */
    private void GetCallLogDetails() {
        listcalllog = new ArrayList<>();
        nameListc = new ArrayList<String>();

        CallLogDialog = new Dialog(getActivity());
        CallLogDialog.getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        CallLogDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View callLogView = inflater.inflate(
                R.layout.contacts_call_log, null);
        CallLogDialog.setContentView(callLogView);
        CallLogDialog.getWindow().setLayout(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        CallLogDialog.show();
        ListView listViewLogs = callLogView.findViewById(R.id.ListView01);
        StringBuffer sb = new StringBuffer();
        // The query has no selection or sort order, so every call-log row is read in the
        // provider's default order.
        Cursor managedCursor = getActivity().getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null);
        // Column indexes are looked up once, before the loop, and then reused for every row.
        int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
        int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
        int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);
        int duration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);
        sb.append("Call Details :");
        while (managedCursor.moveToNext()) {
            String phNumber = managedCursor.getString(number);
            String callType = managedCursor.getString(type);
            String callDate = managedCursor.getString(date);
            // The DATE column holds epoch milliseconds as text, so it is parsed with Long.valueOf
            // before building the Date.
            Date callDayTime = new Date(Long.valueOf(callDate));
            String callDuration = managedCursor.getString(duration);
            String dir = null;

            // Only outgoing, incoming and missed calls get a label. Any other type code leaves dir
            // null, and the row's type text is then shown empty.
            int dircode = Integer.parseInt(callType);
            switch (dircode) {
                case CallLog.Calls.OUTGOING_TYPE:
                    dir = "OUTGOING";
                    break;

                case CallLog.Calls.INCOMING_TYPE:
                    dir = "INCOMING";

                    break;
                case CallLog.Calls.MISSED_TYPE:
                    dir = "MISSED";

                    break;
            }
            callLogBean = new CallLogBean();
            callLogBean.setPhoneNo(phNumber);
            // Date.toString() uses the default time zone. The same text is stored as both the date
            // and the name of the bean.
            callLogBean.setDate(String.valueOf(callDayTime));
            callLogBean.setCalltype(dir);
            callLogBean.setName(String.valueOf(callDayTime));
            listcalllog.add(callLogBean);
            Log.e(TAG, "phNumber : " + phNumber);
            Log.e(TAG, "phNumber : " + phNumber);
            Log.e(TAG, "callType : " + callType);
            Log.e(TAG, "callDayTime : " + callDayTime);
        }
        managedCursor.close();
        // The adapter is created after the cursor is closed, because every row has already been
        // copied into listcalllog.
        customCallLogAdapter = new CustomCallLogAdapter(getActivity(), listcalllog);
        listViewLogs.setAdapter(customCallLogAdapter);
    }

    List<CallLogBean> listcalllog;
    CustomCallLogAdapter customCallLogAdapter;

    /**
     * Inflates a new row on every getView without reusing convertView. The TextView fields are
     * overwritten on each call and refer only to the most recently built row.
     */
    public class CustomCallLogAdapter extends BaseAdapter {
        Context context;
        private List<CallLogBean> callList;
        LayoutInflater inflater;
        TextView tv_number, tv_type, tv_date, tv_name;
        LinearLayout linearLayout;

        public CustomCallLogAdapter(Context context,
                                    List<CallLogBean> callList) {
            this.context = context;
            this.callList = callList;
        }

        /**
         * The count follows listcalllog, which is rebuilt each time the call-log dialog opens.
         */
        @Override
        public int getCount() {
            return callList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The row click listener captures the final position and looks the bean up again when
         * clicked. It writes directly to the fragment's et_mobile field, not to a field passed in.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.calllogrow, parent, false);
            tv_number = convertView.findViewById(R.id.textphone);
            tv_type = convertView.findViewById(R.id.texttype);
            tv_date = convertView.findViewById(R.id.textdate);

            linearLayout = convertView.findViewById(R.id.LinearLayout01);

            Log.e("Adapter number", callList.get(position).getPhoneNo());
            tv_number.setText(callList.get(position).getPhoneNo());
            tv_type.setText(callList.get(position).getCalltype());
            tv_date.setText(callList.get(position).getDate());
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String number = callList.get(position).getPhoneNo();
                    // Keeps only the last 10 characters. For example "+919876543210" (13
                    // characters) becomes "9876543210". Unlike the contact picker, it does not
                    // remove non-digit characters first.
                    if (number.length() > 10) {
                        number = number.substring(number.length() - 10);
                    }
                    et_mobile.setText(number);
                    CallLogDialog.dismiss();
                }
            });
            return convertView;
        }
    }

}
