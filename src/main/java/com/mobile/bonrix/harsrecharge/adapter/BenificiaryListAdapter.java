/*
 * Lists saved money-transfer beneficiaries in a RecyclerView and runs transfers to them from each
 * row. Binding a row shows it as verified or not from its status, and only status "1" enables its
 * transfer button. Tapping that button opens a dialog that fetches the transfer charge as the
 * amount is typed. On proceed, the handler checks the input and splits the amount into parts of at
 * most 5000, each sent as its own GET request. The parts run on AsyncTask's serial executor and
 * add result lines to the shared splitlist, and the last part posts a summary dialog whose buttons
 * reload the beneficiary list fragment. The AsyncTask inner classes share the progressDialog built
 * in onCreateViewHolder, read their URL from an adapter field and write status and message back to
 * fields, so each URL field must be set before execute.
 */
package com.mobile.bonrix.harsrecharge.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.bonrix.harsrecharge.R;
import com.mobile.bonrix.harsrecharge.fragments.BenifiListFragment;
import com.mobile.bonrix.harsrecharge.fragments.HomeFragment;
import com.mobile.bonrix.harsrecharge.model.BenificiaryListModel;
import com.mobile.bonrix.harsrecharge.utils.AppUtils;
import com.mobile.bonrix.harsrecharge.utils.CustomHttpClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BenificiaryListAdapter extends RecyclerView.Adapter<BenificiaryListAdapter.BenificiaryHolder> {
    String TAG = "BenificiaryListAdapter";
    /**
     * Used for dialogs, toasts, system services and fragment transactions. getInfoDialog and the
     * task results cast it to AppCompatActivity, so it must be one when those run.
     */
    Context context;
    /**
     * Backing list, read by position both on bind and again on tap; getItemCount treats null as an
     * empty list.
     */
    List<BenificiaryListModel> benificiaryList;
    /**
     * Shared by every AsyncTask here. It is rebuilt on each onCreateViewHolder call, so a task can
     * run only after at least one holder has been created, and it shows whichever dialog was built
     * last.
     */
    ProgressDialog progressDialog;
    /**
     * Results written by the tasks' onPostExecute and read right after. status is written by
     * several tasks and by the progress handler, so a later writer replaces an earlier value.
     */
    String status, Rcode, benId, message, transfer_status, transfer_msg, DMRCharge;
    /**
     * Request URLs are kept in fields because each task's doInBackground reads its URL from here
     * instead of taking a parameter; the caller assigns the field just before execute.
     */
    String verifyCustomerUrl, validate_benificiary, resend_otp_url, sendTransfer_url, deletebenificiary_url, getExtraChargesUrl;
    /**
     * The transfer dialog most recently opened; replaced on each tap of a row's transfer button
     * and used by hideKeyboard and by SendTransferDetails' OK handlers.
     */
    Dialog transferDialog;
    /**
     * Dialog that ValidateBenificiary dismisses once its response arrives, in both outcomes.
     */
    private Dialog viewDialog112, viewDialog1122;
    /**
     * benid holds the id of the row last bound or tapped; the transfer URLs read it, so the tap
     * handler reassigns it from the tapped position before building requests. send_chanel holds
     * the checked radio button's text.
     */
    private String benid,send_chanel,send_ifsc;
    private String validate_url;
    /**
     * Views of the open transfer dialog, reassigned on every tap, so listeners and tasks always
     * act on the newest dialog.
     */
    private Button btn_transfer_dialog,btn_cancel_dialog,btn_calculate;
    private TextView tv_name_dialog,tv_number_dialog,tv_accno_dialog,tv_ifsc_dialog,tv_charges_dialog;
    private EditText et_ifsc_dialog,et_amount_dialog,et_cusnum;
    private String chanel;
    private LinearLayout lineProgress;
    /**
     * Result lines of the current split transfer, one per finished part. Cleared at the start of
     * each proceed tap and joined into the summary when the last part completes.
     */
    private List<String> splitlist = new ArrayList<String>();

    /**
     * Lets the user pick the channel; radioButton holds whichever button is checked when proceed
     * is tapped.
     */
    private RadioGroup radioGroup;
    private RadioButton radioButton_IMPS, radioButton_NEFT;
    private RadioButton radioButton;

    /**
     * Stores the given list and context as they are, without copying the list.
     */
    public BenificiaryListAdapter(ArrayList<BenificiaryListModel> benificiaryList, Context context) {
        this.benificiaryList = benificiaryList;
        this.context = context;

    }

    @Override
    public BenificiaryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the row root's layout_ attributes are not applied from a
        // parent.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.benelistrow, null);
        // A new shared ProgressDialog replaces the field each time a holder is created; tasks use
        // the latest one.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        return new BenificiaryHolder(v);
    }

    @Override
    public void onBindViewHolder(BenificiaryHolder holder, final int position) {
        // The same position is read again inside the click listener when the dialog opens.
        BenificiaryListModel benificiaryListModel = benificiaryList.get(position);
        String status = benificiaryListModel.getStatus();
        final String name = benificiaryListModel.getName();
        final String number = benificiaryListModel.getMobile();
        final String accountnum = benificiaryListModel.getAccount();
        final String ifsc = benificiaryListModel.getIfsc();
        final String bankName = benificiaryListModel.getBank();
        // Overwrites the shared benid with this row's id; rows bound later overwrite it again,
        // which is why the click handler reassigns it from its own position.
        benid = benificiaryListModel.getId();

        // Only the status "1" (compared without case) enables transfers. Any other value, such as
        // "0", greys the button and disables it, and a null status throws here.
        if (status.equalsIgnoreCase("1")) {
            holder.tv_benverify11.setText("Verified");
            holder.btn_transfer.setBackgroundResource(R.color.colorPrimary);
            holder.btn_transfer.setEnabled(true);
        } else {
            holder.tv_benverify11.setText("Unverified");
            holder.btn_transfer.setBackgroundResource(R.color.gray);
            holder.btn_transfer.setEnabled(false);
        }

        holder.tv_name.setText(name);
        holder.tv_number.setText(number);

        holder.tv_accno.setText(accountnum);
        holder.tv_ifsc.setText(ifsc);
        holder.tv_bank.setText(bankName);


        // Builds and shows a fresh transfer dialog for the tapped row, then wires its charge
        // lookup, cancel and proceed actions to the dialog's views.
        holder.btn_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                transferDialog = new Dialog(context);
                // Dims the screen behind the dialog.
                transferDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                transferDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View transferDialogView = inflater.inflate(R.layout.dialog_transfer, null);
                transferDialog.setContentView(transferDialogView);
                // Applied after setContentView so the window takes full width and wraps its height
                // around the content.
                transferDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                // Back press and outside taps do not close it; btn_cancel_dialog or a finished
                // transfer result closes it.
                transferDialog.setCancelable(false);
                transferDialog.show();

                // The dialog's views go into adapter fields, so the charge task and the proceed
                // handler read the most recently opened dialog.
                tv_name_dialog = transferDialog.findViewById(R.id.tv_name_dialog);
                tv_number_dialog = transferDialog.findViewById(R.id.tv_number_dialog);
                tv_accno_dialog = transferDialog.findViewById(R.id.tv_accnum_dialog);
                tv_ifsc_dialog = transferDialog.findViewById(R.id.tv_ifsc_dialog);

                et_amount_dialog = transferDialog.findViewById(R.id.dmtedtamnt_dialog);
                tv_charges_dialog = transferDialog.findViewById(R.id.dmtedtamnt_dialog2);
                et_ifsc_dialog = transferDialog.findViewById(R.id.et_ifsc_dialog);
                et_cusnum = transferDialog.findViewById(R.id.dmtedtamnt_cusnum);
                lineProgress = transferDialog.findViewById(R.id.lineProgress);
                btn_cancel_dialog = transferDialog.findViewById(R.id.dmtbtntfrcancel_dialog);
                btn_transfer_dialog = transferDialog.findViewById(R.id.dmtbtntfrproceed_dialog);
                btn_calculate = transferDialog.findViewById(R.id.btn_calculate);
                radioGroup = transferDialog.findViewById(R.id.radioGroupserver_dialog);
                radioButton_IMPS = transferDialog.findViewById(R.id.radioButtonimps_dialog);
                radioButton_NEFT = transferDialog.findViewById(R.id.radioButtonneft_dialog);

                // Reloads the model at the tapped position so name, number, account, IFSC and
                // benid match this row, not the row last bound.
                BenificiaryListModel benificiaryListModel = benificiaryList.get(position);


                final String name = benificiaryListModel.getName();
                final String number = benificiaryListModel.getMobile();
                final String accountnum = benificiaryListModel.getAccount();
                final String ifsc = benificiaryListModel.getIfsc();
                final String bankName = benificiaryListModel.getBank();
                benid = benificiaryListModel.getId();

                // Labels are prefixed here; the plain values captured above are what go into the
                // request URL.
                tv_name_dialog.setText("Name: " + name);
                tv_accno_dialog.setText("Acc No: " + accountnum);
                tv_number_dialog.setText("Number: " + number);
                tv_ifsc_dialog.setText("IFSC: " + ifsc);

                btn_calculate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the exact text "0" is rejected here; an empty or other non-numeric
                        // amount is still sent to the charge service.
                        if (!et_amount_dialog.getText().toString().equalsIgnoreCase("0")) {
                            // The amount is appended trimmed but not encoded. The URL reaches the
                            // task through the getExtraChargesUrl field, which doInBackground
                            // reads when it runs.
                            getExtraChargesUrl = "https://recharge.example/Recharge/cbrmoneytransfer.asmx/DMRCharges?MobileNo="
                                    + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&Amount=" +
                                    et_amount_dialog.getText().toString().trim();
                            new ExtraDMRCharges().execute();

                        } else {
                            Toast.makeText(context, "Enter valid amount", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                et_amount_dialog.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Sends a charge lookup on every change once the text has four or more
                        // characters. Typing 12000 sends one at 1200 and another at 12000, and
                        // deleting back down to 1200 sends another. Each lookup shows the shared
                        // progress dialog.
                        if (charSequence.length() >= 4) {
                            getExtraChargesUrl = "https://recharge.example/Recharge/cbrmoneytransfer.asmx/DMRCharges?MobileNo="
                                    + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&Amount=" +
                                    et_amount_dialog.getText().toString().trim();
                            new ExtraDMRCharges().execute();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                et_amount_dialog.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        // Also looks up the charge whenever the amount field loses focus, whatever
                        // its length.
                        if (!b) {
                            getExtraChargesUrl = "https://recharge.example/Recharge/cbrmoneytransfer.asmx/DMRCharges?MobileNo="
                                    + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&Amount=" +
                                    et_amount_dialog.getText().toString().trim();
                            new ExtraDMRCharges().execute();
                        }
                    }
                });

                btn_cancel_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only closes the dialog; nothing has been sent unless proceed was tapped
                        // earlier.
                        transferDialog.dismiss();

                    }
                });

                btn_transfer_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Runs first, while the dialog still has focus; hideKeyboard needs a
                        // focused view in it.
                        hideKeyboard();
                        // Drops lines from any earlier proceed so the summary lists only this
                        // transfer's parts.
                        splitlist.clear();

                        Log.e(TAG, "consumedlimit " + AppUtils.consumedlimit);
                        Log.e(TAG, "remaininglimit " + AppUtils.remaininglimit);

                        String Amount = et_amount_dialog.getText().toString();
                        String senderIfsc = et_ifsc_dialog.getText().toString();
                        String cusPin = et_cusnum.getText().toString();
                        // The checked button is found in the dialog's own view tree and its label,
                        // IMPS or NEFT, becomes the channel.
                        int selectedId = radioGroup.getCheckedRadioButtonId();
                        radioButton = transferDialogView.findViewById(selectedId);
                        send_chanel = radioButton.getText().toString().trim();
                        Log.e(TAG, "mobile: " + AppUtils.RECHARGE_REQUEST_MOBILENO);
                        Log.e(TAG, "ifsc code: " + ifsc);
                        Log.e(TAG, "Amount " + Amount);
                        Log.e(TAG, "BankName " + bankName);
                        Log.e(TAG, "recipient_mobileno " + number);
                        Log.e(TAG, "recipient_name " + name);
                        Log.e(TAG, "recipient_accountno " + accountnum);
                        Log.e(TAG, "Channel " + send_chanel);


                        // Checks run in order: empty amount, empty customer pin, amount above the
                        // remaining limit, then network. The first failing check shows a toast and
                        // nothing is sent.
                        if (Amount.length() == 0) {
                            Toast.makeText(context, "Valid amount", Toast.LENGTH_SHORT).show();
                        } else if (cusPin.length() == 0) {
                            Toast.makeText(context, "Valid Pin", Toast.LENGTH_SHORT).show();
                        } else {
                            try {

                                // Both sides go through Integer.parseInt, so a non-numeric amount
                                // or limit throws into the outer catch, which shows "Invalid
                                // Amount.". For example 12000 against a limit of 10000 shows the
                                // limit toast.
                                if (Integer.parseInt(Amount) > Integer.parseInt(AppUtils.remaininglimit)) {
                                    Toast.makeText(context, "Your remaining transfer amount limit is Rs: "+AppUtils.remaininglimit+", Please enter valid amount.",
                                            Toast.LENGTH_SHORT).show();
                                } else if (!AppUtils.isNetworkAvailable(context)) {

                                    Toast.makeText(context, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Maps the channel label to the servicename value: IMPS sends
                                    // 2, NEFT sends 1, any other label sends an empty value.
                                    String serviceid = "";
                                    if (send_chanel.trim().equalsIgnoreCase("IMPS")) {
                                        serviceid = "2";
                                    } else if (send_chanel.trim().equalsIgnoreCase("NEFT")) {
                                        serviceid = "1";
                                    }
                                    // amnt stays 0 if parsing fails, which leads to the "Invalid
                                    // Amount." branch. rem ends as the last part's amount and
                                    // countforloop as the number of full 5000 parts before it.
                                    int amnt = 0, rem = 0, countforloop = 0;
                                    try {
                                        amnt = Integer.parseInt(Amount);
                                    } catch (Exception e) {
                                    }

                                    if (amnt > 0) {


                                        try {
                                            // Split the amount into requests of 5000; the last request carries the remainder.
                                            System.out.println(amnt + "==" + "0");
                                            // For 12000, rem becomes 7000 with count 1, then the
                                            // loop takes it to 2000 with count 2, giving parts
                                            // 5000, 5000 and 2000. For 10000 the loop never runs,
                                            // giving 5000 and 5000. An amount of 5000 or less
                                            // gives one part equal to it.
                                            if (amnt > 5000) {
                                                rem = amnt - 5000;
                                                countforloop++;
                                                Log.e(TAG, rem + "==" + "1");
                                                while (rem > 5000) {
                                                    rem = rem - 5000;
                                                    countforloop++;
                                                    Log.e(TAG, rem + "==" + countforloop);
                                                }

                                            } else {
                                                rem = amnt;
                                            }
                                            Log.e(TAG, rem + "*==*" + countforloop);
                                            // Header line of the summary; each part's result is
                                            // appended below it with a dashed separator.
                                            String fnlsplitmsg = "Transfer Total Amount = " + amnt;


                                            // Queues countforloop + 1 requests with indexes 0 to
                                            // countforloop. Every index below the last sends
                                            // exactly 5000 and the last sends rem, so the parts
                                            // add up to amnt.
                                            for (int i = 0; i <= countforloop; i++) {
                                                try {
                                                    if (i != countforloop) {
                                                        // Name and bank name are URL-encoded; the other
                                                        // values are appended as they are, with the shop PIN
                                                        // and customer pin trimmed in this branch.
                                                        sendTransfer_url = "https://recharge.example/Recharge/cbrmoneytransfer.asmx/SendMoney?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo="
                                                                + AppUtils.RECHARGE_REQUEST_PIN.trim() + "&Amount=" + 5000 + "&pinnumber=" + cusPin.trim() + "&sndrmobile=" + AppUtils.MOBILE + "&servicename=" + serviceid + "&benid="
                                                                + benid + "&benmobile=" + number + "&benname=" + URLEncoder.encode(name) + "&benbankname=" + URLEncoder.encode(bankName)
                                                                + "&benaccountno=" + accountnum + "&ifsc=" + ifsc;
                                                        // Shows the inline progress strip; it is hidden
                                                        // again only when the last part's summary is posted.
                                                        lineProgress.setVisibility(View.VISIBLE);
                                                        // Returns at once; the request is only queued on the
                                                        // serial executor here.
                                                        doRequestTransfer(sendTransfer_url, fnlsplitmsg, i, countforloop, 5000);
                                                    } else {
                                                        sendTransfer_url = "https://recharge.example/Recharge/cbrmoneytransfer.asmx/SendMoney?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo="
                                                                + AppUtils.RECHARGE_REQUEST_PIN + "&Amount=" + rem + "&pinnumber=" + cusPin + "&sndrmobile=" + AppUtils.MOBILE + "&servicename=" + serviceid + "&benid="
                                                                + benid + "&benmobile=" + number + "&benname=" + URLEncoder.encode(name) + "&benbankname=" + URLEncoder.encode(bankName)
                                                                + "&benaccountno=" + accountnum + "&ifsc=" + ifsc;
                                                        lineProgress.setVisibility(View.VISIBLE);
                                                        // The last part passes index equal to countforloop,
                                                        // which is what makes it build and show the summary.
                                                        doRequestTransfer(sendTransfer_url, fnlsplitmsg, i, countforloop, rem);

                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } catch (Exception e) {
                                        }
                                    } else {
                                        Toast.makeText(context, "Invalid Amount.", Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, "Invalid Amount.", Toast.LENGTH_LONG).show();
                            }
                        }

                    }
                });
            }
        });

    }

    /**
     * Queues one part of a split transfer. Queued parts run in submission order, so when the part
     * with index equal to lastIndex runs, every earlier part has already added its line to
     * splitlist. partAmount is used only in the result text; the amount sent is already inside
     * transferUrl.
     */
    private void doRequestTransfer(final String transferUrl, final String fnlsplitmsg, final int index, final int lastIndex, final int partAmount) throws Exception {
        // The request runs off the main thread, one after another; the summary is shown back on the main thread
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {

                String resp = "";
                try {
                    resp = CustomHttpClient.executeHttpGet(transferUrl);

                    // Wraps the reply in brackets so a single JSON object reply parses as a
                    // one-element array in the loop below.
                    resp ="["+resp+"]";
                    String mesgstr = "";
                    if (resp != null && resp.length() > 0) {
                        try {
                            JSONArray jsonArray = new JSONArray(resp);

                            // Each element must contain message and Data.Data.ipay_id. If any key
                            // is missing, the catch records the raw reply for this part instead.
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObj = jsonArray.getJSONObject(j);
                                String msg = jsonObj.getString("message").trim();
                                JSONObject dataObj = jsonObj.getJSONObject("Data");
                                JSONObject dd = dataObj.getJSONObject("Data");
                                String ipay_id = dd.getString("ipay_id");

                                Log.e(TAG, "ipay_id  " + ipay_id);
                                // For index 0 and 5000 this reads "0). Transfer Amount = Rs.5000
                                // [" followed by the message, a dash, the ipay_id and "]"; with
                                // several elements the last one wins.
                                mesgstr = index + "). Transfer Amount = Rs." + partAmount + " [" + msg + "-" + ipay_id + "]";
                            }
                        } catch (Exception e) {
                            mesgstr = index + "). Transfer Amount = Rs." + partAmount + " " + resp;
                        }
                    } else {
                        mesgstr = index + "). Transfer Amount = Rs." + partAmount + " " + resp;
                    }
                    // Appended on the executor thread. Parts run one at a time, so their appends
                    // never overlap each other.
                    splitlist.add(mesgstr);
                    // Only the last part builds the summary, joining the header and every recorded
                    // line; for 12000 that is the header followed by three part lines.
                    if (index == lastIndex) {
                        String res = fnlsplitmsg;
                        try {
                            for (int j = 0; j < splitlist.size(); j++) {
                                res += "\n----------------------------\n" + splitlist.get(j);
                            }
                        } catch (Exception e) {
                        }

                        final String summary = res;
                        // Posting through a view runs the block on the main thread, where the
                        // progress strip can be hidden and the dialog shown.
                        lineProgress.post(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    lineProgress.setVisibility(View.GONE);
                                    getInfoDialog(summary);
                                } catch (Exception e) {
                                }
                            }
                        });
                    }

                } catch (Exception e) {
                    // If the request itself throws, no line is added for this part, and for the
                    // last part no summary is posted, so the progress strip stays visible.
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * Runs one transfer request on a new thread with its own blocking progress dialog. The worker
     * stores the raw reply, or "Error" on an exception, in res and sends message 2. The handler
     * dismisses the dialog, builds the part's result line, adds it to splitlist and, when index
     * equals countforloop, shows the summary. Each call starts its own thread, so parts may finish
     * in any order.
     */
    private void doRequestTransferWithProgress(String transferUrl, final String fnlsplitmsg, final int index, final int countforloop, final int partAmount) throws Exception {

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        Thread transferThread = new Thread() {

            // Written by the worker before it sends the message and read by the handler after the
            // message arrives.
            String res = "Error";

            @Override
            public void run() {
                try {
                    res = CustomHttpClient.executeHttpGet(transferUrl);
                } catch (Exception e) {
                    res = "Error";
                    e.printStackTrace();
                }
                System.out.println("res==" + res);
                // what 2 is the only code the handler acts on.
                Message msgObj = Message.obtain();
                msgObj.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                msgObj.setData(b);
                messageHandler.sendMessage(msgObj);
            }

            // Created when the thread object is built, so it binds to the calling thread's Looper
            // and handleMessage runs there, not on the worker.
            private Handler messageHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        progressDialog.dismiss();
                        // Wrapped in brackets the same way as in doRequestTransfer.
                        res="["+res+"]";
                        String mesgstr = "";
                        if (res != null && res.length() > 0) {
                            try {
                                // Reads Data.status into the shared status field and Data.message,
                                // then each array element's Message. An exception at any step
                                // switches to the catch's raw-reply line.
                                JSONObject jsonObj = new JSONObject(res);
                                JSONObject dataObj = jsonObj.getJSONObject("Data");
                                status = dataObj.getString("status");
                                String dataMessage = dataObj.getString("message");
                                mesgstr = index + "). Transfer Amount = Rs." + partAmount + " [" + dataMessage + "]";
                                JSONArray jsonArray = new JSONArray(res);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObj1 = jsonArray.getJSONObject(i);
                                    String mssg = jsonObj1.getString("Message").trim();
                                    mesgstr = index + "). Transfer Amount = Rs." + partAmount + " [" + mssg + "]";
                                }
                            } catch (Exception e) {
                                mesgstr = index + "). Transfer Amount = Rs." + partAmount + " " + res;
                            }
                        } else {
                            mesgstr = index + "). Transfer Amount = Rs." + partAmount + " " + res;
                        }
                        splitlist.add(mesgstr);
                        try {
                            // Only the part whose index equals countforloop shows the summary of
                            // all lines collected so far.
                            if (index == countforloop) {
                                String rs = fnlsplitmsg;
                                try {
                                    for (int i = 0; i < splitlist.size(); i++) {
                                        rs += "\n----------------------------\n" + splitlist.get(i);
                                    }
                                } catch (Exception e) {
                                }
                                getInfoDialog(rs);
                            }
                        } catch (Exception e) {
                        }


                    }
                }
            };
        };
        transferThread.start();
    }

    /**
     * Shows a non-cancelable info dialog with the given text. Both of its buttons do the same
     * thing: replace the container with a fresh beneficiary list fragment, add the transaction to
     * the back stack under HomeFragment's class name, and dismiss.
     */
    private void getInfoDialog(String string) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Applies the dialog's enter and exit animation style.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        ((TextView) dialog.findViewById(R.id.textViewtitle1)).setText("Info");
        TextView textViewmsg1 = dialog.findViewById(R.id.textViewmsg1);
        textViewmsg1.setText(string);
        // Lets a long summary with many parts scroll inside the text view.
        textViewmsg1.setMovementMethod(new ScrollingMovementMethod());
        dialog.setCancelable(false);
        dialog.findViewById(R.id.BTN_OK1)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        BenifiListFragment fragment = new BenifiListFragment();
                        // The cast requires context to be an AppCompatActivity; any other context
                        // throws ClassCastException here.
                        AppCompatActivity activity = (AppCompatActivity) context;
                        activity.getSupportFragmentManager().beginTransaction()
                                .replace(R.id.container, fragment).addToBackStack(HomeFragment.class.getName())
                                .commit();

                        dialog.dismiss();
                    }
                });

        dialog.findViewById(R.id.BTN_CANCEL1)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        BenifiListFragment fragment = new BenifiListFragment();
                        AppCompatActivity activity = (AppCompatActivity) context;
                        activity.getSupportFragmentManager().beginTransaction()
                                .replace(R.id.container, fragment).addToBackStack(HomeFragment.class.getName())
                                .commit();

                        dialog.dismiss();
                    }
                });
        dialog.show();

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return (null != benificiaryList ? benificiaryList.size() : 0);
    }


    /**
     * Looks up the row's views once per holder; onBindViewHolder only sets their text and button
     * state. tv_benverify11 is looked up into two fields.
     */
    public class BenificiaryHolder extends RecyclerView.ViewHolder {
        private TextView tv_number, tv_name, tv_benverify11,tv_accno, tv_ifsc, tv_bank, tv_validatebenificiary, tv_otp, tv_verifybenificiary, tv_verifybenificiary1, tv_validatebenificiary1;
        private Button btn_transfer;
        private ImageView iv_verify, iv_delete;


        public BenificiaryHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_number = itemView.findViewById(R.id.tv_number);
            tv_accno = itemView.findViewById(R.id.tv_accnumber);
            tv_benverify11 = itemView.findViewById(R.id.tv_benverify11);
            tv_ifsc = itemView.findViewById(R.id.tv_ifsc);
            tv_bank = itemView.findViewById(R.id.tv_accnoBank);
            tv_validatebenificiary = itemView.findViewById(R.id.tv_otpverify1);
            tv_otp = itemView.findViewById(R.id.tv_otp1);
            tv_verifybenificiary = itemView.findViewById(R.id.tv_benverify1);
            tv_verifybenificiary1 = itemView.findViewById(R.id.tv_benverify11);
            tv_validatebenificiary1 = itemView.findViewById(R.id.tv_otpverify11);
            btn_transfer = itemView.findViewById(R.id.btntransfer);
            iv_delete = itemView.findViewById(R.id.imagedeletebene);
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the open transfer dialog's focused view. If the dialog has
        // no focused view, getCurrentFocus returns null and this throws.
        imm.hideSoftInputFromWindow(transferDialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Fetches the charge for the amount in getExtraChargesUrl and shows it as the hint of the
     * charges field. The URL field is read when doInBackground runs, not when the task is created.
     */
    private class ExtraDMRCharges extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the shared dialog on the main thread before the request starts; onPostExecute
            // dismisses it.
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Reads the whole body line by line, adding a newline after each line. It returns null
            // for a missing stream, an empty body or an IOException, and onPostExecute treats null
            // as a network error.
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            try {
                URL url = new URL(getExtraChargesUrl);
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
            // A null result or the literal text "null" both count as a network failure.
            if (response == null || response.trim().equalsIgnoreCase("null")) {
                Toast.makeText(context, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                // Reset before parsing so a reply missing a key leaves these null instead of
                // holding values from an earlier task.
                status = null;
                DMRCharge = null;
                try {

                    // Expects the keys Status, Message and DMRCharge. A missing key throws, and
                    // the keys after it stay null.
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getString("Status");

                    message = jsonObject.getString("Message");
                    DMRCharge = jsonObject.getString("DMRCharge");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();
                // The charge text becomes the hint in both branches; a null DMRCharge clears the
                // hint.
                if ("True".equals(status)) {
                    tv_charges_dialog.setHint(DMRCharge);

                } else {
                    tv_charges_dialog.setHint(DMRCharge);
                }
            }
        }
    }

    /**
     * Sends the single request in sendTransfer_url and reports success or failure in an alert.
     * Success requires Data.status to equal "True" exactly. In both outcomes, OK closes the alert
     * and the transfer dialog and reloads the beneficiary list.
     */
    private class SendTransferDetails extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Same body reading as the charge task: null for a missing stream, an empty body or an
            // IOException.
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            try {
                URL url = new URL(sendTransfer_url);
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
            // A null result or the text "null" shows the network error and skips the alert.
            if (response == null || response.trim().equalsIgnoreCase("null")) {
                Toast.makeText(context, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Expects Data.status and Data.message. On a JSON error both fields keep
                    // whatever values they held before.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject dd = jsonObject.getJSONObject("Data");

                    status = dd.getString("status");
                    message = dd.getString("message");

                } catch (JSONException e) {
                    Log.e(TAG, "JSONException... " + e);
                    e.printStackTrace();
                }
                progressDialog.dismiss();
                // Only the exact, case-sensitive text "True" counts as success.
                if (status.equals("True")) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                    dialogBuilder.setTitle(R.string.moneytransfer);
                    dialogBuilder.setMessage("Transaction Successfull.");
                    dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            transferDialog.dismiss();


                            BenifiListFragment fragment = new BenifiListFragment();
                            AppCompatActivity activity = (AppCompatActivity) context;
                            activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                                    .addToBackStack(HomeFragment.class.getName()).commit();


                        }
                    });

                    dialogBuilder.show();

                } else {

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                    dialogBuilder.setTitle(R.string.moneytransfer);
                    // After OK on failure, the server's message is shown as a toast before the
                    // list reloads.
                    dialogBuilder.setMessage("Transaction Failed.");
                    dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            transferDialog.dismiss();

                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                            BenifiListFragment fragment = new BenifiListFragment();
                            AppCompatActivity activity = (AppCompatActivity) context;
                            activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                                    .addToBackStack(HomeFragment.class.getName()).commit();
                        }
                    });
                    dialogBuilder.show();


                }

            }
        }
    }


    /**
     * Calls resend_otp_url, then reads Status, Message and the first element of the Data array,
     * keeping its Rcode and benId in fields. A toast reports whether Status was "True".
     */
    private class ReSendOtp extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Same body reading as the other tasks, with the URL logged before connecting.
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            try {
                URL url = new URL(resend_otp_url);
                Log.e("resend_otp_url : ", resend_otp_url);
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
            if (response == null || response.trim().equalsIgnoreCase("null")) {
                Toast.makeText(context, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getString("Status");

                    String resendMessage = jsonObject.getString("Message");
                    // Data must be an array; only its first element is read.
                    JSONObject dd = jsonObject.getJSONArray("Data").getJSONObject(0);
                    Rcode = dd.getString("Rcode");
                    benId = dd.getString("benId");

                    Log.e(TAG, "message : " + resendMessage);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();
                // Case-sensitive comparison; any other value, including a failed parse that left
                // an old value, gives the failure toast.
                if (status.equals("True")) {
                    Toast.makeText(context, "Otp Resent successfully", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(context, "Otp  Resent Failed", Toast.LENGTH_SHORT).show();

                }
            }
        }
    }


    /**
     * Calls validate_benificiary and reads Status and Message. In both outcomes it dismisses
     * viewDialog1122, shows the message as a toast and reloads the beneficiary list fragment.
     */
    private class ValidateBenificiary extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Same body reading as the other tasks, with the URL logged before connecting.
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            try {
                URL url = new URL(validate_benificiary);
                Log.e("validate_benificiary : ", validate_benificiary);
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
            if (response == null || response.trim().equalsIgnoreCase("null")) {
                Toast.makeText(context, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getString("Status");

                    message = jsonObject.getString("Message");


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();
                // Both branches do the same steps; status only selects which branch runs.
                if (status.equals("True")) {
                    viewDialog1122.dismiss();

                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                    BenifiListFragment fragment = new BenifiListFragment();
                    AppCompatActivity activity = (AppCompatActivity) context;
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                            .addToBackStack(HomeFragment.class.getName()).commit();

                } else {
                    viewDialog1122.dismiss();

                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    BenifiListFragment fragment = new BenifiListFragment();
                    AppCompatActivity activity = (AppCompatActivity) context;
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                            .addToBackStack(HomeFragment.class.getName()).commit();

                }
            }
        }
    }


}
