/*
 * Fills a RecyclerView with the retailer's credit entries, one creditlistrow per CreditListModel.
 * Each row joins the model's text fields into four lines: serial number and date, credit and
 * payment type, the two amounts, and the remark.
 */
package com.mobile.bonrix.harsrecharge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.bonrix.harsrecharge.R;
import com.mobile.bonrix.harsrecharge.model.CreditListModel;

import java.util.ArrayList;

public class CreditListAdapter extends RecyclerView.Adapter<CreditListAdapter.CreditHolder> {
    Context context;
    ArrayList<CreditListModel> creditList;

    public CreditListAdapter(ArrayList<CreditListModel> creditList, Context context) {
        this.creditList = creditList;
        this.context = context;
    }

    @Override
    public CreditHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent lets the row take its layout params from the list, while false leaves
        // attaching the row to RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.creditlistrow, parent, false);
        return new CreditHolder(v);
    }

    @Override
    public void onBindViewHolder(CreditHolder holder, int position) {
        CreditListModel creditListModel = creditList.get(position);
        // Serial "1" becomes "1. " followed by the created date as stored.
        holder.tv_credit_no.setText(creditListModel.getSerialNo() + ". " + creditListModel.getCreatedDate());
        // A credit type "Credit" and payment type "Cash" show as "Credit / Cash".
        holder.tv_credit_type.setText(creditListModel.getCreditTypeName() + " / " + creditListModel.getPaymentTypeName());
        // The amounts are strings put after the rupee sign as given, with no number formatting, on
        // two lines; a null field would print as the text null.
        holder.tv_credit_amount.setText("Amount: \u20B9" + creditListModel.getAmount() + "\nCurrent Amount: \u20B9" + creditListModel.getCurrentAmount());
        holder.tv_credit_remark.setText(creditListModel.getRemark());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of throwing.
        return (null != creditList ? creditList.size() : 0);
    }

    /**
     * Looks up the four text views once per row view, so binding only sets text.
     */
    public class CreditHolder extends RecyclerView.ViewHolder {
        private TextView tv_credit_no, tv_credit_type, tv_credit_amount, tv_credit_remark;

        public CreditHolder(View itemView) {
            super(itemView);
            tv_credit_no = itemView.findViewById(R.id.tv_credit_no);
            tv_credit_type = itemView.findViewById(R.id.tv_credit_type);
            tv_credit_amount = itemView.findViewById(R.id.tv_credit_amount);
            tv_credit_remark = itemView.findViewById(R.id.tv_credit_remark);
        }
    }
}
