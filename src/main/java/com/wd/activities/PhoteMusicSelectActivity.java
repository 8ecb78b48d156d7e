/*
 * Shows one activity in which the user browses either local files or a connected device's files,
 * as thumbnails or as a list, picks items, and hands them back to the caller. Two handle-logic
 * objects, one local and one device, each supply a file list. Each list is bound to its own grid
 * adapter and list adapter. The static field mPMSCurrHandleLogic decides which side every button,
 * scroll and item click acts on. The logic objects and adapters report back only by posting
 * message codes to mHandler, which calls the matching UI step on the main thread. Leaving through
 * the back key or the edit button posts PMS_SPM, so the current logic adds the selected files, and
 * then finishes with RESULT_OK.
 */
package com.wd.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wd.adapter.FileGridAdapter;
import com.wd.adapter.FileListAdapter;
import com.wd.adapter.WdGridView;
import com.wd.adapter.WdListView;
import com.wd.app.App;
import com.wd.app.AppInitGlobal;
import com.wd.app.AppVendor;
import com.wd.bean.FileinfoBean;
import com.wd.common.UtilTools;
import com.wd.dao.LoadingDao;
import com.wd.drag.DragPopWin;
import com.wd.logic.DeviceHandleLogicImpl;
import com.wd.logic.PMSDeviceHandleLogicImpl;
import com.wd.logic.PMSLocalHandleLogicImpl;
import com.wd.logic.PMSMainHandleLogicImpl;
import com.wd.logic.PopWinLogic;
import com.wd.uiadjust.UIAdjust;

import midatro.wd.activities.R;

/**
 * 图片和音乐选择活动
 */
public class PhoteMusicSelectActivity extends Activity implements View.OnTouchListener {
    //消息带过来的状态，
    public static final int PMS_INTO = 3001;
    /**
     * Message codes that mHandler switches on; each value must stay distinct, because a duplicate
     * would send both senders into the same switch case.
     */
    public static final int PMS_REFRESHLIST = 3002;
    public static final int PMS_NOTIFY = 3003;
    public static final int PMS_DELETEFILE = 3004;
    public static final int PMS_DELRECALL = 3005;
    public static final int PMS_LOGINMODE = 3006;
    public static final int PMS_CANCEL = 3007;
    public static final int PMS_LOAD_THUMB_FINISH = 3008;
    public static final int PMS_HANDLE_THUMB = 3009;
    public static final int PMS_SHOW_MORE = 3010;
    public static final int PMS_INTO_LOCAL = 3011;
    public static final int PMS_INTO_DEVICE = 3012;
    public static final int PMS_QUERY_ERROR = 3013;
    public static final int PMS_INIT_INTO = 3014;
    public static final int PMS_CLOSE_WIN = 3015;
    public static final int PMS_INTO_EDIT = 3016;
    public static final int PMS_ALLSELECT_CANCEL = 3017;
    public static final int PMS_BTN_ENABLE = 3018;
    public static final int PMS_INOT_HOME = 3019;
    public static final int PMS_DOWNORUPLOAD = 3025;
    public static final int PMS_SELECT_POSITION = 3026;
    public static final int PMS_SPLASH = 3027;
    public static final int PMS_SPM = 3028;

    /**
     * Static so other classes can reach the current popup logic and file logic; as static fields
     * they outlive this activity instance while the process lives, so a new instance can see the
     * previous one's value until loadData reassigns it.
     */
    public static PopWinLogic mPopWinLogic;
    public static PMSMainHandleLogicImpl mPMSCurrHandleLogic;
    /**
     * Each logic object owns the file list for its side; both take mHandler so they can post
     * message codes back to this activity.
     */
    private PMSLocalHandleLogicImpl pmslocalHandleLogic;
    private PMSDeviceHandleLogicImpl pmsdeviceHandleLogic;

    /**
     * Each side has a grid (thumbnail) view and a list view. Both are filled from the same logic's
     * file list, and only one of the pair is shown at a time.
     */
    private WdListView myDeviceListview;
    private WdListView myLocalListview;
    private WdGridView myDeviceGridview;
    private WdGridView myLocalGridview;

    private FileListAdapter deviceListviewAdapter;
    private FileListAdapter localListviewAdapter;
    private FileGridAdapter deviceGridviewAdapter;
    private FileGridAdapter localGridviewAdapter;
    /**
     * Progress bar inside the "more" bar (center_layoutview_02), swapped in for center_tv while a
     * further page is being fetched.
     */
    private ProgressBar center_progressBar1;

    private View emptyFolderView; //空文件夹视图
    private View localThumbnailView; //本地缩略图目录
    private View localFilelistView; //本地列表目录
    private View deviceThumbnailView;//设备缩略图目录
    private View deviceFilelistView;//设备列表目录
    /**
     * Loading placeholder; it is the first child added to center_layoutview and is toggled by
     * isProgress and isShowProgress.
     */
    private View progressview;//进度条目录

    /**
     * Search field; every text change is forwarded to the current logic through tw_list.
     */
    private EditText menu_search_et;

    //标题button
    private ImageButton top_listorthumbnail_bt;
    private ImageButton top_edit_bt;
    private ImageButton top_back_bt;
    private ImageButton top_search_bt;
    private ImageButton top_home_bt;
    private ImageButton menu_searchdel_bt;

    private ImageButton menu_local_bt;
    private ImageButton menu_more_bt;
    private ImageButton menu_device_bt;

    private TextView top_home_tv;
    private TextView top_listorthumbnail_tv;
    private TextView top_back_tv;
    private TextView top_edit_tv;
    private TextView top_search_tv;

    private TextView menu_local_tx;
    private TextView menu_device_tx;

    private LinearLayout top1_layout_1;
    private RelativeLayout device_filelist_mainwin; //列表目录

    /**
     * Created in checkUIAjest and reused by changeView to size the bars and to set the grid column
     * count.
     */
    private UIAdjust uiAdjust;

