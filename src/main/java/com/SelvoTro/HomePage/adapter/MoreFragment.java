/*
 * Shows the used and free space of one storage device, with an animated wave gauge, a file-manager
 * button and, for some devices, a safe-removal icon. The device comes from the fragment arguments
 * as either a SmartHDDDiskInfo or a UsbDiskInfo. A USB device's sizes are read straight from its
 * info object; the other kind is queried through WifiDeviceHandle, whose callbacks return the
 * partition list. Every refresh, gauge step, label change and removal result passes through
 * mHandler as a message. A SEND_GETDISKINFO_CMD message is re-posted every 30 seconds, which keeps
 * the figures current until the view is destroyed.
 */
package com.SelvoTro.HomePage.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.HomePage.IUpdataStorageView;
import com.SelvoTro.HomePage.SmartHDDDiskInfo;
import com.SelvoTro.HomePage.WaterWaveProgress;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.renvenix.bean.UsbDiskInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskPartInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskPartInfoList;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import midatro.wd.activities.R;

/**
 * 描述：更多 界面
 */
public class MoreFragment extends Fragment {

    /**
     * Holds the endless wave-translation animation; it starts when a gauge value is shown and ends
     * when the gauge is hidden.
     */
    private AnimatorSet animatorSet;
    private TextView diskUnit1Tv, diskUnit2Tv;
    private TextView showDiskNameTv, showDiskTotalContentTv, showRemainTipTv;
    private TextView showDiskRemainContentTv, fileManagerBtnTv;
    private ImageView mSecurityRemoval;
    private WaterWaveProgress circleWaterPB;
    /**
     * Arrow flags read from the arguments; they are passed to setDiskInfo, which only writes them
     * to the log.
     */
    private boolean isShowLeft, isShowRight;
    private WifiDeviceHandle mWifiDeviceHandle = null;
    /**
     * Running sums of used and total size over the partitions. sendAcceptPartInfo zeroes them
     * before each query, because showDiskAndPartInfo adds to them instead of assigning.
     */
    private long useDiskTotal = 0, allDiskTotal = 0;
    /**
     * Target fill ratio of the gauge, from 0 to 1. The animation steps scale it, and it is
     * compared with each new ratio to decide whether to restart the animation.
     */
    private float needShowValue;
    private SmartHDDDiskInfo mDiskInfo;
    private UsbDiskInfo mUsbDiskInfo;
    private DiskPartInfoList mDiskPartInfoList;
    /**
     * Message codes for mHandler. Each kind of update is queued as one of these, so removeMessages
     * can drop a pending request before a new one is posted.
     */
    private final int UPDATADISKVALUE = 1;
    private final int UPDATADISKVALUE_START = 2;
    private final int UPDATADISKVALUE_LOADING = 3;
    private final int LANGUAGECHANGEED = 4;
    private final int SEND_GETDISKINFO_CMD = 5;
    private final int SEND_SECURITY_REMVAL = 6;
    /**
     * Delay in milliseconds between polls of the disk sizes, used every time SEND_GETDISKINFO_CMD
     * is rescheduled.
     */
    private final int DISK_DELAY_TIME = 30000;
    /**
     * Device card index from the arguments. The file-manager button passes it on when no
     * SmartHDDDiskInfo is set.
     */
    private int curFragmentIndex = -1;

