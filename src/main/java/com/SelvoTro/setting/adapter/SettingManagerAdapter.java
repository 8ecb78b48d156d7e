/*
 * Feeds a RecyclerView of settings entries from a list of WSBean objects. getItemViewType turns
 * each bean's item type into view type 1 (a plain name label) or 2 (a settings row), and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder fills the row and picks its
 * icon and side widgets by comparing the bean's title with localized label strings. Row clicks and
 * guest-toggle clicks both reach onClick, which reads the position saved as the view's tag and
 * passes it to the listener given at construction.
 */
package com.SelvoTro.setting.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.SelvoTro.HomePage.adapter.RecyclerAdapter;
import com.SelvoTro.Language.Strings;

import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.bean.WSBean;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.util.List;

import midatro.wd.activities.R;

/**
 * The adapter is its own click listener, so every clickable view it binds shares the single
 * onClick below.
 */
public class SettingManagerAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context mContext;
    /**
     * Each index in this list is an adapter position, and the item count comes straight from its
     * size.
     */
    private List<WSBean> mDatas;



    /**
     * Receives the view and position of each click; it is assumed non-null because onClick calls
     * it without a check.
     */
    private RecyclerAdapter.RecyclerViewItemClickListener mItemClickListener;
    public SettingManagerAdapter(Context context, List<WSBean> datas, RecyclerAdapter.RecyclerViewItemClickListener itemClickListener){
        mContext = context;
        mDatas = datas;
        mItemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder mViewHolder;
        // View type 1 gets the name-label layout and any other value gets the settings-row layout.
        // This matches getItemViewType, which only returns 1 or 2.
        if(viewType == 1){
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_lefthome_namelabel, parent, false);
            mViewHolder = new NameLabelViewHolder(contentView);
        }else{
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.ws_smarthdd_list_item, parent, false);
            mViewHolder = new SettingViewHolder(contentView);
        }


        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Both holder kinds read their data from the same bean at this position.
        WSBean bean = mDatas.get(position);

        // The holder's class is fixed by the view type, so a bean of item type 1 only ever sets
        // the label text.
        if(holder instanceof NameLabelViewHolder){
            ((NameLabelViewHolder) holder).nameLabel.setText(bean.getWSTitle());
        }else{
            ((SettingViewHolder) holder).appWs_list_item_titletv.setText(bean.getWSTitle());
            ((SettingViewHolder) holder).appWs_list_item_titletv.setTextColor(mContext.getResources().getColor(R.color.multiUser_bigTextColor));
            ((SettingViewHolder) holder).appWs_list_item_infoll_iv.setBackgroundResource(R.drawable.draw_right_button);
            ((SettingViewHolder) holder).appWs_list_item_infoll_iv.setVisibility(View.VISIBLE);
            // A blank info string counts as empty. For example, "  " trims to "", so the info text
            // is hidden. The cache text is hidden here too, and only the cache branch below shows
            // it again.
            if(bean.getWSInfo()==null || bean.getWSInfo().trim().equals("")){
                ((SettingViewHolder) holder).appWs_list_item_infotv.setVisibility(View.GONE);
                ((SettingViewHolder) holder).showCacheContentTV.setVisibility(View.GONE);
            }else{
                ((SettingViewHolder) holder).appWs_list_item_infotv.setVisibility(View.VISIBLE);
                ((SettingViewHolder) holder).appWs_list_item_infotv.setText(bean.getWSInfo());
                ((SettingViewHolder) holder).appWs_list_item_infotv.setTextColor(mContext.getResources().getColor(R.color.apptopbgcolor));
            }

            // Rows with a toggle show the switch image and hide the cache text; rows without one
            // hide the switch. The guest branch below shows it again regardless.
            if(bean.isHasOnOff() ){
                ((SettingViewHolder) holder).appWs_list_item_onoffiv.setVisibility(View.VISIBLE);
                ((SettingViewHolder) holder).showCacheContentTV.setVisibility(View.GONE);

                // The off state clears the color filter because holders are recycled, and a holder
                // last bound as "on" would otherwise keep the tint.
                if(bean.isOn() == false){
                    ((SettingViewHolder) holder).appWs_list_item_onoffiv.setImageResource(R.drawable.ic_settingview_statusbtn_off);
                    ((SettingViewHolder) holder).appWs_list_item_onoffiv.clearColorFilter();
                }else{

                    ((SettingViewHolder) holder).appWs_list_item_onoffiv.setImageResource(R.drawable.ic_settingview_statusbtn_on);
                    ((SettingViewHolder) holder).appWs_list_item_onoffiv.setColorFilter(0xff515ff4 ,PorterDuff.Mode.MULTIPLY);
                }

            }else{
                ((SettingViewHolder) holder).appWs_list_item_onoffiv.setVisibility(View.GONE);
            }


            ((SettingViewHolder) holder).setting_icon_iv.setVisibility(View.VISIBLE);

            // Icons are chosen by exact string equality between the bean's title and the localized
            // labels fetched on each bind. A title that matches none of them falls to the last
            // branch, which hides the icon.
            String compareTitleStr = bean.getWSTitle();

            String remoteStr = Strings.getString(R.string.SmartHDD_Setting_Label_RemoteManager, mContext);
            String settingStr = Strings.getString(R.string.Settings_Label_WiFi_Disk_Confi, mContext);
            String cacheStr = Strings.getString(R.string.Settings_Label_Cache, mContext);
            String languageStr = Strings.getString(R.string.Settings_Label_Language, mContext);
            String priiacyPolicy = Strings.getString(R.string.Settings_Label_A_PrivacyPolicy, mContext);
            String backupStr = Strings.getString(R.string.Settings_Main_Label_Backup, mContext);
            String aboutStr = Strings.getString(R.string.Settings_Label_About, mContext);
            String extendedWarranty = Strings.getString(R.string.Settings_Label_Extended_Warranty, mContext);
            String fwUpdataStr = Strings.getString(R.string.Settings_Label_Online_Updata, mContext);
            String guestStr = Strings.getString(R.string.Settings_Label_Guest_User, mContext);
            String loginOutStr = Strings.getString(R.string.Settings_Label_Logout, mContext);
            String upLoadLogStr = Strings.getString(R.string.SmartHDD_Settings_UploadLogToDevice, mContext);

            ((SettingViewHolder) holder).redDot.setVisibility(View.GONE);
            // The red dot was just hidden, so a recycled holder shows it only when the firmware
            // branch sets it again.
            if(compareTitleStr.equals(remoteStr)){
                ((SettingViewHolder) holder).setting_icon_iv.setImageResource(R.drawable.ic_settingview_remote);
                ((SettingViewHolder) holder).appWs_list_item_infoll_iv.setVisibility(View.VISIBLE);

            }else if(compareTitleStr.equals(settingStr)){
                // The login state is read from a shared singleton at bind time. The row therefore
                // reflects the state at its most recent bind, and any status other than 1 gets the
                // disabled icon and a grey title.
                int loginType = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().getRegStatus();
                if(loginType == 1){ //已登录
                    ((SettingViewHolder) holder).setting_icon_iv.setImageResource(R.drawable.ic_settingview_setting);
                    ((SettingViewHolder) holder).appWs_list_item_titletv.setTextColor(mContext.getResources().getColor(R.color.multiUser_bigTextColor));
                }else{ //未登录
                    ((SettingViewHolder) holder).setting_icon_iv.setImageResource(R.drawable.ic_settingview_setting_disabled);
                    ((SettingViewHolder) holder).setting_icon_iv.clearColorFilter();
                    ((SettingViewHolder) holder).appWs_list_item_titletv.setTextColor(mContext.getResources().getColor(R.color.appgray));
                }
            }else if(compareTitleStr.equals(cacheStr)){ //清楚缓存
                ((SettingViewHolder) holder).setting_icon_iv.setImageResource(R.drawable.ic_settingview_clearncache);
                ((SettingViewHolder) holder).showCacheContentTV.setText(bean.getWSInfo());
                ((SettingViewHolder) holder).showCacheContentTV.setVisibility(View.VISIBLE);
                ((SettingViewHolder) holder).appWs_list_item_onoffiv.setVisibility(View.GONE);
                ((SettingViewHolder) holder).appWs_list_item_infotv.setVisibility(View.GONE);
                ((SettingViewHolder) holder).appWs_list_item_infoll_iv.setVisibility(View.GONE);
            }else if(compareTitleStr.equals(languageStr)){ //语言
                ((SettingViewHolder) holder).setting_icon_iv.setImageResource(R.drawable.ic_settingview_language);
            }else if(compareTitleStr.equals(backupStr)){

                ((SettingViewHolder) holder).setting_icon_iv.setImageResource(R.drawable.ic_settingview_backup);
            }else if(compareTitleStr.equals(priiacyPolicy)){
                ((SettingViewHolder) holder).setting_icon_iv.setImageResource(R.drawable.ic_settingview_priacypolicy);
            }else if(compareTitleStr.equals(extendedWarranty)){
                ((SettingViewHolder) holder).setting_icon_iv.setImageResource(R.drawable.icon_ext_nor);
            }else if(compareTitleStr.equals(aboutStr)){
                ((SettingViewHolder) holder).setting_icon_iv.setImageResource(R.drawable.ic_settingview_about);
            }else if(compareTitleStr.equals(fwUpdataStr)){
                ((SettingViewHolder) holder).setting_icon_iv.setImageResource(R.drawable.ic_settingview_farmwaret);

                // There is no else branch here because the red dot was already hidden before the
                // title comparisons.
                boolean needFirmwareUpdata = MainFrameHandleInstance.getInstance().isNeedFirmwareUpdata();
                if(needFirmwareUpdata){
                    ((SettingViewHolder) holder).redDot.setVisibility(View.VISIBLE);
                }

            }else if(compareTitleStr.equals(guestStr)){ //来宾
                ((SettingViewHolder) holder).setting_icon_iv.setImageResource(R.drawable.ic_settingview_guest);

                ((SettingViewHolder) holder).appWs_list_item_onoffiv.setVisibility(View.VISIBLE);
                ((SettingViewHolder) holder).appWs_list_item_infoll_iv.setVisibility(View.GONE);
                ((SettingViewHolder) holder).appWs_list_item_onoffiv.setTag(position);
                ((SettingViewHolder) holder).appWs_list_item_onoffiv.setOnClickListener(this);

            }else if(compareTitleStr.equals(loginOutStr)){
                ((SettingViewHolder) holder).setting_icon_iv.setImageResource(R.drawable.ic_settingview_loginout);
            }else if(compareTitleStr.equals(upLoadLogStr)){
                ((SettingViewHolder) holder).setting_icon_iv.setImageResource(R.drawable.ic_settingview_uploadlog);
            }else if(compareTitleStr.equals(Strings.getString(R.string.App_Baidu_Cloud, mContext))){
                ((SettingViewHolder) holder).setting_icon_iv.setImageResource(R.drawable.ic_settingview_about);
            }
            else{ //不包含图标
                ((SettingViewHolder) holder).setting_icon_iv.setVisibility(View.GONE);
                ((SettingViewHolder) holder).setting_icon_iv.clearColorFilter();
            }

            ((SettingViewHolder) holder).itemView.setOnClickListener(this);

        }
        // The position tag is set for both holder types and is what onClick casts back to an int.
        // The guest switch gets its own copy of the position, so a tap on it reports the same
        // position as a tap on the row.
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        // The count follows the list size at call time, so a change to the shared list is only
        // seen when the RecyclerView asks again.
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        WSBean  bean = mDatas.get(position);
        // Starts as a settings row, so an unknown item type still produces a valid view type.
        int itemType = 2;

        int indexType = bean.getItemType();

        // Only item type 1 becomes a name label. Type 2 and any other value, for example 0 or 7,
        // become 2, a settings row.
        switch(indexType){
            case 1:  //名字
                itemType = 1;
                break;
            case 2:
                itemType = 2;
                break;
            default:
                itemType = 2;
                break;
        }

        return itemType;
    }


    @Override
    public void onClick(View v) {
        // The view is either a settings row's itemView or the guest switch, and both carry an
        // Integer position tag set in onBindViewHolder. Name-label rows are tagged but have no
        // listener attached by this adapter.
        mItemClickListener.onItemClick(v, ((int)v.getTag()));
    }

    /**
     * Holds the single text view of a name-label row, looked up once when the holder is created.
     */
    private class NameLabelViewHolder extends RecyclerView.ViewHolder{
        private TextView nameLabel;
        NameLabelViewHolder(View itemView){
            super(itemView);
            nameLabel = (TextView)itemView.findViewById(R.id.tv_leftHomeItemView_nameLabel);
        }
    }

    /**
     * Looks up every view of a settings row once so that binding does not search the layout each
     * time. Every visibility and image set on these views must be reset on each bind, because
     * recycled holders keep the previous row's state.
     */
    private class SettingViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout appWs_list_item;
        private TextView appWs_list_item_titletv;
        private ImageView setting_icon_iv;
        /**
         * The trailing arrow image is shown by default and hidden by the cache and guest branches.
         */
        private ImageView appWs_list_item_infoll_iv;
        /**
         * The on/off switch image; in the guest branch it also gets a click listener and a
         * position tag.
         */
        private ImageView appWs_list_item_onoffiv;
        private TextView appWs_list_item_infotv;
        private TextView showCacheContentTV; //显示缓存的内容
        private ProgressBar showCleanCache;   //显示已清楚的进度

        /**
         * The red dot view is typed as a plain View because only its visibility is changed.
         */
        private View redDot;
        SettingViewHolder(View itemView){
            super(itemView);
            appWs_list_item = (LinearLayout) itemView.findViewById(R.id.ws_item_rl);
            appWs_list_item_titletv = (TextView) itemView.findViewById(R.id.ws_list_item_titletv);
            setting_icon_iv = (ImageView) itemView.findViewById(R.id.iv_settingType_icon);
            appWs_list_item_infoll_iv = (ImageView) itemView.findViewById(R.id.ws_list_item_infoll_iv);
            appWs_list_item_onoffiv = (ImageView) itemView.findViewById(R.id.ws_list_item_onoffiv);
            appWs_list_item_infotv = (TextView) itemView.findViewById(R.id.ws_list_item_infotv);
            showCacheContentTV = (TextView) itemView.findViewById(R.id.tv_settingItem_cache_content);
            showCleanCache = (ProgressBar) itemView.findViewById(R.id.ws_clean_cache_process);
            redDot = itemView.findViewById(R.id.ws_list_item_infoll_red);

        }
    }

}
