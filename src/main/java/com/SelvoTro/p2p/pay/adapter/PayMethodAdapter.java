/*
 * Shows payment-method choices in a RecyclerView, one row each with an icon, a name and a check
 * mark whose selected state mirrors the bean. Rows are bound from the list given to the
 * constructor. Taps are forwarded, with the row's bound position, to a listener registered through
 * setOnItemClickListener.
 */
package com.SelvoTro.p2p.pay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.HomePage.adapter.RecyclerAdapter;
import com.SelvoTro.p2p.pay.mode.PayMethodBean;

import java.util.ArrayList;
import java.util.List;

import midatro.wd.activities.R;

public class PayMethodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<PayMethodBean> payDatas;
    private RecyclerAdapter.RecyclerViewItemClickListener mClickListener;

    public PayMethodAdapter(Context context, ArrayList<PayMethodBean> datas) {
        mContext = context;
        payDatas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching lets the layout's params apply, while
        // RecyclerView attaches the row itself.
        final View vhView = LayoutInflater.from(mContext).inflate(R.layout.item_open_remote_paymethod, parent, false);
        RecyclerView.ViewHolder viewHolder = new PayMethodItemViewHolder(vhView);
        vhView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is the row view itself, so its tag is the position last written in
                // onBindViewHolder; the listener has no null check, so setOnItemClickListener must
                // be called before any row can be tapped.
                mClickListener.onItemClick(vhView, (Integer) v.getTag());
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PayMethodBean bean = payDatas.get(position);
        ((PayMethodItemViewHolder)holder).payMethodIconIV.setImageResource(bean.getIconResID());
        ((PayMethodItemViewHolder)holder).payMethodTitleTV.setText(bean.getPayMethodName());
        if (bean.isSelected()){
            ((PayMethodItemViewHolder)holder).payMethodCheckIV.setSelected(true);
        }else {
            ((PayMethodItemViewHolder)holder).payMethodCheckIV.setSelected(false);
        }
        // Written on every bind, so a recycled row reports the position it currently shows rather
        // than the one it was created for.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // The count is fixed at two regardless of the list size, so binding reads positions 0 and
        // 1 of payDatas.
        return 2;
    }

    public void setOnItemClickListener(RecyclerAdapter.RecyclerViewItemClickListener clickListener){
        this.mClickListener = clickListener;
    }


    private class PayMethodItemViewHolder extends RecyclerView.ViewHolder {
        ImageView payMethodIconIV;
        TextView payMethodTitleTV;
        ImageView payMethodCheckIV;


        PayMethodItemViewHolder(View itemView) {
            super(itemView);
            payMethodIconIV = (ImageView)itemView.findViewById(R.id.iv_openRemote_payView_methodIcon);
            payMethodTitleTV = (TextView)itemView.findViewById(R.id.tv_openRemote_payView_methodTitle);
            payMethodCheckIV = (ImageView)itemView.findViewById(R.id.iv_openRemote_payView_check);
        }
    }
}
