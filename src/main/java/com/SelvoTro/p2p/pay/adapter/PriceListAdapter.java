/*
 * Fills a ListView with subscription price offers, one row per PriceInfoBean in the list passed
 * in. Each row shows the duration, the current price, an optional struck-through original price,
 * an optional tag and a renew button. Rows reuse their views through a ViewHolder kept in the
 * view's tag. Tapping a row's button does not act locally; it posts a message carrying that row's
 * bean to the Handler supplied by the caller, which decides what happens next.
 */
package com.SelvoTro.p2p.pay.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.p2p.pay.mode.PriceInfoBean;

import java.util.List;

import midatro.wd.activities.R;

public class PriceListAdapter extends BaseAdapter{

    private Context mContext;
    private List<PriceInfoBean> datas;
    private Handler parentHandler;

    public PriceListAdapter(Context context, List<PriceInfoBean> datas, Handler handler) {
        mContext = context;
        this.datas = datas;
        parentHandler = handler;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // A null convertView means there is no view to recycle, so the row is inflated and its
        // child views are looked up once; otherwise the holder cached in the tag is reused.
        if (convertView == null){
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_open_remote_pricelist, null);
            mViewHolder.listTimeTV = (TextView)convertView.findViewById(R.id.tv_openRemoteView_priceInfo_listTime);
            mViewHolder.timeUnitTV = (TextView)convertView.findViewById(R.id.tv_openRemoteView_priceInfo_timeUnit);
            mViewHolder.discountPriceTV = (TextView)convertView.findViewById(R.id.tv_openRemoteView_priceInfo_discountPrice);
            mViewHolder.moneyUnitTV = (TextView)convertView.findViewById(R.id.tv_openRemoteView_priceInfo_moneyUnit);
            mViewHolder.originPriceTV = (TextView)convertView.findViewById(R.id.tv_openRemoteView_priceInfo_originPrice);
            mViewHolder.priceTagTV = (TextView)convertView.findViewById(R.id.tv_openRemoteView_priceInfo_priceTag);
            mViewHolder.openBtnTV = (TextView)convertView.findViewById(R.id.tv_openRemoteView_priceInfo_openBtn);
            convertView.setTag(mViewHolder);
        }else {
            mViewHolder = (ViewHolder)convertView.getTag();
        }

        PriceInfoBean bean = datas.get(position);
        mViewHolder.listTimeTV.setText(String.valueOf(bean.getListTime()));
        mViewHolder.timeUnitTV.setText(Strings.getString(R.string.SmartHDD_Remote_Label_month,mContext));
        mViewHolder.discountPriceTV.setText(String.valueOf(bean.getDiscountPrice()));
        mViewHolder.moneyUnitTV.setText(Strings.getString(R.string.OpenRemoteView_PriceList_MoneyUnit,mContext));
        // Matching prices mean there is no discount to show, e.g. 30 and 30 hides the original
        // price, while 25 and 30 shows "30" struck through; INVISIBLE keeps its space so the row
        // layout does not shift.
        if (bean.getDiscountPrice() == bean.getOriginPrice()){
            mViewHolder.originPriceTV.setVisibility(View.INVISIBLE);
        }else {
            mViewHolder.originPriceTV.setVisibility(View.VISIBLE);
            mViewHolder.originPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mViewHolder.originPriceTV.setText(String.valueOf(bean.getOriginPrice()));
        }

        String priceTagStr = bean.getPriceTag();
        // An empty tag hides the label; getPriceTag must not return null, since isEmpty would
        // throw.
        if (priceTagStr.isEmpty()){
            mViewHolder.priceTagTV.setVisibility(View.INVISIBLE);
        }else {
            mViewHolder.priceTagTV.setVisibility(View.VISIBLE);
            mViewHolder.priceTagTV.setText(priceTagStr);
        }

        mViewHolder.openBtnTV.setVisibility(View.VISIBLE);
        mViewHolder.openBtnTV.setText(Strings.getString(R.string.SmartHDD_Remote_Label_Renew,mContext));
        // A fresh listener is set on every bind, so a recycled button reports the position being
        // shown now, not the one it first displayed.
        mViewHolder.openBtnTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 6;   // open button clicked, send the item to the parent handler
                // The bean is read from datas at click time, so it reflects the list as it stands
                // when the button is tapped.
                msg.obj = datas.get(position);
                parentHandler.sendMessage(msg);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        private TextView listTimeTV;
        private TextView timeUnitTV;
        private TextView discountPriceTV;
        private TextView moneyUnitTV;
        private TextView originPriceTV;
        private TextView priceTagTV;
        private TextView openBtnTV;
    }


}