    /**
     * Used only by onKeyDown to step the music stream volume.
     */
    private AudioManager mAudioManager;

    private LinearLayout bottom_layout_menu;
    private LinearLayout bottom_layout_menu_1;
    private LinearLayout bottom_layout_menu_2;
    private LinearLayout bottom_layout_menu_3;

    private LinearLayout bottom_layout_edit;
    private LinearLayout top_layout;
    private LinearLayout top_layout_1_3;
    private LinearLayout top_layout_1_6;

    /**
     * center_layoutview holds six swappable children (progress, empty folder, and the four file
     * views); showView keeps at most one of them visible.
     */
    private LinearLayout center_layoutview;
    private LinearLayout center_layoutview_02;
    private TextView center_tv;
    private TextView center_progressBartv;

    /**
     * Order matters: the logic objects need mHandler, which as a field initializer already exists
     * before onCreate runs; initCenterUI needs the logic objects' lists; mPopWinLogic needs
     * device_filelist_mainwin from intiUI; loadData needs all of these.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the platform rejects
        // the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.device_main_view);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        pmslocalHandleLogic = new PMSLocalHandleLogicImpl(mHandler, this);
        pmsdeviceHandleLogic = new PMSDeviceHandleLogicImpl(mHandler, this);
        createTmpdir();
        intiUI();
        mPopWinLogic = new PopWinLogic(this, mHandler, device_filelist_mainwin);
        loadData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changeView();
    }

    /**
     * Binds every view, hides the optional top rows, wires one shared click listener, then applies
     * sizes through checkUIAjest. initCenterUI has to run first, because it creates the file views
     * that changeView later uses.
     */
    private void intiUI() {
        initCenterUI();

        // 初始化控件ID
        device_filelist_mainwin = (RelativeLayout) findViewById(R.id.filelist_mainwin);
        top_home_bt = (ImageButton) findViewById(R.id.top_home_bt);
        top_listorthumbnail_bt = (ImageButton) findViewById(R.id.top_listorthumbnail_bt);
        top_back_bt = (ImageButton) findViewById(R.id.top_back_bt);
        top_edit_bt = (ImageButton) findViewById(R.id.top_edit_bt);
        // The edit button starts selected, and its label is set to the exit string a few lines
        // below; in this screen it acts as the leave button (see device_top_edit_bt_onClick).
        top_edit_bt.setSelected(true);
        top_search_bt = (ImageButton) findViewById(R.id.top_search_bt);
        menu_searchdel_bt = (ImageButton) findViewById(R.id.menu_searchdel_bt);

        menu_local_bt = (ImageButton) findViewById(R.id.menu_local_bt);
        menu_device_bt = (ImageButton) findViewById(R.id.menu_device_bt);

        top_home_tv = (TextView) findViewById(R.id.top_home_tv);
        top_listorthumbnail_tv = (TextView) findViewById(R.id.top_listorthumbnail_tv);
        top_edit_tv = (TextView) findViewById(R.id.top_edit_tv);
        top_back_tv = (TextView) findViewById(R.id.top_back_tv);
        top_search_tv = (TextView) findViewById(R.id.top_search_tv);
        top_edit_tv.setText(R.string.Menu_Mangeer_Exit);
        bottom_layout_menu = (LinearLayout) findViewById(R.id.bottom_layout_menu);
        bottom_layout_menu_1 = (LinearLayout) findViewById(R.id.bottom_layout_menu_1);
        bottom_layout_menu_2 = (LinearLayout) findViewById(R.id.bottom_layout_menu_2);
        bottom_layout_menu_3 = (LinearLayout) findViewById(R.id.bottom_layout_menu_3);
        top_layout_1_3 = (LinearLayout) findViewById(R.id.top_layout_1_3);
        top_layout_1_6 = (LinearLayout) findViewById(R.id.top_layout_1_6);
        // The settings row and the search row both start GONE; the search row is shown by
        // device_top_search_bt_onClick.
        top_layout_1_3.setVisibility(View.GONE);
        top_layout_1_6.setVisibility(View.GONE);
        top1_layout_1 = (LinearLayout) findViewById(R.id.top1_layout_1);
        top_layout = (LinearLayout) findViewById(R.id.top_layout);
        top1_layout_1.setVisibility(View.GONE);
        bottom_layout_edit = (LinearLayout) findViewById(R.id.bottom_layout_edit);

        menu_local_tx = (TextView) findViewById(R.id.menu_local_tx);
        menu_device_tx = (TextView) findViewById(R.id.menu_device_tx);
        menu_search_et = (EditText) findViewById(R.id.menu_search_et);

        // The watcher fires on every keystroke, so the search runs live rather than on submit.
        menu_search_et.addTextChangedListener(tw_list);

        top_home_bt.setOnClickListener(bt_onClick);
        top_listorthumbnail_bt.setOnClickListener(bt_onClick);
        top_back_bt.setOnClickListener(bt_onClick);
        top_edit_bt.setOnClickListener(bt_onClick);
        top_search_bt.setOnClickListener(bt_onClick);
        menu_searchdel_bt.setOnClickListener(bt_onClick);

        menu_local_bt.setOnClickListener(bt_onClick);
        menu_device_bt.setOnClickListener(bt_onClick);

        // The bottom container layouts get the click listener as well, so a tap anywhere in a
        // tab's area counts like a tap on its button.
        bottom_layout_menu_1.setOnClickListener(bt_onClick);
        bottom_layout_menu_2.setOnClickListener(bt_onClick);
        bottom_layout_menu_3.setOnClickListener(bt_onClick);
        // INVISIBLE rather than GONE keeps the third tab's space, so the two visible tabs keep
        // their width and position.
        bottom_layout_menu_3.setVisibility(View.INVISIBLE);
        menu_local_tx.setText(R.string.device);
        menu_device_tx.setText(R.string.equipment);
        menu_searchdel_bt.setVisibility(View.GONE);
        initTVColor();
        checkUIAjest();
    }