    /**
     * Builds a fragment whose arguments hold only index 0. Both disk entries are then null, so
     * initView's setDiskInfo call does nothing and no polling starts.
     */
    public static MoreFragment newInstance(IUpdataStorageView updataInterface) {
        Log.d("MoreFragment", "newInstance()");
        Bundle bundle = new Bundle();
        bundle.putInt("curFragmentIndex", 0);
        MoreFragment fragment = new MoreFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Packs a SmartHDDDiskInfo and the arrow flags into the arguments; onCreateView reads them
     * back under the same keys.
     */
    public static MoreFragment newInstance(IUpdataStorageView updataInterface, SmartHDDDiskInfo diskInfo,
                                           boolean isShowLeftArrow, boolean isShowRightArrow, int curIndex) {
        Log.d("MoreFragment", "newInstance() isShowLeftArrow = " + isShowLeftArrow + " isShowRightArrow = " + isShowRightArrow +
                " curIndex = " + curIndex);
        Bundle bundle = new Bundle();
        bundle.putSerializable("mDiskInfo", diskInfo);
        bundle.putBoolean("isShowLeft", isShowLeftArrow);
        bundle.putBoolean("isShowRight", isShowRightArrow);
        bundle.putInt("curFragmentIndex", curIndex);
        MoreFragment fragment = new MoreFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the overload above but for a UsbDiskInfo, stored under "mUsbDiskInfo" so
     * onCreateView can tell the two kinds apart.
     */
    public static MoreFragment newInstance(IUpdataStorageView updataInterface, UsbDiskInfo usbDiskInfo,
                                           boolean isShowLeftArrow, boolean isShowRightArrow, int curIndex) {
        Log.d("MoreFragment", "newInstance() isShowLeftArrow = " + isShowLeftArrow + " isShowRightArrow = " + isShowRightArrow +
                " curIndex = " + curIndex);
        Bundle bundle = new Bundle();
        bundle.putSerializable("mUsbDiskInfo", usbDiskInfo);
        bundle.putBoolean("isShowLeft", isShowLeftArrow);
        bundle.putBoolean("isShowRight", isShowRightArrow);
        bundle.putInt("curFragmentIndex", curIndex);
        MoreFragment fragment = new MoreFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Restores the disk info, flags and index from the arguments, then inflates the layout. A key
     * that was never stored comes back null or false.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogWD.writeMsg(this, 2, "onCreateView()");
        Bundle bundle = getArguments();
        mDiskInfo = (SmartHDDDiskInfo) bundle.getSerializable("mDiskInfo");
        mUsbDiskInfo = (UsbDiskInfo) bundle.getSerializable("mUsbDiskInfo");
        isShowLeft = bundle.getBoolean("isShowLeft");
        isShowRight = bundle.getBoolean("isShowRight");
        curFragmentIndex = bundle.getInt("curFragmentIndex");
        LogWD.writeMsg(this, 2, "onCreateView() mDiskInfo = " + mDiskInfo + " isShowLeft = " + isShowLeft +
                " isShowRight = " + isShowRight + " curFragmentIndex = " + curFragmentIndex);
        // Inflates with a null parent, so the root view gets no layout parameters from the
        // container.
        return LayoutInflater.from(getActivity().getApplicationContext()).
                inflate(R.layout.fragment_homeview_top_new_showstorage, null);
    }

    /**
     * Binds the views first and registers the language receiver second. The two are undone
     * together in onDestroyView.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        LogWD.writeMsg(this, 2, "onViewCreated()");
        initView(view);
        registerBroadCast();
    }

    /**
     * Tears down in the reverse order of setup so nothing queued can run against the views after
     * they are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogWD.writeMsg(this, 2, "onDestroyView() curFragmentIndex = " + curFragmentIndex);
        // Passing null drops every pending message: the 30-second poll, the gauge animation steps
        // and any label or removal update.
        mHandler.removeCallbacksAndMessages(null);
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        // Pairs with registerBroadCast, which onViewCreated calls for every view. Each view
        // creation therefore registers exactly once and each destruction unregisters once.
        getActivity().unregisterReceiver(moreFragmentReceiver);
    }

    /**
     * Listens for the "languageChangeNotify" action so the labels can be re-read in the new
     * language.
     */
    private void registerBroadCast() {
        LogWD.writeMsg(this, 2, "registerBroadCast()");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("languageChangeNotify");
        // From Android 13 a receiver registered at run time must state whether it is exported.
        // This one is marked not exported, so only broadcasts from this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(moreFragmentReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(moreFragmentReceiver, intentFilter);
        }
    }

    /**
     * Builds the wave animation and click handlers, resets the display to empty, then hands the
     * stored disk to setDiskInfo. That call posts the first poll at once.
     */
    private void initView(View view) {
        LogWD.writeMsg(this, 2, "initView() curFragmentIndex = " + curFragmentIndex);
        initComponent(view);
        // ObjectAnimator drives the WaterWaveProgress property named "waveTranslateRatio" from 0
        // to 1 every 3 seconds, repeating forever at a linear speed.
        ObjectAnimator translate = ObjectAnimator.ofFloat(circleWaterPB, "waveTranslateRatio", 0.0f, 1.0f);
        translate.setRepeatCount(ValueAnimator.INFINITE);
        translate.setInterpolator(new LinearInterpolator());
        translate.setDuration(3000);
        fileManagerBtnTv.setOnClickListener(on_Click);
        mSecurityRemoval.setOnClickListener(on_Click);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(translate);
        // Starts from "--" and a hidden gauge until real sizes arrive from the first poll.
        showEmptyDiskValue();
        setComponentValue();
        hideCircleWaterProgress();
        // Creates the device handle only once; its results come back through mWiFiCmdRecallHandle.
        if (mWifiDeviceHandle == null) {
            mWifiDeviceHandle = new WifiDeviceHandle(mWiFiCmdRecallHandle);
        }
        // A SmartHDDDiskInfo takes priority. The USB info is used only when the SmartHDD entry is
        // null.
        if (mDiskInfo != null) {
            setDiskInfo(mDiskInfo, isShowLeft, isShowRight);
        } else {
            setDiskInfo(mUsbDiskInfo, isShowLeft, isShowRight);
        }
    }

    private void initComponent(View view) {
        LogWD.writeMsg(this, 2, "initComponent()");
        showDiskTotalContentTv = (TextView) view.findViewById(R.id.tv_homeView_storage_usedContent);
        diskUnit1Tv = (TextView) view.findViewById(R.id.tv_homeView_storage_unit1);
        showDiskNameTv = (TextView) view.findViewById(R.id.tv_homeView_storageDisk_name);
        showDiskRemainContentTv = (TextView) view.findViewById(R.id.tv_homeView_storage_remainContent);
        diskUnit2Tv = (TextView) view.findViewById(R.id.tv_homeView_storage_unit2);
        showRemainTipTv = (TextView) view.findViewById(R.id.tv_homeView_storage_remainTip);
        circleWaterPB = (WaterWaveProgress) view.findViewById(R.id.pb_homeView_showstorage);
        fileManagerBtnTv = (TextView) view.findViewById(R.id.tv_homeview_top_center_storage_fileManager_Btn);
        mSecurityRemoval = (ImageView) view.findViewById(R.id.pb_homeView_security_removal);
    }

    /**
     * Sets every label from the string table. It runs at start and again on each language change,
     * so the text follows the current language.
     */
    private void setComponentValue() {
        LogWD.writeMsg(this, 2, "setComponentValue() curFragmentIndex = " + curFragmentIndex);
        if (fileManagerBtnTv != null) {
            fileManagerBtnTv.setText(Strings.getString(R.string.SmartHDD_Home_Label_FileManager, getActivity()));
        }
        if (showDiskNameTv != null) {
            showDiskNameTv.setText(Strings.getString(R.string.SmartHDD_Home_Label_Disk, getActivity()));
            // The removal icon shows only for a nickname that starts with "US" or "SD"
            // (case-insensitive) or is empty; any other nickname, or no SmartHDDDiskInfo, hides
            // it.
            if (mDiskInfo != null && mDiskInfo.getNickySecond() != null && (mDiskInfo.getNickySecond().toUpperCase().startsWith("US") || mDiskInfo.getNickySecond().toUpperCase().startsWith("SD") || "".equals(mDiskInfo.getNickySecond().toString()))
                    ) {
                String name;
                LogWD.writeMsg(this, 2, "mDiskInfo.getNickySecond() = " + mDiskInfo.getNickySecond());
                name = mDiskInfo.getNickySecond().toUpperCase();
                // An empty nickname takes the USB icon. An "SD" prefix takes the SD icon and also
                // replaces the disk label with the SD-card label.
                if (name.startsWith("US") || "".equals(name)) {
                    mSecurityRemoval.setImageResource(R.drawable.ic_usb_safe_remove);
                } else if (name.startsWith("SD")) {
                    mSecurityRemoval.setImageResource(R.drawable.ic_sd_safe_remove);
                    showDiskNameTv.setText(Strings.getString(R.string.Explorer_Local_Sdcard, getActivity()));
                }
                mSecurityRemoval.setVisibility(View.VISIBLE);
            } else {
                mSecurityRemoval.setVisibility(View.GONE);
            }
        }
        // Both units start as "G"; setShowDiskValue replaces them with the unit letter from the
        // formatted size.
        if (diskUnit1Tv != null) {
            diskUnit1Tv.setText("G");
        }
        if (diskUnit2Tv != null) {
            diskUnit2Tv.setText("G");
        }
        showRemainTipTv.setText(Strings.getString(R.string.homepage_storage_free, getActivity()));
    }

    /**
     * Stores a new SmartHDDDiskInfo and refreshes its label. It drops any pending poll and posts
     * one now, so the sizes are fetched at once instead of after the 30-second wait. A null
     * argument changes nothing.
     */
    public void setDiskInfo(SmartHDDDiskInfo diskInfo, boolean isShowUp, boolean isShowNext) {
        LogWD.writeMsg(this, 2, "setDiskInfo() isShowUp = " + isShowUp + " isShowNext = " + isShowNext + " curFragmentIndex = " + curFragmentIndex);
        if (diskInfo != null) {
            mDiskInfo = diskInfo;
            mHandler.removeMessages(SEND_GETDISKINFO_CMD);
            mHandler.sendEmptyMessage(SEND_GETDISKINFO_CMD);
            String diskName = diskInfo.getNickySecond();
            LogWD.writeMsg(this, 2, "setDiskInfo() diskName = " + diskName);
            if (showDiskNameTv != null) {
                showDiskNameTv.setText(Strings.getString(R.string.SmartHDD_Home_Label_Disk, getActivity()));
                if (diskName != null && diskName.toUpperCase().startsWith("SD")) {
                    showDiskNameTv.setText(Strings.getString(R.string.Explorer_Local_Sdcard, getActivity()));
                }
            }
        }
    }

    /**
     * Stores a new UsbDiskInfo and triggers an immediate poll; the handler then reads the sizes
     * from this object instead of querying the device.
     */
    public void setDiskInfo(UsbDiskInfo usbDiskInfo, boolean isShowUp, boolean isShowNext) {
        LogWD.writeMsg(this, 2, "setDiskInfo() isShowUp = " + isShowUp + " isShowNext = " + isShowNext + " curFragmentIndex = " + curFragmentIndex);
        if (usbDiskInfo != null) {
            mUsbDiskInfo = usbDiskInfo;
            mHandler.removeMessages(SEND_GETDISKINFO_CMD);
            mHandler.sendEmptyMessage(SEND_GETDISKINFO_CMD);
        }
    }

    /**
     * Zeroes the running sums and asks the device for the partition list of the named disk. The
     * reply arrives in successRecall or errorRecall under command 605.
     */
    private void sendAcceptPartInfo(String strDiskName) {
        LogWD.writeMsg(this, 2, "sendAcceptPartInfo() strDiskName = " + strDiskName + " curFragmentIndex = " + curFragmentIndex);
        useDiskTotal = 0;
        allDiskTotal = 0;
        // Creates the handle here if it is still null, so a poll can always send its query.
        if (mWifiDeviceHandle != null) {
            mWifiDeviceHandle.sendAcceptPartInfo(strDiskName);
        } else {
            mWifiDeviceHandle = new WifiDeviceHandle(mWiFiCmdRecallHandle);
            mWifiDeviceHandle.sendAcceptPartInfo(strDiskName);
        }
    }

    /**
     * On true, adds up the used and total sizes of each partition flagged as used and shows the
     * result. For example, used partitions of 10/50 and 5/20 give 15 of 70. On false, the figures
     * reset to "--" and the gauge is hidden.
     */
    private void showDiskAndPartInfo(boolean isShow) {
        LogWD.writeMsg(this, 2, "showDiskAndPartInfo() isShow = " + isShow + " curFragmentIndex = " + curFragmentIndex);
        if (isShow) {
            DiskPartInfoList diskPartInfoList = mDiskPartInfoList;
            // With no partition list yet, nothing is shown and the previous figures stay on
            // screen.
            if (diskPartInfoList != null) {
                for (int k = 0; k < diskPartInfoList.getListDiskPartInfo().size(); k++) {
                    DiskPartInfo diskPartInfo = (DiskPartInfo) diskPartInfoList.getListDiskPartInfo().get(k);
                    if (diskPartInfo.isUsed()) {
                        useDiskTotal += diskPartInfo.getUnFree();
                        allDiskTotal += diskPartInfo.getTotal();
                    }
                }
                //显示数据
                setShowDiskValue(useDiskTotal, allDiskTotal);
            }
        } else {
            showEmptyDiskValue();
            hideCircleWaterProgress();
        }
    }

    /**
     * Shows the total and the free size (total minus used) and sets the gauge target to
     * used/total. A total of zero clears the display and stops polling.
     */
    public void setShowDiskValue(long usedDisk, long totalDisk) {
        LogWD.writeMsg(this, 2, "setShowDiskValue() usedDisk = " + usedDisk + " totalDisk = " + totalDisk + " curFragmentIndex = " + curFragmentIndex);
        if (totalDisk != 0) {
            // For example, 30 used of 120 gives a ratio of 0.25.
            float progressValue = (float) usedDisk / (float) totalDisk;
            try {
                String totalDiskValueStr = UtilTools.smartHDDStorageUnitChange(String.valueOf(totalDisk));
                String remainDiskValueStr = UtilTools.smartHDDStorageUnitChange(String.valueOf(totalDisk - usedDisk));
                LogWD.writeMsg(this, 2, "setShowDiskValue() progressValue = " + progressValue + " totalDiskValueStr = " + totalDiskValueStr +
                        " remainDiskValueStr = " + remainDiskValueStr);
                if (showDiskTotalContentTv != null) {
                    if (!totalDiskValueStr.isEmpty()) {
                        // The last two characters of the formatted string are treated as the unit.
                        // For an input such as "12.5GB", the number is "12.5" and the letter
                        // before the final character, "G", becomes the unit.
                        String totalDiskValue = totalDiskValueStr.substring(0, totalDiskValueStr.length() - 2);
                        showDiskTotalContentTv.setText(totalDiskValue);
                        if (diskUnit1Tv != null) {
                            String totalUtilStr = totalDiskValueStr.substring(totalDiskValueStr.length() - 2, totalDiskValueStr.length() - 1);
                            diskUnit1Tv.setText(totalUtilStr);
                        }
                    }
                }
                if (showDiskRemainContentTv != null) {
                    if (!remainDiskValueStr.isEmpty()) {
                        String remainDiskValue = remainDiskValueStr.substring(0, remainDiskValueStr.length() - 2);
                        showDiskRemainContentTv.setText(remainDiskValue);
                        if (diskUnit2Tv != null) {
                            String remainUtilStr = remainDiskValueStr.substring(remainDiskValueStr.length() - 2, remainDiskValueStr.length() - 1);
                            diskUnit2Tv.setText(remainUtilStr);
                        }
                    }
                }
                // Restarts the fill animation only when the ratio changed, so a poll that returns
                // the same sizes does not replay it.
                if (needShowValue != progressValue) {
                    needShowValue = progressValue;
                    mHandler.sendEmptyMessage(UPDATADISKVALUE_START);
                }
                showCircleWaterProgress();
            } catch (Exception e) {
                LogWD.writeMsg(e);
            }
        } else {
            showEmptyDiskValue();
            hideCircleWaterProgress();
            // With a zero total, the pending poll is cancelled and this path does not reschedule
            // it.
            mHandler.removeMessages(SEND_GETDISKINFO_CMD);
        }
    }

    private void showEmptyDiskValue() {
        if (showDiskRemainContentTv != null) {
            showDiskRemainContentTv.setText("--");
        }
        if (showDiskTotalContentTv != null) {
            showDiskTotalContentTv.setText("--");
        }
    }

    private void setWateProgressValue(float progressValue) {
        LogWD.writeMsg(this, 2, "setWateProgressValue() progressValue = " + progressValue);
        float changeProgress = 0;
        try {
            // The level is rounded to two decimals before it reaches the wave view, so 0.4567
            // becomes 0.46. If parsing fails, the level falls back to 0.
            DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
            String dfStr = df.format(progressValue);
            changeProgress = Float.parseFloat(dfStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        LogWD.writeMsg(this, 2, "setWateProgressValue() progressValue = " + progressValue + " changeProgress = " + changeProgress);
        if (circleWaterPB != null) {
            circleWaterPB.setWaveLevelRatio(changeProgress);
        }
    }

    /**
     * Resetting needShowValue to 0 means the next nonzero ratio always differs from it, so the
     * fill animation replays when data comes back.
     */
    public void hideCircleWaterProgress() {
        LogWD.writeMsg(this, 2, "hideCircleWaterProgress()");
        needShowValue = 0;
        if (circleWaterPB != null && circleWaterPB.getVisibility() == View.VISIBLE) {
            circleWaterPB.setWaveLevelRatio(0);
            circleWaterPB.setVisibility(View.GONE);
        }
        if (animatorSet != null) {
            if (animatorSet.isRunning()) {
                animatorSet.end();
            }
        }
    }

    /**
     * Makes the gauge visible and starts the wave movement if it is not already running; calling
     * it again does nothing.
     */
    private void showCircleWaterProgress() {
        LogWD.writeMsg(this, 2, "showCircleWaterProgress()");
        if (circleWaterPB != null && circleWaterPB.getVisibility() == View.GONE) {
            circleWaterPB.setVisibility(View.VISIBLE);
        }
        if (animatorSet != null) {
            if (animatorSet.isRunning() == false) {
                animatorSet.start();
            }
        }
    }

    /**
     * Handles the two buttons. The safe-removal icon sends a remove command whose result comes
     * back as command 610. The file-manager button records an analytics event and then opens the
     * explorer.
     */
    View.OnClickListener on_Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pb_homeView_security_removal:
                    // Removal applies only to a SmartHDDDiskInfo; with only USB info the tap has
                    // no effect.
                    if (mDiskInfo != null) {
                        String diskName = mDiskInfo.getDiskName();
                        mWifiDeviceHandle.removeDevice(diskName);
                    }
                    break;
                case R.id.tv_homeview_top_center_storage_fileManager_Btn:
                    Map<String, String> map = new HashMap<>();
                    map.put("Click", "点击");
                    if (mDiskInfo != null) {
                        // The analytics source is the SD card only when the nickname equals
                        // "SDCARD" ignoring case. A nickname of, say, "SD1" still counts as the
                        // hard disk here.
                        map.put("fileManagerClick", "文件源：" + (mDiskInfo.getNickySecond() != null && TextUtils.equals(mDiskInfo.getNickySecond().toUpperCase(), "SDCARD") ? "SD卡" : "硬盘"));
                    } else {
                        map.put("fileManagerClick", "文件源：本地");
                    }
                    UMengEventUtil.onFileModulEvent(getContext(), map);
                    // With a SmartHDDDiskInfo, the explorer opens directly. Otherwise the stored
                    // card index is selected first, through showExplorDevice.
                    if (mDiskInfo != null) {//sd or usb
                        MainFrameHandleInstance.getInstance().showExplorerActivity(MoreFragment.this.getActivity());//磁盘
                    } else {
                        showExplorDevice(curFragmentIndex);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives the results of device commands and posts them to mHandler, so all view changes
     * happen in handleMessage.
     */
    private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {
        @Override
        public void successRecall(int commandSendID) {
            LogWD.writeMsg(this, 2, "successRecall() commandSendID = " + commandSendID);
            switch (commandSendID) {
                // Partition query succeeded: the list is stored and replaces any pending display
                // update, and the next poll is set for 30 seconds later.
                case 605:
                    mDiskPartInfoList = mWifiDeviceHandle.getDiskPartInfoList();
                    mHandler.removeMessages(UPDATADISKVALUE);
                    Message msg = new Message();
                    msg.what = UPDATADISKVALUE;
                    msg.arg1 = 0;
                    mHandler.sendMessage(msg);
                    mHandler.removeMessages(SEND_GETDISKINFO_CMD);
                    mHandler.sendEmptyMessageDelayed(SEND_GETDISKINFO_CMD, DISK_DELAY_TIME);

                    break;
                // Safe removal succeeded: true is posted so the handler shows the success toast
                // and clears the figures.
                case 610://安全移除
                    LogWD.writeMsg(this, 2, "安全移除成功");
                    Message removalMsg = Message.obtain();
                    removalMsg.what = SEND_SECURITY_REMVAL;
                    removalMsg.obj = true;
                    mHandler.sendMessage(removalMsg);
                    break;
                default:
                    break;
            }

        }

        @Override
        public void errorRecall(int commandSendID) {

            long errorCode = mWifiDeviceHandle.getErrorCode();
            LogWD.writeMsg(this, 2, "errorRecall() commandSendID = " + commandSendID + " errorCode = " + errorCode);
            switch (commandSendID) {
                // Partition query failed: the display is cleared. Error code 20100002 stops
                // polling; any other code retries after 30 seconds.
                case 605:
                    mHandler.removeMessages(UPDATADISKVALUE);
                    Message msg = new Message();
                    msg.what = UPDATADISKVALUE;
                    msg.arg1 = 1;
                    mHandler.sendMessage(msg);

                    if (errorCode == 20100002L) {
                        mHandler.removeMessages(SEND_GETDISKINFO_CMD);
                    } else {
                        mHandler.removeMessages(SEND_GETDISKINFO_CMD);
                        mHandler.sendEmptyMessageDelayed(SEND_GETDISKINFO_CMD, DISK_DELAY_TIME);
                    }
                    break;
                // Safe removal failed: false is posted so the handler shows the error toast and
                // leaves the figures as they are.
                case 610://安全移除
                    LogWD.writeMsg(this, 2, "安全失败");
                    Message removalMsg = Message.obtain();
                    removalMsg.what = SEND_SECURITY_REMVAL;
                    removalMsg.obj = false;
                    mHandler.sendMessage(removalMsg);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Created with no Looper argument, so it runs on the thread that builds the fragment. All work
     * posted by callbacks and the receiver runs there, in the order posted.
     */
    private Handler mHandler = new Handler() {
        // Animation step counter, shared between the START and LOADING messages.
        float animationPro;

        @Override
        public void handleMessage(Message msg) {
            // LOADING messages arrive every 20 ms while the gauge fills, so they are left out of
            // the log.
            if (msg.what != UPDATADISKVALUE_LOADING) {
                LogWD.writeMsg(this, 2, "mHandler handleMessage() msgWhat = " + msg.what);
            }
            switch (msg.what) {
                case UPDATADISKVALUE:
                    int upType = msg.arg1;
                    if (upType == 0) {
                        showDiskAndPartInfo(true);
                    } else {
                        showDiskAndPartInfo(false);
                    }
                    break;
                // Starts the fill at 1/1000 of the target. For a target of 0.5 the first level is
                // 0.0005, and the climb continues in LOADING steps.
                case UPDATADISKVALUE_START:
                    animationPro = 0f;
                    animationPro = animationPro + 1;
                    float showValue = (float) (animationPro * needShowValue) / 1000;
                    setWateProgressValue(showValue);
                    mHandler.sendEmptyMessageDelayed(UPDATADISKVALUE_LOADING, 20);
                    break;
                // Each step adds 10 thousandths every 20 ms: 1, 11, 21 and on up to 1001, about
                // 101 steps or roughly 2 seconds. The tick after 1001 sets the exact target and
                // posts no further step.
                case UPDATADISKVALUE_LOADING:
                    if (animationPro <= 1000) {
                        animationPro = animationPro + 10;
                        float showValue1 = (float) (animationPro * needShowValue) / 1000;
                        setWateProgressValue(showValue1);
                        mHandler.sendEmptyMessageDelayed(UPDATADISKVALUE_LOADING, 20);
                    } else {
                        setWateProgressValue(needShowValue);
                    }
                    break;
                case LANGUAGECHANGEED:
                    setComponentValue();
                    break;
                // The polling tick. USB sizes are divided by 1024 twice and shown only when both
                // results are nonzero, and only then is the next tick scheduled. Without USB info,
                // a partition query is sent if the fragment is still attached.
                case SEND_GETDISKINFO_CMD:
                    if (mUsbDiskInfo != null) {
                        long useDiskValue = mUsbDiskInfo.getDiskUsedSize() / 1024 / 1024;
                        long allDiskValue = mUsbDiskInfo.getDiskAllSize() / 1024 / 1024;
                        boolean isShowDiskValue = (useDiskValue != 0) && (allDiskValue != 0);
                        if (isShowDiskValue) {
                            setShowDiskValue(useDiskValue, allDiskValue);
                            mHandler.removeMessages(SEND_GETDISKINFO_CMD);
                            mHandler.sendEmptyMessageDelayed(SEND_GETDISKINFO_CMD, DISK_DELAY_TIME);
                        }
                    }
                    if (mUsbDiskInfo == null) {
                        if (getActivity() != null) {
                            sendAcceptPartInfo(mDiskInfo.getDiskName());
                        }
                    }
                    break;
                // Shows the removal result as a toast. On success the figures go back to "--",
                // because the device's sizes no longer apply.
                case SEND_SECURITY_REMVAL:
                    boolean isRemovalReult = (boolean) msg.obj;
                    if (isRemovalReult) {
                        UtilTools.showToast(MoreFragment.this.getActivity(), Strings.getString(R.string.Device_SD_Security_Removal_Successful, MoreFragment.this.getActivity()));
                        showEmptyDiskValue();
                    } else {
                        UtilTools.showToast(MoreFragment.this.getActivity(), Strings.getString(R.string.Device_SD_Security_Removal_Error, MoreFragment.this.getActivity()));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Turns the language broadcast into a LANGUAGECHANGEED message, so the labels are rebuilt
     * through the handler like every other update.
     */
    private BroadcastReceiver moreFragmentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("languageChangeNotify")) {
                mHandler.sendEmptyMessage(LANGUAGECHANGEED);
            }
        }
    };

    /**
     * Records the external-storage click, selects the given device card as the current one and
     * opens the explorer. The selection comes first so the explorer can use that card.
     */
    private void showExplorDevice(int card) {
        Map<String, String> map = new HashMap<>();
        map.put("storage_external_click", "主界面外部存储点击");
        UMengEventUtil.onFileModulEvent(getContext(), map);
        RegistDeviceUserInfoInStance.getInstance().setmCurrentDeviceCard(card);
        MainFrameHandleInstance.getInstance().showExplorerActivity(getContext());
    }

}