    /**
     * Sets the light default colour for all top-bar labels; intoDeviceOrLocal uses its own
     * highlight colour only for the bottom tabs.
     */
    private void initTVColor() {
        top_home_tv.setTextColor(Color.rgb(255, 251, 240));
        top_listorthumbnail_tv.setTextColor(Color.rgb(255, 251, 240));
        top_back_tv.setTextColor(Color.rgb(255, 251, 240));
        top_edit_tv.setTextColor(Color.rgb(255, 251, 240));
        top_search_tv.setTextColor(Color.rgb(255, 251, 240));
    }

    /**
     * Applies screen-dependent sizes to the top and bottom bars, then calls changeView. On a first
     * launch mPMSCurrHandleLogic can still be null at this point, which changeView tolerates.
     */
    private void checkUIAjest() {
        uiAdjust = new UIAdjust();
        uiAdjust.setTopLayoutOrienttaion(top_layout);
        uiAdjust.setTopLayoutHeight(top_layout);
        uiAdjust.setTopImageButtonSize(top_home_bt);
        uiAdjust.setTopImageButtonSize(top_listorthumbnail_bt);
        uiAdjust.setTopImageButtonSize(top_back_bt);
        uiAdjust.setTopImageButtonSize(top_edit_bt);
        uiAdjust.isGoneSearch(top1_layout_1, top_search_bt);

        uiAdjust.setBottomTextView(menu_local_tx, menu_device_tx);
        uiAdjust.setBottomImageButtonSize(menu_local_bt);
        uiAdjust.setBottomImageButtonSize(menu_device_bt);
        uiAdjust.setBottomImageButtonSize(menu_more_bt);
        changeView();
    }

    /**
     * Inflates the progress view, the empty-folder view and two copies each of the thumbnail and
     * list layouts, one copy per side. Every copy is a separate view tree with its own adapter.
     */
    private void initCenterUI() {
        center_layoutview = (LinearLayout) findViewById(R.id.center_layout);
        //获得LayoutInflater对象
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //加载xml布局文件
        progressview = inflater.inflate(R.layout.progress_view, null);
        emptyFolderView = inflater.inflate(R.layout.emptyfolder, null);

        deviceThumbnailView = inflater.inflate(R.layout.device_filethumbnail_view, null);
        deviceFilelistView = inflater.inflate(R.layout.device_filelist_view, null);

        myDeviceGridview = (WdGridView) deviceThumbnailView.findViewById(R.id.file_gridview);
        myDeviceListview = (WdListView) deviceFilelistView.findViewById(R.id.file_listview);

        // Each adapter is built on the list that getFileInfoList returns at this moment; later
        // notifyDataSetChanged calls redraw from whatever that list then holds.
        deviceGridviewAdapter = new FileGridAdapter(this, pmsdeviceHandleLogic.getFileInfoList(), myDeviceGridview, mHandler);
        myDeviceGridview.setAdapter(deviceGridviewAdapter);

        deviceListviewAdapter = new FileListAdapter(this, pmsdeviceHandleLogic.getFileInfoList(), myDeviceListview, mHandler);
        myDeviceListview.setAdapter(deviceListviewAdapter);

        // All four file views share one item-click listener and one scroll listener. These act on
        // mPMSCurrHandleLogic, not on the view that fired, so only the visible side should produce
        // events.
        myDeviceGridview.setOnItemClickListener(list_ItemClickListener);
        myDeviceListview.setOnItemClickListener(list_ItemClickListener);

        myDeviceGridview.setOnScrollListener(onScroll);
        myDeviceListview.setOnScrollListener(onScroll);

        myDeviceGridview.setHandler(mHandler);
        myDeviceListview.setHandler(mHandler);

        localThumbnailView = inflater.inflate(R.layout.device_filethumbnail_view, null);
        localFilelistView = inflater.inflate(R.layout.device_filelist_view, null);

        myLocalGridview = (WdGridView) localThumbnailView.findViewById(R.id.file_gridview);
        myLocalListview = (WdListView) localFilelistView.findViewById(R.id.file_listview);

        localGridviewAdapter = new FileGridAdapter(this, pmslocalHandleLogic.getFileInfoList(), myLocalGridview, mHandler);
        myLocalGridview.setAdapter(localGridviewAdapter);

        localListviewAdapter = new FileListAdapter(this, pmslocalHandleLogic.getFileInfoList(), myLocalListview, mHandler);
        myLocalListview.setAdapter(localListviewAdapter);

        myLocalGridview.setOnItemClickListener(list_ItemClickListener);
        myLocalListview.setOnItemClickListener(list_ItemClickListener);

        myLocalGridview.setOnScrollListener(onScroll);
        myLocalListview.setOnScrollListener(onScroll);

        myLocalGridview.setHandler(mHandler);
        myLocalListview.setHandler(mHandler);

        // Add order is layout order in the LinearLayout; because showView hides the others with
        // GONE, the visible child always ends up at the top.
        center_layoutview.addView(progressview);
        center_layoutview.addView(emptyFolderView);
        center_layoutview.addView(localFilelistView);
        center_layoutview.addView(localThumbnailView);
        center_layoutview.addView(deviceFilelistView);
        center_layoutview.addView(deviceThumbnailView);

        center_layoutview_02 = (LinearLayout) findViewById(R.id.center_layout_02);
        center_progressBartv = (TextView) findViewById(R.id.center_progressBartv);
        center_progressBar1 = (ProgressBar) findViewById(R.id.center_progressBar1);
        center_tv = (TextView) findViewById(R.id.center_tv);
        // The "more" bar starts hidden; menu_device_bt_onClick shows it when the logic reports
        // more pages, and a tap on it loads the next page.
        center_layoutview_02.setVisibility(View.GONE);
        center_layoutview_02.setOnClickListener(bt_onClick);
    }

    /* 根据当前屏幕尺寸调整布局 */
    public void changeView() {
        // Stores the current display size in App's static fields before UIAdjust uses them to
        // choose the grid column count.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        App.screenWidth = metrics.widthPixels;
        App.screenHeight = metrics.heightPixels;
        //动态改变屏幕列数
        uiAdjust.setGridViewNumColumns(myLocalGridview, myDeviceGridview);
        // After the column count changes, both grids are scrolled back to the first visible item
        // the current logic recorded, so rotation keeps the user's place. This is skipped while no
        // logic is chosen yet.
        if (mPMSCurrHandleLogic != null) {
            myLocalGridview.setSelection(mPMSCurrHandleLogic.mHandleThumb.getFirstVisibleItem());
            myDeviceGridview.setSelection(mPMSCurrHandleLogic.mHandleThumb.getFirstVisibleItem());
        }
        uiAdjust.setBottomLayoutParams(bottom_layout_menu, bottom_layout_edit, bottom_layout_menu_1, bottom_layout_menu_2, bottom_layout_menu_3, true);
    }

    /**
     * 创建临时文件夹
     */
    private void createTmpdir() {
        // Creates the four temp folders only when external storage is mounted; otherwise nothing
        // is created, with no error.
        String sdcardState = Environment.getExternalStorageState();
        if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
            UtilTools.createFolderInSdcard("/sdcard/WDisk/tmp/music/");
            UtilTools.createFolderInSdcard("/sdcard/WDisk/tmp/picture/");
            UtilTools.createFolderInSdcard("/sdcard/WDisk/tmp/file/");
            UtilTools.createFolderInSdcard("/sdcard/WDisk/tmp/thumb/");
        }
    }

    private void getWayLogin() {

    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Starts on the same side as MainBrowerActivity: device logic when its current logic is a
        // DeviceHandleLogicImpl, local logic otherwise. After that it highlights the tab, shows
        // the matching view and queries the root listing.
        AppInitGlobal.isNotFristInto = true;
        if (MainBrowerActivity.mCurrHandleLogic instanceof DeviceHandleLogicImpl) {
            mPMSCurrHandleLogic = pmsdeviceHandleLogic;
        } else {
            mPMSCurrHandleLogic = pmslocalHandleLogic;
        }
        mPMSCurrHandleLogic.onBtnEditClick(true, true);
        intoDeviceOrLocal();
        queryRootFileList();
    }

    /**
     * Also reached through PMS_INTO, which re-runs loadData.
     */
    private void queryRootFileList() {
        mPMSCurrHandleLogic.queryRootFileList();
    }

    /**
     * Resets both bottom tabs to unselected with the default label colour; intoDeviceOrLocal then
     * highlights one of them.
     */
    private void initIntoBtn() {
        menu_local_tx.setTextColor(Color.rgb(255, 251, 240));
        menu_device_tx.setTextColor(Color.rgb(255, 251, 240));
        menu_local_bt.setSelected(false);
        menu_device_bt.setSelected(false);
    }

    /**
     * 选择进入本地或者设备
     */
    private void intoDeviceOrLocal() {
        // Exactly one tab is highlighted afterwards, matching the runtime type of
        // mPMSCurrHandleLogic; if the logic is null, both stay plain and the view is not changed.
        initIntoBtn();
        if (mPMSCurrHandleLogic instanceof PMSDeviceHandleLogicImpl) {
            menu_device_tx.setTextColor(Color.rgb(78, 195, 240));
            menu_device_bt.setSelected(true);
            showView(deviceThumbnailView, deviceFilelistView);
        } else if (mPMSCurrHandleLogic instanceof PMSLocalHandleLogicImpl) {
            menu_local_tx.setTextColor(Color.rgb(78, 195, 240));
            menu_local_bt.setSelected(true);
            showView(localThumbnailView, localFilelistView);
        }
    }

    /**
     * The list/thumbnail button's selected state is the display mode: selected means list,
     * unselected means thumbnails.
     */
    private void showView(View showThumbView, View showListView) {
        if (!top_listorthumbnail_bt.isSelected()) {
            showView(showThumbView);

        } else {
            showView(showListView);
        }
    }

    /**
     * 显示更多
     */
    private void moreIsShow() {
        // Puts the "more" bar back into its idle text state and hides it; handled for
        // PMS_SHOW_MORE after a page request finishes.
        center_tv.setVisibility(View.VISIBLE);
        center_progressBar1.setVisibility(View.GONE);
        center_progressBartv.setVisibility(View.GONE);
        center_layoutview_02.setVisibility(View.GONE);
    }

    /*判断是否按键呈可用状态*/
    private void isBottomEnable() {
        if (mPMSCurrHandleLogic == null) {
            return;
        }
    }

    /**
     * Does nothing if the device side is already current. The isDeviceShowMore check runs on the
     * outgoing logic, before the switch. Leaving the local side first posts PMS_SPM, so the local
     * selection is added before switching.
     */
    private void menu_device_bt_onClick() {
        if (!(mPMSCurrHandleLogic instanceof PMSDeviceHandleLogicImpl)) {
            if (mPMSCurrHandleLogic != null &&
                    mPMSCurrHandleLogic.isDeviceShowMore()) {
                center_layoutview_02.setVisibility(View.VISIBLE);
            }
            if (mPMSCurrHandleLogic != null && mPMSCurrHandleLogic instanceof PMSLocalHandleLogicImpl) {
                mHandler.sendEmptyMessage(PMS_SPM);
            }
            System.out.println("是这里吗");
            // Shows progress (flag 2) and disables home and back; the later notifyDataSetChanged
            // or isShowProgress call undoes this.
            isProgress(2);
            mPMSCurrHandleLogic = pmsdeviceHandleLogic;
            intoDeviceOrLocal();

            // mPMSCurrHandleLogic was just set to the device logic, so this block runs only when
            // AppVendor.isNotCompareFirmware() does not return 2. When it returns 2, the progress
            // shown above stays up and nothing else happens here.
            if (!(mPMSCurrHandleLogic instanceof PMSDeviceHandleLogicImpl &&
                    AppVendor.isNotCompareFirmware() == 2)) {
                // If deviceAndLocalSwitch() returns true, a LoadingDao with mode 2 runs its login
                // process and the rest of the switch is skipped.
                if (mPMSCurrHandleLogic.deviceAndLocalSwitch()) {
                    LoadingDao ldao = new LoadingDao(this, mHandler, 2);
                    ldao.trainLoginProcess();
                    return;
                }
                // If the logic reports it has not entered the device yet, the switch falls back to
                // the home action, which queries the root listing.
                if (!mPMSCurrHandleLogic.isIntoDevice()) {
                    device_top_home_bt_onClick();
                    return;
                }
                if (mPMSCurrHandleLogic.isHaveFileThisDir()) {
                    mPMSCurrHandleLogic.setThumbFrist(true);
                }
                // If a directory is still loading, the progress is closed and then reopened with
                // flag 1 through PMS_SPLASH; otherwise the cached list is redrawn at once.
                if (mPMSCurrHandleLogic.isIntoingDir()) {
                    isShowProgress();
                    mHandler.sendEmptyMessage(PMS_SPLASH);
                } else {
                    notifyDataSetChanged();
                }
                App.downUpOptList.clearFileCompareList();
            }
        }
    }

    /**
     * Mirror of the device switch. It always hides the "more" bar, because paging is handled only
     * on the device side, and posts PMS_SPM when leaving the device side.
     */
    private void menu_local_bt_onClick() {
        if (!(mPMSCurrHandleLogic instanceof PMSLocalHandleLogicImpl)) {
            if (mPMSCurrHandleLogic != null) {
                center_layoutview_02.setVisibility(View.GONE);
            }
            if (mPMSCurrHandleLogic != null && mPMSCurrHandleLogic instanceof PMSDeviceHandleLogicImpl) {
                mHandler.sendEmptyMessage(PMS_SPM);
            }
            isProgress(3);
            mPMSCurrHandleLogic = pmslocalHandleLogic;
            intoDeviceOrLocal();
            // The meaning of deviceAndLocalSwitch() is reversed here compared with the device
            // path: false re-queries the local root and returns, and true reuses the list already
            // loaded.
            if (!mPMSCurrHandleLogic.deviceAndLocalSwitch()) {
                queryRootFileList();
                return;
            }

            if (mPMSCurrHandleLogic.isHaveFileThisDir()) {
                mPMSCurrHandleLogic.setThumbFrist(true);
            }
            if (mPMSCurrHandleLogic.isIntoingDir()) {
                mHandler.sendEmptyMessage(PMS_SPLASH);
            } else {
                notifyDataSetChanged();
            }
            App.downUpOptList.clearFileCompareList();
        }
    }

    /**
     * Closes any open transfer window first and then opens a fresh one, so repeated taps never
     * stack windows.
     */
    private void menu_transport_bt_onClick() {
        mPopWinLogic.closePop(mPopWinLogic.getDownUpLoadWin());
        mPopWinLogic.ShowDownUpLoadWin();
    }

    private void menu_downorupload_bt_onClick() {

    }

    /*
     * 底部菜单栏中的更多按钮，显示更多弹出菜单
     */
    private void menu_more_bt_onClick() {

        // Same close-then-show pattern for the more popup, anchored on menu_more_bt.
        mPopWinLogic.closePop(mPopWinLogic.getMpw());
        mPopWinLogic.ShowMorePopWin(menu_more_bt);

    }

    private void menu_select_bt_onClick() {

    }


    /**
     * 点击列表改变
     */
    private void device_top_listorthumbnail_bt_onClick() {
        // Toggles between thumbnail and list for the current side, based on which of the two is
        // visible. If neither is visible, because progress or the empty-folder view is showing,
        // the mode flag stays unchanged and only the refresh below runs.
        if (mPMSCurrHandleLogic != null) {
            if (mPMSCurrHandleLogic != null) {
                mPMSCurrHandleLogic.setThumbFrist(true);
            }
            if (mPMSCurrHandleLogic instanceof PMSDeviceHandleLogicImpl) {
                if (deviceThumbnailView.getVisibility() == View.VISIBLE) {
                    top_listorthumbnail_bt.setSelected(true);
                    showView(deviceFilelistView);
                } else if (deviceFilelistView.getVisibility() == View.VISIBLE) {
                    showView(deviceThumbnailView);
                    top_listorthumbnail_bt.setSelected(false);
                }
            } else if (mPMSCurrHandleLogic instanceof PMSLocalHandleLogicImpl) {
                if (localThumbnailView.getVisibility() == View.VISIBLE) {
                    top_listorthumbnail_bt.setSelected(true);
                    showView(localFilelistView);
                } else if (localFilelistView.getVisibility() == View.VISIBLE) {
                    showView(localThumbnailView);
                    top_listorthumbnail_bt.setSelected(false);
                }
            }
            //是那个浮标点击改变
            DragPopWin.is_what_click = 0;
            // Redraws through the adapter of the view just shown, and swaps in the empty-folder
            // view if the list has no items.
            notifyDataSetChanged();
        }
    }

    /**
     * Toggles the search row and resizes the top bar to the height App.getYoff returns for the
     * open (true) or closed (false) state.
     */
    private void device_top_search_bt_onClick() {
        if (top1_layout_1.getVisibility() == View.GONE) {
            top1_layout_1.setVisibility(View.VISIBLE);
            top_layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, App.getYoff(true)));
        } else {
            top_layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, App.getYoff(false)));
            top1_layout_1.setVisibility(View.GONE);
        }
    }

    private void device_top_back_bt_onClick() {
        if (mPMSCurrHandleLogic != null) {
            // Ignored while a directory load is in progress, so a second back press cannot overlap
            // a running query.
            if (!mPMSCurrHandleLogic.isIntoingDir()) {
                PMSMainHandleLogicImpl.isQueryFinish = true;
                mPMSCurrHandleLogic.recordTime();
                // Marks the next listing as a return, so selectPositon scrolls back to the stored
                // position instead of to 0.
                mPMSCurrHandleLogic.setReturn(true);
                mPMSCurrHandleLogic.onBtnBackClick();
            }
        }
    }

    /**
     * Unlike back, home is not blocked while a directory is loading; it resets the query flag and
     * records the time before re-querying the root.
     */
    private void device_top_home_bt_onClick() {
        if (mPMSCurrHandleLogic != null) {
            PMSMainHandleLogicImpl.isQueryFinish = true;
            mPMSCurrHandleLogic.recordTime();
            mPMSCurrHandleLogic.queryRootFileList();
        }
    }

    /**
     * Toggles the wifi settings window: it opens when getWsw() returns null and closes otherwise.
     */
    private void device_top_setting_bt_onClick() {
        if (mPopWinLogic.getWsw() == null) {
            mPopWinLogic.ShowWifiSettingWin(top_layout_1_3);
        } else {
            mPopWinLogic.CloseWifiSettingWin();
        }
    }

    /**
     * Posts PMS_SPM so the current logic adds the selected files, then finishes with RESULT_OK.
     * The message is handled after this click callback returns.
     */
    private void device_top_edit_bt_onClick() {
        mHandler.sendEmptyMessage(PMS_SPM);
        finishAndIntent();
    }

    /**
     * 刪除確定按鈕
     */
    private void menu_delete_bt_onClick() {
        //删除提示
        if (mPMSCurrHandleLogic.isHaveSelectItem()) {
            // With at least one item selected, the same button opens or closes the "delete"
            // confirmation; with none selected it only shows the delete_condition toast.
            if (mPopWinLogic.getSiw() == null) {
                mPopWinLogic.ShowShowInfoWin("delete");
            } else {
                mPopWinLogic.CloseShowInfoWin();
            }
        } else App.get(this).showToast(getString(R.string.delete_condition), 100);
    }

    /**
     * 更多按钮
     */
    private void center_layout_02_onClick() {
        // Only on the device side, and only while the idle text is showing: it swaps in the
        // progress bar and asks the logic for the next page; moreIsShow later restores the text.
        if (!(mPMSCurrHandleLogic instanceof PMSLocalHandleLogicImpl)) {
            if (center_tv.getVisibility() == View.VISIBLE) {
                center_tv.setVisibility(View.GONE);
                center_progressBar1.setVisibility(View.VISIBLE);
                center_progressBartv.setVisibility(View.VISIBLE);
                mPMSCurrHandleLogic.intoPage();
            }
        }
    }

    /**
     * Reached through PMS_DELETEFILE, which the confirmation window posts; the actual deletion is
     * left to the current logic.
     */
    private void deleteFile() {
        if (mPMSCurrHandleLogic != null) {
            mPMSCurrHandleLogic.onBtnDeleteClick();
        }
    }

    /**
     * 删除成功返回
     */
    private void delrecallHandle() {
        // Reached through PMS_DELRECALL once a deletion reports back.
        if (mPMSCurrHandleLogic != null) {
            mPMSCurrHandleLogic.delrecallHandle();
        }
    }

    // 更新数据
    private void notifyDataSetChanged() {
        // Closes progress first, then shows the view that matches the current side and display
        // mode, refreshes that adapter, and re-enables navigation.
        isShowProgress();
        if (mPMSCurrHandleLogic instanceof PMSDeviceHandleLogicImpl) {
            //false 是缩略图  
            if (!top_listorthumbnail_bt.isSelected()) {
                showView(deviceThumbnailView);
                deviceGridviewAdapter.notifyDataSetChanged();
            } else {
                showView(deviceFilelistView);
                deviceListviewAdapter.notifyDataSetChanged();
            }
        } else if (mPMSCurrHandleLogic instanceof PMSLocalHandleLogicImpl) {
            if (!top_listorthumbnail_bt.isSelected()) {
                showView(localThumbnailView);
                localGridviewAdapter.notifyDataSetChanged();
            } else {
                showView(localFilelistView);
                localListviewAdapter.notifyDataSetChanged();
            }
        }
        // An empty list replaces the file view with the empty-folder view; the adapter was still
        // refreshed, so it stays in step with the list.
        if (mPMSCurrHandleLogic.getFileInfoList().size() == 0) {
            showView(emptyFolderView);
        }
        btnIsEnabled();
    }

    /**
     * Scrolls to 0 for a fresh listing. After a back press it scrolls to the position stored by
     * the item click listener, for example 12 after tapping the thirteenth item. Both views of the
     * side get the same position, so a later mode toggle also lands there.
     */
    private void selectPositon() {
        int p = 0;
        if (mPMSCurrHandleLogic.isReturn()) p = mPMSCurrHandleLogic.getCurrSelPosition();
        if (mPMSCurrHandleLogic instanceof PMSDeviceHandleLogicImpl) {
            myDeviceGridview.setSelection(p);
            myDeviceListview.setSelection(p);
        } else if (mPMSCurrHandleLogic instanceof PMSLocalHandleLogicImpl) {
            myLocalGridview.setSelection(p);
            myLocalListview.setSelection(p);
        }
    }

    // 判断按钮是否可以使用
    public void btnIsEnabled() {
        //是否第一次进入目录
        if (mPMSCurrHandleLogic.isFromBootIn()) {
            // Home stays enabled at all times; back is disabled only when the logic reports the
            // listing came straight from the boot (root) entry.
            top_home_bt.setEnabled(true);
            top_back_bt.setEnabled(false);
        } else {
            top_home_bt.setEnabled(true);
            top_back_bt.setEnabled(true);
        }
    }

    /**
     * Called by isProgress, so navigation cannot fire during a load; btnIsEnabled switches it back
     * on.
     */
    public void btnUnEnabled() {
        top_home_bt.setEnabled(false);
        top_back_bt.setEnabled(false);
    }

    /* 关闭进度显示 */
    public void isShowProgress() {
        // Sets the progress view INVISIBLE; the showView call that usually follows sets it GONE
        // together with the other children.
        mPopWinLogic.CloseProgressWin();
        progressview.setVisibility(View.INVISIBLE);
    }

    // 表示正在进入
    public boolean isProgress(int flagInto) {
        // Returns true if the progress view was already visible; callers in this class ignore the
        // result. The popup is shown with flagInto (1, 2 or 3 here) in either case.
        boolean isShowing = false;

        btnUnEnabled();
        mPopWinLogic.ShowProgressWin(flagInto);

        if (progressview.getVisibility() == View.VISIBLE) {
            isShowing = true;
        } else {
            // Hides the four file views but not the empty-folder view, so both can be visible
            // until the next showView call.
            progressview.setVisibility(View.VISIBLE);
            localFilelistView.setVisibility(View.INVISIBLE);
            localThumbnailView.setVisibility(View.INVISIBLE);
            deviceFilelistView.setVisibility(View.INVISIBLE);
            deviceThumbnailView.setVisibility(View.INVISIBLE);
        }
        return isShowing;
    }

    // 生成缩略图
    private void getGenerateItem() {
        // Reached through PMS_HANDLE_THUMB, which the scroll listener posts when scrolling stops.
        mPMSCurrHandleLogic.generateThume();
    }

    // 刷新缩略图
    private void refreshThumbFile() {
        // Reached through PMS_LOAD_THUMB_FINISH, once thumbnails have been loaded.
        mPMSCurrHandleLogic.refreshThumbFile();
    }

    /**
     * Returns true for every key, so the system's default handling of all keys, including menu, is
     * consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:

                break;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Volume keys step the music stream by one, clamped to 0..max, with flags 0, so no
                // volume panel appears. For example, at volume 0 volume-down writes 0 again.
                int curvol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (curvol > 0) curvol--;
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curvol, 0);
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                curvol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                if (curvol < maxVolume) curvol++;
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curvol, 0);
                break;
            // Back leaves the same way the edit button does: the current selection is added
            // through PMS_SPM, then the activity finishes with RESULT_OK.
            case KeyEvent.KEYCODE_BACK:
                mHandler.sendEmptyMessage(PMS_SPM);
                finishAndIntent();

                break;
        }
        return true;
    }

    /**
     * Returns false for every action, so touches are never consumed here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {

            case MotionEvent.ACTION_DOWN:

                break;

            case MotionEvent.ACTION_MOVE:

                break;

            case MotionEvent.ACTION_UP:


                break;

        }
        return false;
    }

    /**
     * Created with the thread's default looper, the main thread for an activity, so messages
     * posted from the logic objects or adapters run their UI steps on the UI thread. Codes with no
     * case fall through and are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PMS_SELECT_POSITION:
                    selectPositon();
                    break;
                case PMS_DOWNORUPLOAD:
                    menu_downorupload_bt_onClick();
                    break;
                case PMS_INOT_HOME:
                    device_top_home_bt_onClick();
                    break;
                case PMS_BTN_ENABLE:
                    isBottomEnable();
                    break;
                case PMS_ALLSELECT_CANCEL:
                    // Accepted with no action.
                    break;
                case PMS_INTO:
                    loadData();
                    break;
                case PMS_REFRESHLIST:
                    // 刷新列表
                    mPMSCurrHandleLogic.refreshFileInfoList();
                    break;
                case PMS_NOTIFY:
                    notifyDataSetChanged();
                    break;
                case PMS_DELETEFILE:
                    deleteFile();
                    break;
                case PMS_DELRECALL:
                    delrecallHandle();
                    break;
                case PMS_LOGINMODE:
                    getWayLogin();
                    break;
                case PMS_CANCEL:
                    mPopWinLogic.CloseShowInfoWin();
                    break;
                case PMS_LOAD_THUMB_FINISH:
                    refreshThumbFile();
                    break;
                case PMS_HANDLE_THUMB:
                    getGenerateItem();
                    break;
                case PMS_SHOW_MORE:
                    moreIsShow();
                    break;
                case PMS_INTO_LOCAL:
                    menu_local_bt_onClick();
                    break;
                case PMS_QUERY_ERROR:
                    mPMSCurrHandleLogic.showErrorInfo();
                    break;
                case PMS_INTO_DEVICE:
                    menu_device_bt_onClick();
                    break;
                case PMS_INIT_INTO:
                    initIntoBtn();
                    break;
                case PMS_INTO_EDIT:
                    // Leaves only when the current logic is not in edit mode; in edit mode the
                    // message is dropped.
                    if (!mPMSCurrHandleLogic.isEditMode()) {
                        device_top_edit_bt_onClick();
                    }
                    break;
                // Reopens progress with flag 1; menu_device_bt_onClick and menu_local_bt_onClick
                // post this when the new side is still loading a directory.
                case PMS_SPLASH:
                    isProgress(1);
                    break;
                case PMS_SPM:            //把选中的文件加入图片音乐列表
                    activityFinish();
                    break;
            }
        }
    };

    /**
     * Shared by all four file views. While scrolling, it reports the visible window so the logic
     * can note which thumbnails are needed; when scrolling stops it queues their generation.
     */
    AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            /*
             * 滑动状态改变时被调用，SCROLL_STATE_IDLE 表示滚动已经停止
             */
            if (scrollState == SCROLL_STATE_IDLE) {//静止
                // Clears the first-load flag, so thumbnail generation now follows the scrolled
                // position; this flag is set back to true on each side switch or mode toggle.
                mPMSCurrHandleLogic.setThumbFrist(false);
                mHandler.sendEmptyMessage(PMS_HANDLE_THUMB);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            /*
             * firstVisibleItem：当前第一个可见的item的下标
             * visibleItemCount：可见的item的数量
             * totalItemCount：item数量
             */
            if (mPMSCurrHandleLogic != null) {
                // For example, with 40 items and rows 8 to 19 on screen, this passes 8, 12 and 40.
                mPMSCurrHandleLogic.getNeedGenerateThumeItem(firstVisibleItem, visibleItemCount, totalItemCount);

            }
        }
    };
    /**
     * Returns false for every action, so it never consumes a touch.
     */
    View.OnTouchListener onTouch = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_CANCEL:
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
            return false;
        }
    };

    /**
     * Looks up the clicked item through the view's adapter, stores its position with the return
     * flag cleared, and delegates to longItemHandle. Any exception is printed and the click is
     * dropped.
     */
    AdapterView
            .OnItemClickListener list_ItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, final View view,
                                final int position, long id) {

            try {
                Log.i("============onItemClick====position:", position + "");

                FileinfoBean object = (FileinfoBean) parent.getItemAtPosition(position);//得到对象
                mPMSCurrHandleLogic.setCurrSelPosition(position);
                mPMSCurrHandleLogic.setReturn(false);
                longItemHandle(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Ignored while a directory is loading. For an item whose getmFType() is "0", the query flag
     * and the time are reset first, as back and home do, before the logic handles the click.
     */
    public void longItemHandle(FileinfoBean object) {
        if (!mPMSCurrHandleLogic.isIntoingDir()) {
            if (object.getmFType().equals("0")) {
                PMSMainHandleLogicImpl.isQueryFinish = true;
                mPMSCurrHandleLogic.recordTime();
            }
            mPMSCurrHandleLogic.onItemClick(object);
            if (mPMSCurrHandleLogic.isEditMode()) {
                isBottomEnable();
            }
        }
    }


    /**
     * The clear button is shown only while the field holds text. Clearing it through
     * menu_searchdel_bt fires this watcher again with an empty string, which also reaches
     * onBtnSearchClick.
     */
    TextWatcher tw_list = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            System.out.println("Shi kong  " + menu_search_et.getText());
            if (menu_search_et.getText().toString().equals("")) {
                menu_searchdel_bt.setVisibility(View.GONE);
            } else {
                menu_searchdel_bt.setVisibility(View.VISIBLE);
            }
            if (mPMSCurrHandleLogic != null) {
                mPMSCurrHandleLogic.onBtnSearchClick(s.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };
    /**
     * The bottom tabs, the more button and the bottom containers are always handled. Every other
     * view is dispatched only while mPopWinLogic.getPwin() returns null, so those taps are ignored
     * while that window is open.
     */
    private View.OnClickListener bt_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.menu_device_bt || v.getId() == R.id.menu_local_bt
                    || v.getId() == R.id.menu_more_bt || v.getId() == R.id.bottom_layout_menu_1
                    || v.getId() == R.id.bottom_layout_menu_2 || v.getId() == R.id.bottom_layout_menu_3
                    || mPopWinLogic.getPwin() == null) {
                switch (v.getId()) {
                    //标题按钮
                    // top_search_bt 是否显示搜索按钮
                    case R.id.top_home_bt:
                        device_top_home_bt_onClick();
                        break;
                    case R.id.top_listorthumbnail_bt:
                        device_top_listorthumbnail_bt_onClick();
                        break;
                    case R.id.top_setting_bt:
                        device_top_setting_bt_onClick();
                        break;
                    case R.id.top_back_bt:
                        device_top_back_bt_onClick();
                        break;
                    case R.id.top_edit_bt:
                        device_top_edit_bt_onClick();
                        break;
                    case R.id.top_search_bt:
                        device_top_search_bt_onClick();
                        break;
                    case R.id.menu_searchdel_bt:
                        menu_search_et.setText("");
                        break;
                    // Bottom container 1 acts as the device tab, container 2 as the local tab and
                    // container 3 as the more button, matching the buttons they hold.
                    case R.id.bottom_layout_menu_1:
                        menu_device_bt_onClick();
                        break;
                    case R.id.menu_device_bt:
                        menu_device_bt_onClick();
                        break;
                    case R.id.bottom_layout_menu_2:
                        menu_local_bt_onClick();
                        break;
                    case R.id.menu_local_bt:
                        menu_local_bt_onClick();
                        break;
                    case R.id.bottom_layout_menu_3:
                        menu_more_bt_onClick();
                        break;
                    case R.id.menu_more_bt:
                        menu_more_bt_onClick();
                        break;

                    case R.id.menu_select_bt:
                        menu_select_bt_onClick();
                        break;
                    case R.id.menu_downorupload_bt:
                        menu_downorupload_bt_onClick();
                        break;
                    case R.id.menu_transport_bt:
                        menu_transport_bt_onClick();
                        break;
                    case R.id.menu_delete_bt:
                        menu_delete_bt_onClick();
                        break;

                    case R.id.center_layout_02:
                        center_layout_02_onClick();
                        break;
                }
            }
        }
    };

    /**
     * Required by the OnTouchListener interface; it returns false, so no touch is consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Hands the current selection to the logic; reached only through PMS_SPM.
     */
    private void activityFinish() {
        mPMSCurrHandleLogic.addSelectFileToPhoteMusic();
    }

    /**
     * The caller receives RESULT_OK with a string extra under the key "result".
     */
    private void finishAndIntent() {
        Intent intent = new Intent();
        intent.putExtra("result", "play muice");
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    /**
     * Keeps the invariant that at most one child of center_layoutview is visible: all six are
     * hidden first, then the requested one is shown.
     */
    private void showView(View showView) {
        disVisShow();
        showView.setVisibility(View.VISIBLE);
    }

    /**
     * GONE rather than INVISIBLE, so hidden children take no space and the shown child fills
     * center_layoutview.
     */
    private void disVisShow() {
        progressview.setVisibility(View.GONE);
        emptyFolderView.setVisibility(View.GONE);
        localFilelistView.setVisibility(View.GONE);
        localThumbnailView.setVisibility(View.GONE);
        deviceFilelistView.setVisibility(View.GONE);
        deviceThumbnailView.setVisibility(View.GONE);
    }
}
