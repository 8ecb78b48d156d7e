/*
 * Main file browser screen that switches between two file-source logic objects, local and device,
 * each shown as a thumbnail grid or a list inside one center container where one view at a time is
 * visible. Clicks, scrolls, drags and background results mostly arrive as messages on mHandler,
 * which dispatches them to the private methods below. The static mCurrHandleLogic holds whichever
 * logic is active and is read by the listeners and by other classes. On first entry onCreate
 * builds both logics and the views, creates PopWinLogic and posts MAIN_LOGINMODE to set up login;
 * a later MAIN_INTO runs loadData, which picks the logic from the login mode and queries the root
 * list.
 */
package com.wd.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.cast.MediaInfo;
import com.google.cast.refplayer.GoogleTvStickPushControlActivity;
import com.google.castcompanionlibrary.utils.Utils;
import com.wd.adapter.FileGridAdapter;
import com.wd.adapter.FileListAdapter;
import com.wd.adapter.TweenAnimView;
import com.wd.adapter.WdGridView;
import com.wd.adapter.WdListView;
import com.wd.app.App;
import com.wd.app.AppInitGlobal;
import com.wd.app.AppVendor;
import com.wd.bean.FileinfoBean;
import com.wd.common.UtilTools;
import com.wd.dao.LoadingDao;
import com.wd.dialog.MsgShowDialog;
import com.wd.dlnaorcastcontrol.ChromeCastPushLogicLayer;
import com.wd.drag.DragPopWin;
import com.wd.logic.DeviceHandleLogicImpl;
import com.wd.logic.LocalHandleLogicImpl;
import com.wd.logic.MainHandleLogicImpl;
import com.wd.logic.MainLoginHandleLogic;
import com.wd.logic.PopWinLogic;
import com.wd.pop.WifiSettingWin;
import com.wd.receiver.WIFIReceiver;
import com.wd.uiadjust.UIAdjust;

import midatro.wd.activities.R;

/**
 * Implements View.OnTouchListener, but the activity's own onTouch returns false, so touches it
 * receives are not consumed and reach the views.
 */
@SuppressLint("InflateParams")
public class MainBrowerActivity extends Activity implements View.OnTouchListener {
	/**
	 * Active logic, shared statically with other classes. It stays null until loadData, a source
	 * button, a MAIN_CURRSET message or setCurrHandle assigns it. Methods here that skip the null
	 * check assume one of those has already run.
	 */
	public static MainHandleLogicImpl mCurrHandleLogic;
	/**
	 * Both logic instances are created only in the first-entry branch of onCreate. They are
	 * static, so they outlive this activity object and are the only values ever assigned to
	 * mCurrHandleLogic.
	 */
	private static LocalHandleLogicImpl localHandleLogic;
	private static DeviceHandleLogicImpl deviceHandleLogic;
	
	/**
	 * Created in onCreate after intiUI. Click, key and handler paths call it without a null check,
	 * so it must exist before any of them run.
	 */
	public static PopWinLogic mPopWinLogic;
	/**
	 * Used only by menu_delete_bt_onClick to report a read-only partition.
	 */
	MsgShowDialog msDialog = null;
	
	private App mApp;
	private AudioManager mAudioManager;
	private RelativeLayout device_filelist_mainwin;
	private LinearLayout bottom_layout_menu;
	private LinearLayout bottom_layout_edit;
	private LinearLayout bottom_layout_menu_1, bottom_layout_menu_2,
			bottom_layout_menu_3, top_layout_1_3;
	private LinearLayout top1_layout_1, top_layout;
	private ImageButton top_home_bt, top_listorthumbnail_bt, top_setting_bt, 
	top_back_bt, top_edit_bt, top_search_bt, menu_searchdel_bt;
	private ImageButton menu_local_bt, menu_device_bt, menu_more_bt,
			menu_select_bt;
	private ImageButton menu_downorupload_bt, menu_transport_bt,
			menu_delete_bt;
	private TextView top_home_tv, top_listorthumbnail_tv, top_setting_tv,
			top_back_tv, top_edit_tv, top_search_tv, progress_view_iv_info;
	private TextView menu_select_tv, menu_downorupload_tv, menu_transport_tv,
			menu_delete_tv;

	private LinearLayout center_layoutview , center_layoutview_02;
	private TextView center_progressBartv , center_tv;
	private ProgressBar center_progressBar1;
	
	private WdGridView myLocalGridview, myDeviceGridview ;
	private WdListView myLocalListview , myDeviceListview ;
	
	private FileGridAdapter localGridviewAdapter, deviceGridviewAdapter ;
	private FileListAdapter localListviewAdapter, deviceListviewAdapter ;

	private TweenAnimView progressview,localThumbnailView, localFilelistView,
			deviceThumbnailView, deviceFilelistView, emptyFolderView;

	private TextView menu_local_tx, menu_device_tx;
	private EditText menu_search_et;
	/**
	 * Non-null exactly while the drag popup is open: openDragPop sets it and closeDragPop clears
	 * it. List clicks and configuration changes test it to decide whether to post
	 * MAIN_CLOSE_DRAGPOP.
	 */
	private DragPopWin dpw = null;
	private UIAdjust uiAdjust;
	/**
	 * Built by getWayLogin when MAIN_LOGINMODE is handled. loadData reads getIntoMainMode from it,
	 * so MAIN_INTO must be handled after MAIN_LOGINMODE.
	 */
	private MainLoginHandleLogic mMainLH ;


	/**
	 * Message codes for mHandler. They are public because the handler is passed to the logic
	 * objects, adapters, list views, popups and LoadingDao, which post these codes back. Each
	 * value must stay distinct, since Java rejects duplicate case labels in the switch.
	 */
	public static final int MAIN_INTO = 0x7d1;
	public static final int MAIN_REFRESHLIST = 0x7d2;
	public static final int MAIN_NOTIFY = 0x7d3;
	public static final int MAIN_DELETEFILE = 0x7d4;
	public static final int MAIN_DELRECALL = 0x7d5;

	public static final int MAIN_LOGINMODE = 0x7d6;

	public static final int MAIN_CANCEL = 0x7d7;
	public static final int MAIN_LOAD_THUMB_FINISH = 0x7d8;
	public static final int MAIN_HANDLE_THUMB = 0x7d9;
	public static final int MAIN_SHOW_MORE = 0x7da;

	public static final int MAIN_INTO_LOCAL = 0x7db;
	public static final int MAIN_INTO_DEVICE = 0x7dc;
	public static final int MAIN_QUERY_ERROR = 0x7dd;
	public static final int MAIN_INIT_INTO = 0x7de;
	public static final int MAIN_INTO_EDIT = 0x7e0;

	public static final int MAIN_ALLSELECT_CANCEL = 0x7e1;
	public static final int MAIN_BTN_ENABLE = 0x7e2;
	public static final int MAIN_INOT_HOME = 0x7e3;
	public static final int MAIN_LONG_ITEM = 0x7e4;
	public static final int MAIN_SHOW_DRAG = 0x7e5;
	public static final int MAIN_UPDATE_DRAGPOP = 0x7e6;
	public static final int MAIN_CLOSE_DRAGPOP = 0x7e7;
	public static final int MAIN_DRAG_POSITION = 0x7e8;
	public static final int MAIN_DOWNORUPLOAD = 0x7e9;
	public static final int MAIN_SELECT_POSITION = 0x7ea;
	public static final int MAIN_SPLASH = 0x7eb;

	/**
	 * Map to showSDChange flags 2 (inserted) and 3 (extracted).
	 */
	public static final int MAIN_SD_INSERT = 0x7ed;
	public static final int MAIN_SD_OUT = 0x7ec;

	public static final int MAIN_CANCEL_EDIT = 0x7ee;
	public static final int MAIN_CURRSET_LOCAL = 0x7ef;
	public static final int MAIN_CURRSET_DEVICE = 0x7f0;
	public static final int MAIN_CLOSE_WIFISET = 0x7f1;
	public static final int MAIN_OPEN_WIFISET = 0x7f2;

	/**
	 * Both Wi-Fi check codes share one case in the handler.
	 */
	public static final int MAIN_WIFI_CHECK_LOCAL = 0x7f3;
	public static final int MAIN_WIFI_CHECK_DEVICE = 0x7f4;

	public static final int MAIN_SREACH_DEVICE = 0x7f5;
	public static final int MAIN_CLOSE_WIN = 0x7df;
	public static final int MAIN_BOTTOM_ENABLE = 0x7f6;
	public static final int MAIN_OPEN = 0x7f7;
	public static final int MAIN_OPEN_INTENAL = 0x7f8;
	public static final int MAIN_OPEN_EXTENAL = 0x7f9;
	public static final int MAIN_SHOW_PROGRESS = 0x7fa;
	public static final int MAIN_DISMISS_PROGRESS = 0x7fb;
	public static final int MAIN_INTENT_CAST_VIEW = 0x7fc;

	

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, which
	 * is the UI thread. Work posted from other objects therefore runs one message at a time on
	 * that thread and can touch views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MAIN_INTO:
				loadData();
				break;

			case MAIN_OPEN_INTENAL:
				mp3IntenalPlay();
				break;
			case MAIN_OPEN_EXTENAL:
				mp3ExtenalPlay();
				break;
			case MAIN_REFRESHLIST:
				// Refresh and error messages can arrive before any source is chosen, so they are
				// dropped while no logic is active.
				if(mCurrHandleLogic != null){
					mCurrHandleLogic.refreshFileInfoList();
				}
				break;

			case MAIN_NOTIFY:
				notifyDataSetChanged();
				break;

			case MAIN_DELETEFILE:
				deleteFile();
				break;

			case MAIN_DELRECALL:
				delrecallHandle();
				break;

			case MAIN_LOGINMODE:
				getWayLogin();
				break;

			case MAIN_CANCEL:
				mPopWinLogic.CloseShowInfoWin();
				break;
	
			case MAIN_LOAD_THUMB_FINISH:
				refreshThumbFile();
				break;

			case MAIN_HANDLE_THUMB:
				getGenerateItem();
				break;

			case MAIN_SHOW_MORE:
				moreIsShow();
				break;

			case MAIN_INTO_LOCAL:
				menu_local_bt_onClick();
				break;

			case MAIN_INTO_DEVICE:
				menu_device_bt_onClick();
				break;

			case MAIN_QUERY_ERROR:
				if(mCurrHandleLogic != null){
					mCurrHandleLogic.showErrorInfo();
				}
				break;

			case MAIN_INIT_INTO:
				initIntoBtn();
				break;

			case MAIN_INTO_EDIT:
				// device_top_edit_bt_onClick toggles edit mode. Without this guard, a second
				// MAIN_INTO_EDIT would switch edit mode off again.
				if (!mCurrHandleLogic.isEditMode()) {
					device_top_edit_bt_onClick();
				}
				break;

			case MAIN_CANCEL_EDIT:
				cancelEditMode();
				break;

			case MAIN_ALLSELECT_CANCEL:
				// Resets the select-all button to its unpressed "select" state without calling
				// back into the logic.
				menu_select_tv.setText(R.string.Menu_Bottom_select);
				menu_select_bt.setSelected(false);
				break;

			case MAIN_BTN_ENABLE:
				isBottomEnable();
				break;

			case MAIN_INOT_HOME:
				device_top_home_bt_onClick();
				break;

			case MAIN_LONG_ITEM:
				// The long-pressed item is taken from the static MainHandleLogicImpl.mCurrFib,
				// which the sender must set before posting.
				longItemHandle(MainHandleLogicImpl.mCurrFib);
				break;

			case MAIN_SHOW_DRAG:
				// Button positions are captured before the popup opens so that DragPopWin's target
				// locations are current. isDragState is then set for the duration of the drag.
				getDragHandlePosition();
				openDragPop();
				DragPopWin.isDragState = true;
				break;

			case MAIN_UPDATE_DRAGPOP:
				if(mCurrHandleLogic != null){
					if (mCurrHandleLogic.isEditMode()) {
						getDragHandlePosition();
						updateDragPop();

						// Both highlights are cleared first, then at most one is set again.
						// Transfer wins if DragPopWin reports both targets.
						menu_downorupload_bt.setSelected(false);// clear up background
						menu_delete_bt.setSelected(false);// clear up background

						if (DragPopWin.isCanTransfer()) {
							menu_downorupload_bt.setSelected(true);
						} else if (DragPopWin.isCanDelete()) {
							menu_delete_bt.setSelected(true);
						}
					}
				}
				break;
			case MAIN_CLOSE_DRAGPOP:
				if(mCurrHandleLogic != null){
					if (mCurrHandleLogic.isEditMode()) {
						// On drop, the popup closes. If the item was released over the transfer or
						// delete target, the same action runs as a tap on that button, unless its
						// window is already showing, so no second window opens.
						closeDragPop();
						DragPopWin.isDragState = false;

						menu_downorupload_bt.setSelected(false);// clear up background
						menu_delete_bt.setSelected(false);// clear up background

						if (DragPopWin.isCanTransfer()) {
							if (!mPopWinLogic.isSelectShow()) {
								menu_downorupload_bt_onClick();
							}
						} else if (DragPopWin.isCanDelete()) {
							if (!mPopWinLogic.isDeleteShow()) {
								menu_delete_bt_onClick();
							}
						}
					}
				}
				break;

			case MAIN_DRAG_POSITION:
				getDragHandlePosition();
				break;

			case MAIN_DOWNORUPLOAD:
				menu_downorupload_bt_onClick();
				break;

			case MAIN_SELECT_POSITION:
				selectPositon();
				break;

			case MAIN_SPLASH:
				isProgress(1);
				break;

			case MAIN_SD_INSERT:
				showSDChange(2);
				break;

			case MAIN_SD_OUT:
				showSDChange(3);
				break;

			case MAIN_CURRSET_LOCAL:
				// Swaps the active logic only. The views are not redrawn, so the sender must
				// trigger a refresh itself.
				mCurrHandleLogic = localHandleLogic;
				break;

			case MAIN_CURRSET_DEVICE:
				mCurrHandleLogic = deviceHandleLogic;
				break;

			case MAIN_CLOSE_WIFISET:
				closeWIFISetWin();
				break;
				
			case MAIN_OPEN_WIFISET:
				// Closes the Wi-Fi setting popup, then opens WifiSettingUI through the settings
				// button path, which does nothing while no logic is active.
				mPopWinLogic.CloseWifiSettingWin();
				device_top_setting_bt_onClick();
				break;

			case MAIN_SREACH_DEVICE:
				intoDevie(false);
				break;
			case MAIN_BOTTOM_ENABLE:
				isBottomEnable();
				break;
			case MAIN_OPEN:
				openPlay();
				break;

			case MAIN_WIFI_CHECK_LOCAL:
			case MAIN_WIFI_CHECK_DEVICE:
				// Once a logic is active the check ends here. A device search starts only while no
				// source has been chosen.
				if(mCurrHandleLogic != null){
					return ;
				}
				intoDevie(false);
				break;
			case MAIN_INTENT_CAST_VIEW:
				// The sender puts the file path in obj and the file type in arg1; both are
				// forwarded to the cast screen.
				String path = (String)msg.obj;
				int type = msg.arg1;
				openChromeCastActivity(path,type);
				break;
			}
		}
	};

	/**
	 * Shared by all four grids and lists. Thumbnails are generated only when scrolling stops: IDLE
	 * clears the thumb-first flag and posts MAIN_HANDLE_THUMB, and the scroll offsets stored on
	 * the logic are read from myDeviceGridview.
	 */
	AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
				if(mCurrHandleLogic != null){
					mCurrHandleLogic.setThumbFrist(false);
					mHandler.sendEmptyMessage(MAIN_HANDLE_THUMB);
					mCurrHandleLogic.scrolledX = myDeviceGridview.getScrollX();
					mCurrHandleLogic.scrolledY = myDeviceGridview.getScrollY();
				}
				break;
			}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if(mCurrHandleLogic != null){
				// On every scroll the logic gets the visible window, for example first 20 with 12
				// visible out of 80, to work out which items need thumbnails. The "more" bar is
				// then updated.
				mCurrHandleLogic.getNeedGenerateThumeItem(firstVisibleItem,
						visibleItemCount, totalItemCount);
				isShowMore();
			}
		}
	};
	
	/**
	 * Returns false so events keep propagating. The getAction result is discarded.
	 */
	@SuppressLint("ClickableViewAccessibility") View.OnTouchListener onTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			event.getAction();
			return false;
		}
	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * Item click handler shared by the four grids and lists.
	 */
	AdapterView.OnItemClickListener list_ItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			try {
				Log.i("============onItemClick====position:", position + "");
				// An open drag popup is closed by posting a message, so the close runs after this
				// click has been handled.
				if(dpw != null){
					mHandler.sendEmptyMessage(MAIN_CLOSE_DRAGPOP);
				}

				// A DragPopWin.is_what_click value of 1 suppresses the click. Any other value is
				// overwritten with 2 before the item is handled.
				if (DragPopWin.is_what_click != 1) {
					DragPopWin.is_what_click = 2;// click

					FileinfoBean object = (FileinfoBean) arg0
							.getItemAtPosition(position);

					// Clearing the return flag makes the next MAIN_SELECT_POSITION scroll to the
					// top instead of restoring this position.
					mCurrHandleLogic.setCurrSelPosition(position);
					mCurrHandleLogic.setReturn(false);

					MainBrowerActivity.this.itemHandle(object);

				}

			} catch (Exception e) {
				// Any exception in click handling is printed and swallowed, so a bad item never
				// crashes the list.
				e.printStackTrace();
			}
		}
	};

	/***
	 * Click listener shared by the top and bottom buttons
	 */
	private View.OnClickListener bt_onClick = new View.OnClickListener() {
		public void onClick(View v) {
			// The source buttons, the more button, the edit button and the three bottom layouts
			// always respond. Every other button works only while getPwin() is null. For example,
			// with that popup open, tapping top_home_bt does nothing, but menu_local_bt still
			// switches source.
			if (v.getId() == R.id.menu_device_bt || v.getId() == R.id.menu_local_bt || v.getId() == R.id.menu_more_bt
					|| v.getId() == R.id.top_edit_bt || v.getId() == R.id.bottom_layout_menu_1
					|| v.getId() == R.id.bottom_layout_menu_2
					|| v.getId() == R.id.bottom_layout_menu_3
					|| mPopWinLogic.getPwin() == null) {
				switch (v.getId()) {
				case R.id.top_home_bt:
					device_top_home_bt_onClick();

					break;
				case R.id.top_listorthumbnail_bt:
					device_top_listorthumbnail_bt_onClick();
					isBottomEnable();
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
					// Clearing the text fires tw_list, which hides this button and runs the search
					// again with an empty string.
					menu_search_et.setText("");
					break;

				case R.id.bottom_layout_menu_1:
				case R.id.menu_device_bt:
					menu_device_bt_onClick();
					break;

				case R.id.bottom_layout_menu_2:
				case R.id.menu_local_bt:
					menu_local_bt_onClick();
					break;
				case R.id.bottom_layout_menu_3:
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
				// Not in the always-allowed set above, so the "more" bar responds only while
				// getPwin() is null.
				case R.id.center_layout_02:
					center_layout_02_onClick();
					break;
				}
			}
		}
	};

	/**
	 * Runs on each edit of the search box. It shows the clear button only for non-empty text and
	 * passes the whole current text, not just the change, to the active logic's search.
	 */
	TextWatcher tw_list = new TextWatcher() {

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (menu_search_et.getText().toString().equals("")) {
				menu_searchdel_bt.setVisibility(View.GONE);
			} else {
				menu_searchdel_bt.setVisibility(View.VISIBLE);
			}
			if(mCurrHandleLogic != null)
			mCurrHandleLogic.onBtnSearchClick(s.toString());
		}

	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApp = new App(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_main_view);
		// loadData sets this flag. If it is already set when onCreate runs again in the same
		// process, the activity hands over to LoadingActivity through intoLoadingUI instead of
		// rebuilding its state.
		if (AppInitGlobal.isNotFristInto) {
			intoLoadingUI();
		} else {
			mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// The logics must exist before intiUI, because initCenterUI builds the adapters from
			// their getFileInfoList results.
			localHandleLogic = new LocalHandleLogicImpl(mHandler,this);
			deviceHandleLogic = new DeviceHandleLogicImpl(mHandler,this);
			createTmpdir(); // 临时文件的生成
			intiUI();

			// Stores the WifiManager statically on WIFIReceiver and records the network id current
			// at startup.
			WIFIReceiver.wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			AppInitGlobal.curWifiNetworkId = WIFIReceiver.wifiManager.getConnectionInfo()
					.getNetworkId();

			// Must follow intiUI, which assigns device_filelist_mainwin, the parent view passed
			// here.
			mPopWinLogic = new PopWinLogic(this, mHandler, device_filelist_mainwin);
			// Posted rather than called, so login setup runs after onCreate has returned and the
			// layout is attached.
			mHandler.sendEmptyMessage(MAIN_LOGINMODE);
			
			msDialog = new MsgShowDialog(this,  R.style.wdDialog);
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mPopWinLogic.CloseMorePopWin();
		changeView();

		if (dpw != null) {
			mHandler.sendEmptyMessage(MAIN_CLOSE_DRAGPOP);
		}

	}

	/**
	 * Calls initCenterUI first, then binds the top and bottom bars, registers bt_onClick on every
	 * button, sizes the controls through UIAdjust and ends with changeView.
	 */
	private void intiUI() {
		initCenterUI();
		// ---------------------------------主界面布局方式
		device_filelist_mainwin = (RelativeLayout) findViewById(R.id.filelist_mainwin);
		// ---------------------------------顶部
		top_home_bt = (ImageButton) findViewById(R.id.top_home_bt);
		top_listorthumbnail_bt = (ImageButton) findViewById(R.id.top_listorthumbnail_bt);
		top_setting_bt = (ImageButton) findViewById(R.id.top_setting_bt);
		top_back_bt = (ImageButton) findViewById(R.id.top_back_bt);
		top_edit_bt = (ImageButton) findViewById(R.id.top_edit_bt);
		top_search_bt = (ImageButton) findViewById(R.id.top_search_bt);
		menu_searchdel_bt = (ImageButton) findViewById(R.id.menu_searchdel_bt);
		// --------------------------------底部
		menu_local_bt = (ImageButton) findViewById(R.id.menu_local_bt);
		menu_device_bt = (ImageButton) findViewById(R.id.menu_device_bt);
		menu_more_bt = (ImageButton) findViewById(R.id.menu_more_bt);
		menu_select_bt = (ImageButton) findViewById(R.id.menu_select_bt);

		menu_downorupload_bt = (ImageButton) findViewById(R.id.menu_downorupload_bt);
		menu_transport_bt = (ImageButton) findViewById(R.id.menu_transport_bt);
		menu_delete_bt = (ImageButton) findViewById(R.id.menu_delete_bt);
		// ---------------------------------顶部标签
		top_home_tv = (TextView) findViewById(R.id.top_home_tv);
		top_listorthumbnail_tv = (TextView) findViewById(R.id.top_listorthumbnail_tv);
		top_setting_tv = (TextView) findViewById(R.id.top_setting_tv);
		top_edit_tv = (TextView) findViewById(R.id.top_edit_tv);
		top_back_tv = (TextView) findViewById(R.id.top_back_tv);
		top_search_tv = (TextView) findViewById(R.id.top_search_tv);
		
		progress_view_iv_info = (TextView) findViewById(R.id.progress_view_iv_info);
		progress_view_iv_info.setText(UtilTools.replaceWifiDiskNmae(R.string.app_err_info,this));
		
		// ---------------------------------底部标签
		menu_select_tv = (TextView) findViewById(R.id.menu_select_tv);
		menu_downorupload_tv = (TextView) findViewById(R.id.menu_downorupload_tv);
		menu_transport_tv = (TextView) findViewById(R.id.menu_transport_tv);
		menu_delete_tv = (TextView) findViewById(R.id.menu_delete_tv);

		bottom_layout_menu = (LinearLayout) findViewById(R.id.bottom_layout_menu);
		bottom_layout_menu_1 = (LinearLayout) findViewById(R.id.bottom_layout_menu_1);
		bottom_layout_menu_2 = (LinearLayout) findViewById(R.id.bottom_layout_menu_2);
		bottom_layout_menu_3 = (LinearLayout) findViewById(R.id.bottom_layout_menu_3);

		top_layout_1_3 = (LinearLayout) findViewById(R.id.top_layout_1_3);
		top1_layout_1 = (LinearLayout) findViewById(R.id.top1_layout_1);
		top_layout = (LinearLayout) findViewById(R.id.top_layout);
		// The search row starts hidden. device_top_search_bt_onClick toggles it and switches
		// top_layout between 56dp and 112dp.
		top1_layout_1.setVisibility(View.GONE);
		bottom_layout_edit = (LinearLayout) findViewById(R.id.bottom_layout_edit);
		// =============================================================

		menu_local_tx = (TextView) findViewById(R.id.menu_local_tx);
		menu_device_tx = (TextView) findViewById(R.id.menu_device_tx);
		menu_search_et = (EditText) findViewById(R.id.menu_search_et);
		menu_search_et.addTextChangedListener(tw_list);

		top_home_bt.setOnClickListener(bt_onClick);
		top_listorthumbnail_bt.setOnClickListener(bt_onClick);
		top_setting_bt.setOnClickListener(bt_onClick);
		top_back_bt.setOnClickListener(bt_onClick);
		top_edit_bt.setOnClickListener(bt_onClick);
		top_search_bt.setOnClickListener(bt_onClick);
		menu_searchdel_bt.setOnClickListener(bt_onClick);

		menu_local_bt.setOnClickListener(bt_onClick);
		menu_device_bt.setOnClickListener(bt_onClick);
		menu_more_bt.setOnClickListener(bt_onClick);
		menu_select_bt.setOnClickListener(bt_onClick);
		menu_downorupload_bt.setOnClickListener(bt_onClick);
		menu_transport_bt.setOnClickListener(bt_onClick);
		menu_delete_bt.setOnClickListener(bt_onClick);

		bottom_layout_menu_1.setOnClickListener(bt_onClick);
		bottom_layout_menu_2.setOnClickListener(bt_onClick);
		bottom_layout_menu_3.setOnClickListener(bt_onClick);

		menu_local_tx.setText(R.string.device);
		menu_device_tx.setText(R.string.equipment);

		menu_searchdel_bt.setVisibility(View.GONE);

		// =============================================================
		initTVColor();
		mApp.getDisplay();
		uiAdjust = new UIAdjust();
		uiAdjust.setTopLayoutOrienttaion(top_layout);
		uiAdjust.setTopLayoutHeight(top_layout);
		uiAdjust.setTopImageButtonSize(top_home_bt);
		uiAdjust.setTopImageButtonSize(top_listorthumbnail_bt);
		uiAdjust.setTopImageButtonSize(top_back_bt);
		uiAdjust.setTopImageButtonSize(top_setting_bt);
		uiAdjust.setTopImageButtonSize(top_edit_bt);
		uiAdjust.isGoneSearch(top1_layout_1, top_search_bt);

		uiAdjust.setBottomTextView(menu_local_tx, menu_device_tx);
		uiAdjust.setBottomImageButtonSize(menu_local_bt);
		uiAdjust.setBottomImageButtonSize(menu_device_bt);
		uiAdjust.setBottomImageButtonSize(menu_more_bt);
		uiAdjust.setBottomImageButtonSize(menu_select_bt);
		uiAdjust.setBottomImageButtonSize(menu_downorupload_bt);
		uiAdjust.setBottomImageButtonSize(menu_transport_bt);
		uiAdjust.setBottomImageButtonSize(menu_delete_bt);
		// On first entry mCurrHandleLogic is still null, so changeView only sets grid columns and
		// the bottom layout here.
		changeView();
	}

	/**
	 * All ten labels get the same off-white. intoDeviceOrLocal later marks the active source label
	 * in blue, rgb(78, 195, 240).
	 */
	private void initTVColor() {
		top_home_tv.setTextColor(Color.rgb(255, 251, 240));
		top_listorthumbnail_tv.setTextColor(Color.rgb(255, 251, 240));
		top_setting_tv.setTextColor(Color.rgb(255, 251, 240));
		top_back_tv.setTextColor(Color.rgb(255, 251, 240));
		top_edit_tv.setTextColor(Color.rgb(255, 251, 240));
		top_search_tv.setTextColor(Color.rgb(255, 251, 240));
		menu_select_tv.setTextColor(Color.rgb(255, 251, 240));
		menu_downorupload_tv.setTextColor(Color.rgb(255, 251, 240));
		menu_transport_tv.setTextColor(Color.rgb(255, 251, 240));
		menu_delete_tv.setTextColor(Color.rgb(255, 251, 240));
	}

	/**
	 * Inflates six TweenAnimViews with no parent and adds them to center_layout. Each source gets
	 * a thumbnail grid and a list, and both adapters of a source are built from that logic's
	 * getFileInfoList. All four lists share one click listener, one scroll listener and mHandler.
	 */
	@SuppressLint("InflateParams")
	private void initCenterUI() {
		center_layoutview = (LinearLayout) findViewById(R.id.center_layout);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		progressview = (TweenAnimView) inflater.inflate(R.layout.progress_view,
				null);
		emptyFolderView = (TweenAnimView) inflater.inflate(
				R.layout.emptyfolder, null);

		deviceThumbnailView = (TweenAnimView) inflater.inflate(
				R.layout.device_filethumbnail_view, null);
		deviceFilelistView = (TweenAnimView) inflater.inflate(
				R.layout.device_filelist_view, null);

		myDeviceGridview = (WdGridView) deviceThumbnailView.findViewById(R.id.file_gridview);
		myDeviceListview = (WdListView) deviceFilelistView.findViewById(R.id.file_listview);

		deviceGridviewAdapter = new FileGridAdapter(this, deviceHandleLogic.getFileInfoList(),
				myDeviceGridview,mHandler);
		myDeviceGridview.setAdapter(deviceGridviewAdapter);

		deviceListviewAdapter = new FileListAdapter(this, deviceHandleLogic.getFileInfoList(),
				myDeviceListview,mHandler);
		myDeviceListview.setAdapter(deviceListviewAdapter);

		myDeviceGridview.setOnItemClickListener(list_ItemClickListener);
		myDeviceListview.setOnItemClickListener(list_ItemClickListener);

		myDeviceGridview.setOnScrollListener(onScroll);
		myDeviceListview.setOnScrollListener(onScroll);

		myDeviceGridview.setHandler(mHandler);
		myDeviceListview.setHandler(mHandler);

		localThumbnailView = (TweenAnimView) inflater.inflate(
				R.layout.device_filethumbnail_view, null);
		localFilelistView = (TweenAnimView) inflater.inflate(
				R.layout.device_filelist_view, null);

		myLocalGridview = (WdGridView) localThumbnailView.findViewById(R.id.file_gridview);
		myLocalListview = (WdListView) localFilelistView.findViewById(R.id.file_listview);

		localGridviewAdapter = new FileGridAdapter(this, localHandleLogic.getFileInfoList(),
				myLocalGridview,mHandler);
		myLocalGridview.setAdapter(localGridviewAdapter);

		localListviewAdapter = new FileListAdapter(this, localHandleLogic.getFileInfoList(),
				myLocalListview,mHandler);
		myLocalListview.setAdapter(localListviewAdapter);

		myLocalGridview.setOnItemClickListener(list_ItemClickListener);
		myLocalListview.setOnItemClickListener(list_ItemClickListener);

		myLocalGridview.setOnScrollListener(onScroll);
		myLocalListview.setOnScrollListener(onScroll);

		myLocalGridview.setHandler(mHandler);
		myLocalListview.setHandler(mHandler);

		center_layoutview.addView(progressview);
		center_layoutview.addView(emptyFolderView);
		center_layoutview.addView(deviceFilelistView);
		center_layoutview.addView(deviceThumbnailView);
		center_layoutview.addView(localFilelistView);
		center_layoutview.addView(localThumbnailView);
		// The progress view is visible until the first listing is drawn.
		showView(progressview);
		center_layoutview_02 = (LinearLayout) findViewById(R.id.center_layout_02);

		center_progressBartv = (TextView) findViewById(R.id.center_progressBartv);
		center_progressBar1 = (ProgressBar) findViewById(R.id.center_progressBar1);
		center_tv = (TextView) findViewById(R.id.center_tv);
		// The "more" bar stays hidden until isShowMore finds that more device items can be loaded.
		center_layoutview_02.setVisibility(View.GONE);
		center_layoutview_02.setOnClickListener(bt_onClick);
	}

	/**
	 * Runs at startup and on rotation. Once a logic is active, both grids are scrolled back to the
	 * first visible thumbnail item recorded in mHandleThumb.
	 */
	public void changeView() {
		mApp.getDisplay();
		uiAdjust.setGridViewNumColumns(myLocalGridview, myDeviceGridview);
		if (mCurrHandleLogic != null) {
			myLocalGridview
					.setSelection(mCurrHandleLogic.mHandleThumb.getFirstVisibleItem());
			myDeviceGridview
					.setSelection(mCurrHandleLogic.mHandleThumb.getFirstVisibleItem());
		}

		uiAdjust.setBottomLayoutParams(bottom_layout_menu, bottom_layout_edit,
				bottom_layout_menu_1, bottom_layout_menu_2,
				bottom_layout_menu_3, true);

	}

	/**
	 * The four temporary folders are created only when external storage is mounted; otherwise
	 * nothing is created.
	 */
	private void createTmpdir() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			UtilTools.createFolderInSdcard("/sdcard/WDisk/tmp/music/");
			UtilTools.createFolderInSdcard("/sdcard/WDisk/tmp/picture/");
			UtilTools.createFolderInSdcard("/sdcard/WDisk/tmp/file/");
			UtilTools.createFolderInSdcard("/sdcard/WDisk/tmp/thumb/");
		}
	}

	private void getWayLogin() {
		mMainLH = new MainLoginHandleLogic(this,mHandler,
				MainBrowerActivity.this,device_filelist_mainwin);
		mMainLH.intiLogin();
	}

	/**
	 * Marks first entry as done, so any later onCreate goes to the loading screen. Mode 1 opens
	 * the device source with progress flag 2 and re-sends pending transfer tasks; mode 2 opens the
	 * local source with flag 3; mode 3 shows the progress view and opens the system Wi-Fi
	 * settings. Any other mode changes nothing, and the final block runs only when a logic is
	 * active.
	 */
	private void loadData() {
		AppInitGlobal.isNotFristInto = true;
		if( mMainLH.getIntoMainMode() == 1 || mMainLH.getIntoMainMode() == 2){
			switch(mMainLH.getIntoMainMode()){
			case 1:
				mCurrHandleLogic = deviceHandleLogic;
				isProgress(2);
				// Tasks are re-sent only when the transfer list exists and holds at least one
				// task.
				if (App.downUpOptList != null
						&& App.downUpOptList.getmDownUpTaskList().size() > 0) {
					App.downUpOptList.sendTaskCommand();
				}
				break;
			case 2:
				mCurrHandleLogic = localHandleLogic;
				isProgress(3);
				break;
			}
			intoDeviceOrLocal();
			queryRootFileList();
		}else if(mMainLH.getIntoMainMode() == 3){
			showView(progressview);
			mPopWinLogic.CloseProgressWin();
			selectWifiHandle();
		}
		if (mCurrHandleLogic != null) {
			mCurrHandleLogic.getDiskInfo();
			// Reopens the Wi-Fi setting window when its static flag says it was open.
			if(WifiSettingWin.WSWIN_IS_OPEN){
				mCurrHandleLogic.openWifiSettingWin();
			}
		}

	}

	private void queryRootFileList() {
		mCurrHandleLogic.queryRootFileList();
	}

	/**
	 * Resets both source labels and buttons. intoDeviceOrLocal then marks the active one.
	 */
	private void initIntoBtn() {
		menu_local_tx.setTextColor(Color.rgb(255, 251, 240));
		menu_device_tx.setTextColor(Color.rgb(255, 251, 240));

		menu_local_bt.setSelected(false);
		menu_device_bt.setSelected(false);
	}

	/**
	 * Marks the active source and switches the transfer button between download (device) and
	 * upload (local). The top_layout_1_3 group is shown only for the device source.
	 */
	private void intoDeviceOrLocal() {
		initIntoBtn();
		if (mCurrHandleLogic instanceof DeviceHandleLogicImpl) {
			top_layout_1_3.setVisibility(View.VISIBLE);
			menu_device_tx.setTextColor(Color.rgb(78, 195, 240));
			menu_device_bt.setSelected(true);
			menu_downorupload_tv.setText(R.string.Menu_Bottom_Downloading);
			menu_downorupload_bt
					.setImageResource(R.drawable.draw_menu_download_bt);
			showView(deviceThumbnailView,deviceFilelistView);
		} else if (mCurrHandleLogic instanceof LocalHandleLogicImpl) {
			top_layout_1_3.setVisibility(View.GONE);
			menu_local_tx.setTextColor(Color.rgb(78, 195, 240));
			menu_local_bt.setSelected(true);
			menu_downorupload_tv.setText(R.string.Menu_Bottom_Uploading);
			menu_downorupload_bt
					.setImageResource(R.drawable.draw_menu_upload_bt);
			showView(localThumbnailView, localFilelistView);
		}
	}

	/**
	 * The selected state of top_listorthumbnail_bt means list mode. This helper acts only when the
	 * view for the current mode is already visible; it never makes a hidden view visible.
	 */
	private void showView(View showThumbView, View showListView) {
		if (!top_listorthumbnail_bt.isSelected()) {
			if (showThumbView.getVisibility() == View.VISIBLE) {
				showView(showThumbView);
			}
		} else {
			if (showListView.getVisibility() == View.VISIBLE) {
				showView(showThumbView);
			}
		}
	}

	/**
	 * Returns the "more" bar to its text state after a page has loaded and hides it. isShowMore
	 * decides later whether to show it again.
	 */
	private void moreIsShow() {
		center_tv.setVisibility(View.VISIBLE);
		center_progressBar1.setVisibility(View.GONE);
		center_progressBartv.setVisibility(View.GONE);
		center_layoutview_02.setVisibility(View.GONE);
	}

	/**
	 * Enables transfer when a file is selected and delete according to isSelectOnFolderAtEdit.
	 * isAllSelectAtEdit drives the select-all button: 0 disables it, 2 shows it pressed with the
	 * "unselect" label, and any other value shows it unpressed with the "select" label.
	 */
	private void isBottomEnable() {
		if(mCurrHandleLogic != null){
			boolean flag, flag1;
			int flag2;
			if (mCurrHandleLogic.isThumbShow()) {
				flag = mCurrHandleLogic.isSelectFileAtEdit();
				menu_downorupload_bt.setEnabled(flag);

				flag1 = mCurrHandleLogic.isSelectOnFolderAtEdit();
				menu_delete_bt.setEnabled(flag1);
				flag2 = mCurrHandleLogic.isAllSelectAtEdit();
			} else {
				flag = mCurrHandleLogic.isSelectFileAtEdit();
				menu_downorupload_bt.setEnabled(flag);

				flag1 = mCurrHandleLogic.isSelectOnFolderAtEdit();
				menu_delete_bt.setEnabled(flag1);
				flag2 = mCurrHandleLogic.isAllSelectAtEdit();

			}

			if (flag2 == 0) {
				menu_select_tv.setText(R.string.Menu_Bottom_UnSelect);
				menu_select_bt.setEnabled(false);
			} else if (flag2 == 2) {
				menu_select_tv.setText(R.string.Menu_Bottom_UnSelect);
				menu_select_bt.setEnabled(true);
				menu_select_bt.setSelected(true);
			} else {
				menu_select_tv.setText(R.string.Menu_Bottom_select);
				menu_select_bt.setEnabled(true);
				menu_select_bt.setSelected(false);
			}
		}

	}

	/**
	 * Does nothing when the device source is already active. Otherwise it leaves edit mode and
	 * shows progress flag 2 before swapping. Then it either starts the firmware comparison
	 * (AppVendor returns 2), runs the login flow (deviceAndLocalSwitch is true), or redisplays the
	 * cached listing, using the splash while a directory load is still running.
	 */
	private void menu_device_bt_onClick() {
		if (!(mCurrHandleLogic instanceof DeviceHandleLogicImpl)) {
			cancelEditMode();
			
			// Evaluated before the swap, so the flag is read from the logic being left.
			if(mCurrHandleLogic != null && mCurrHandleLogic.isDeviceShowMore()){
				center_layoutview_02.setVisibility(View.VISIBLE);
			}
			
			System.out.println("是这里吗");
			isProgress(2);
			mCurrHandleLogic = deviceHandleLogic;
			intoDeviceOrLocal();
			
			if(mCurrHandleLogic instanceof DeviceHandleLogicImpl &&AppVendor.isNotCompareFirmware() == 2){
				mMainLH.login_isCompareWirm();
			}else if(mCurrHandleLogic.deviceAndLocalSwitch()){
				intoDevie(true);
			}else{
				if (mCurrHandleLogic.isHaveFileThisDir()) {
					mCurrHandleLogic.setThumbFrist(true);
				}
				if(mCurrHandleLogic.isIntoingDir()){
					isShowProgress();
					mHandler.sendEmptyMessage(MAIN_SPLASH);
				}else{
					notifyDataSetChanged();
				}
				
				App.downUpOptList.clearFileCompareList();
			}	
		}
	}

	/**
	 * Does nothing when the local source is already active. When deviceAndLocalSwitch is false the
	 * root list is queried again; otherwise the cached local listing is shown, as in the device
	 * case.
	 */
	private void menu_local_bt_onClick() {
		if (!(mCurrHandleLogic instanceof LocalHandleLogicImpl)) {
			cancelEditMode();
			if(mCurrHandleLogic != null){
				center_layoutview_02.setVisibility(View.GONE);
			}
			isProgress(3);
			mCurrHandleLogic = localHandleLogic;
			intoDeviceOrLocal();
			if(!mCurrHandleLogic.deviceAndLocalSwitch()){
				queryRootFileList();
			}else{
				
				if (mCurrHandleLogic.isHaveFileThisDir()) {
					mCurrHandleLogic.setThumbFrist(true);
				}
				if(mCurrHandleLogic.isIntoingDir()){
					mHandler.sendEmptyMessage(MAIN_SPLASH);
				}else{
					notifyDataSetChanged();
				}
				
				App.downUpOptList.clearFileCompareList();
			}
			
		}
	}
	
	/**
	 * Any existing transfer window is closed before a new one is shown, so only one exists at a
	 * time.
	 */
	private void menu_transport_bt_onClick() {
		mPopWinLogic.closePop(mPopWinLogic.getDownUpLoadWin());
		mPopWinLogic.ShowDownUpLoadWin();
	}

	/**
	 * The logic prepares the selection first. The transfer drop point is then reset to (0,0), and
	 * the save-path window opens with the logic's getDubList.
	 */
	private void menu_downorupload_bt_onClick() {
		mCurrHandleLogic.downorupload();
		mPopWinLogic.closePop(mPopWinLogic.getSsp());
		DragPopWin.mDragTransferlocation[0] = 0;
		DragPopWin.mDragTransferlocation[1] = 0;
		mPopWinLogic.ShowSelectSavePathWin(mHandler,
				mCurrHandleLogic.getDubList(), mCurrHandleLogic);
	}

	private void menu_more_bt_onClick() {
		// Closes any open more popup before showing it anchored to menu_more_bt.
		mPopWinLogic.closePop(mPopWinLogic.getMpw());
		mPopWinLogic.ShowMorePopWin(menu_more_bt);
	}

	/**
	 * Flips the pressed state and label together, then passes the new state to the logic, so the
	 * logic always receives the state after the tap.
	 */
	private void menu_select_bt_onClick() {
		if (menu_select_bt.isSelected()) {
			menu_select_tv.setText(R.string.Menu_Bottom_select);
			menu_select_bt.setSelected(false);
		} else {
			menu_select_tv.setText(R.string.Menu_Bottom_UnSelect);
			menu_select_bt.setSelected(true);
		}

		mCurrHandleLogic.onBtnSelectClick(menu_select_bt.isSelected());

	}

	/**
	 * Switches the active source between grid and list with an alpha animation, storing the mode
	 * both in the button's selected state and in the logic's thumbShow flag. If neither view is
	 * visible, for example during progress, nothing switches, but the redraw still runs.
	 */
	private void device_top_listorthumbnail_bt_onClick() {
		if(mCurrHandleLogic != null){
			if(mCurrHandleLogic != null){
				mCurrHandleLogic.setThumbFrist(true);
			}
			
			if (mCurrHandleLogic instanceof DeviceHandleLogicImpl) {
				if (deviceThumbnailView.getVisibility() == View.VISIBLE) {
					top_listorthumbnail_bt.setSelected(true);
					mCurrHandleLogic.setThumbShow(false);
					deviceFilelistView.animAlpha();
					showView(deviceFilelistView);
				} else if (deviceFilelistView.getVisibility() == View.VISIBLE) {
					deviceThumbnailView.animAlpha();
					showView(deviceThumbnailView);
					top_listorthumbnail_bt.setSelected(false);
					mCurrHandleLogic.setThumbShow(true);
				}
			} else if (mCurrHandleLogic instanceof LocalHandleLogicImpl) {
				if (localThumbnailView.getVisibility() == View.VISIBLE) {
					top_listorthumbnail_bt.setSelected(true);
					mCurrHandleLogic.setThumbShow(false);
					localFilelistView.animAlpha();
					showView(localFilelistView);
				} else if (localFilelistView.getVisibility() == View.VISIBLE) {
					localThumbnailView.animAlpha();
					showView(localThumbnailView);
					top_listorthumbnail_bt.setSelected(false);
					mCurrHandleLogic.setThumbShow(true);
				}
			}
			DragPopWin.is_what_click = 0;
			notifyDataSetChanged();
		}
	}

	private void device_top_search_bt_onClick() {
		if (top1_layout_1.getVisibility() == View.GONE) {
			top1_layout_1.setVisibility(View.VISIBLE);
			top_layout.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, App.dip2px(112)));
		} else {
			top_layout.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, App.dip2px(56)));
			top1_layout_1.setVisibility(View.GONE);
		}
	}

	/**
	 * Ignored while a directory load is running. Setting the return flag makes selectPositon
	 * restore the saved item position after the parent directory loads.
	 */
	private void device_top_back_bt_onClick() {
		if(mCurrHandleLogic != null){
			if(!mCurrHandleLogic.isIntoingDir()){
				MainHandleLogicImpl.isQueryFinish = true;
				mCurrHandleLogic.recordTime();
				menu_select_bt.setSelected(false);
				menu_select_tv.setText(R.string.Menu_Bottom_select);
				mCurrHandleLogic.setReturn(true);
				mCurrHandleLogic.onBtnBackClick();
			}
		}
	}

	/**
	 * Unlike back, this has no isIntoingDir guard and leaves the return flag unchanged, so the
	 * root list opens scrolled to the top.
	 */
	private void device_top_home_bt_onClick() {
		if(mCurrHandleLogic != null){
			MainHandleLogicImpl.isQueryFinish = true;
			mCurrHandleLogic.recordTime();
			menu_select_bt.setSelected(false);
			menu_select_tv.setText(R.string.Menu_Bottom_select);
			mCurrHandleLogic.queryRootFileList();
		}
	}

	/**
	 * The visibility of bottom_layout_menu is the edit state: visible means normal mode, hidden
	 * means edit mode. The drag popup is closed and select-all reset before toggling, and each
	 * branch passes true as the second onBtnEditClick argument, whereas cancelEditMode passes
	 * false.
	 */
	private void device_top_edit_bt_onClick() {
		if (mCurrHandleLogic != null) {
			isBottomEnable();
			menu_select_bt.setSelected(false);
			menu_select_tv.setText(R.string.Menu_Bottom_select);
			DragPopWin.isDragState = false;
			closeDragPop();

			if (bottom_layout_menu.getVisibility() == View.VISIBLE) {
				bottom_layout_menu.setVisibility(View.GONE);
				top_edit_bt.setSelected(true);
				top_edit_tv.setText(R.string.Menu_Mangeer_Exit);
				mCurrHandleLogic.onBtnEditClick(true, true);

			} else if (bottom_layout_menu.getVisibility() == View.GONE) {
				bottom_layout_menu.setVisibility(View.VISIBLE);
				top_edit_bt.setSelected(false);
				top_edit_tv.setText(R.string.Menu_Manager);
				mCurrHandleLogic.onBtnEditClick(false, true);

			}
		}

	}

	/**
	 * Opens WifiSettingUI only once a logic is active.
	 */
	private void device_top_setting_bt_onClick() {
		if(mCurrHandleLogic != null){
			Intent intent = new Intent(MainBrowerActivity.this, WifiSettingUI.class);
			startActivity(intent);
		}
	}

	/**
	 * A read-only partition under the current browse path shows the dialog. Otherwise, with a
	 * selection, the button toggles the "delete" confirmation window, so a second tap closes it;
	 * with no selection a toast is shown.
	 */
	private void menu_delete_bt_onClick() {

		if(AppInitGlobal.partInfoSaveList.isThePartReadOnly(mCurrHandleLogic.getBrowse_path().toString()))
		{
			msDialog.setMsgShow(getString(R.string.DISK_IS_READ_ONLY));
			msDialog.show();
			msDialog.setTV();
		}else{
			if (mCurrHandleLogic.isHaveSelectItem()) {
				if (mPopWinLogic.getSiw() == null) {
					// The drop location is reset so that a tap is not treated like a drop on the
					// delete target.
					DragPopWin.mDragDeleteLocation[0] = 0;
					DragPopWin.mDragDeleteLocation[1] = 0;
					mPopWinLogic.ShowShowInfoWin("delete");
				} else {
					mPopWinLogic.CloseShowInfoWin();
				}
			} else {
				App.get(this).showToast(getString(R.string.delete_condition), 100);
			}
		}
	}

	/**
	 * Only for a non-local source. The first tap swaps the text for a spinner and requests the
	 * next page; further taps are ignored until moreIsShow restores the text.
	 */
	private void center_layout_02_onClick() {
		if (!(mCurrHandleLogic instanceof LocalHandleLogicImpl)) {
			if (center_tv.getVisibility() == View.VISIBLE) {
				center_tv.setVisibility(View.GONE);
				center_progressBar1.setVisibility(View.VISIBLE);
				center_progressBartv.setVisibility(View.VISIBLE);
				mCurrHandleLogic.intoPage();
			}
		}
	}

	private void deleteFile() {
		mCurrHandleLogic.onBtnDeleteClick();
	}

	private void delrecallHandle() {
		mCurrHandleLogic.delrecallHandle();
	}

	/**
	 * Home is always enabled here. Back is enabled only when isFromBootIn is false, the same test
	 * onKeyDown uses to choose between the exit prompt and going back.
	 */
	public void btnIsEnabled() {
		if(mCurrHandleLogic != null){
			if (mCurrHandleLogic.isFromBootIn()) {
				top_home_bt.setEnabled(true);
				top_back_bt.setEnabled(false);
			} else {
				top_home_bt.setEnabled(true);
				top_back_bt.setEnabled(true);
			}
		}
	}

	/**
	 * Called by isProgress so that navigation is blocked while a listing loads.
	 */
	public void btnUnEnabled() {
		top_home_bt.setEnabled(false);
		top_back_bt.setEnabled(false);
	}

	/**
	 * Shows the grid or list of the active source to match the toggle and notifies only that
	 * view's adapter; the other adapter is notified when the user toggles. An empty list (size 0)
	 * replaces it with the empty-folder view, while a null list leaves it shown.
	 */
	private void notifyDataSetChanged() {
		isShowProgress();
		if (mCurrHandleLogic instanceof DeviceHandleLogicImpl) {
			if (!top_listorthumbnail_bt.isSelected()) {
				@SuppressWarnings("unused")
				int h = deviceThumbnailView.getVisibility();
				showView(deviceThumbnailView);
				deviceGridviewAdapter.notifyDataSetChanged();
			} else {
				@SuppressWarnings("unused")
				int h = deviceFilelistView.getVisibility();
				showView(deviceFilelistView);
				deviceListviewAdapter.notifyDataSetChanged();
			}
		} else if (mCurrHandleLogic instanceof LocalHandleLogicImpl) {
			if (!top_listorthumbnail_bt.isSelected()) {
				@SuppressWarnings("unused")
				int h = localThumbnailView.getVisibility();
				showView(localThumbnailView);
				localGridviewAdapter.notifyDataSetChanged();
			} else {
				@SuppressWarnings("unused")
				int h = localFilelistView.getVisibility();
				showView(localFilelistView);
				localListviewAdapter.notifyDataSetChanged();
			}
		}

		if(mCurrHandleLogic != null){
			if (mCurrHandleLogic.getFileInfoList() != null
					&& mCurrHandleLogic.getFileInfoList().size() == 0) {
				showView(emptyFolderView);
			}
			btnIsEnabled();
		}

	}

	/**
	 * Restores the saved position only after back, when isReturn is true; otherwise it scrolls to
	 * 0. Both the grid and the list of the active source are set, so toggling keeps the place. The
	 * top is set through post so it runs after pending layout. For example, back from a folder
	 * opened at item 15 puts both views at 15.
	 */
	private void selectPositon() {
		int position = 0;
		if (mCurrHandleLogic.isReturn()) {
			position = mCurrHandleLogic.getCurrSelPosition();
		}

		if (mCurrHandleLogic instanceof DeviceHandleLogicImpl) {

			if (position == 0) {
				myDeviceGridview.post(new Runnable() {

					@Override
					public void run() {

						myDeviceGridview.setSelection(0);
					}
				});

				myDeviceListview.post(new Runnable() {

					@Override
					public void run() {
						myDeviceListview.setSelection(0);

					}
				});
			} else {
				myDeviceGridview.setSelection(position);
				myDeviceListview.setSelection(position);
			}

		} else if (mCurrHandleLogic instanceof LocalHandleLogicImpl) {
			if (position == 0) {
				myLocalGridview.post(new Runnable() {

					@Override
					public void run() {
						myLocalGridview.setSelection(0);
					}
				});

				myLocalListview.post(new Runnable() {

					@Override
					public void run() {
						myLocalListview.setSelection(0);

					}
				});
			} else {
				myLocalGridview.setSelection(position);
				myLocalListview.setSelection(position);
			}
		}
	}

	/**
	 * Clears both progress indicators, the popup and the inline view. notifyDataSetChanged calls
	 * it first.
	 */
	public void isShowProgress() {
		mPopWinLogic.CloseProgressWin();
		progressview.setVisibility(View.GONE);
	}

	/**
	 * Disables home and back, opens the progress popup with the given flag (1 splash, 2 device, 3
	 * local in this file) and hides the four list views. It always returns false, and callers
	 * ignore the result.
	 */
	public boolean isProgress(int flagInto) {
		btnUnEnabled();
		mPopWinLogic.ShowProgressWin(flagInto);
		progressview.setVisibility(View.GONE);
		localFilelistView.setVisibility(View.GONE);
		localThumbnailView.setVisibility(View.GONE);
		deviceFilelistView.setVisibility(View.GONE);
		deviceThumbnailView.setVisibility(View.GONE);
		return false;

	}

	/***
	 * 跳转到WIFI界面
	 */
	private void selectWifiHandle() {
		// Hands off to the system Wi-Fi settings screen.
		startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
	}

	private void getGenerateItem() {
		if(mCurrHandleLogic != null){
			mCurrHandleLogic.generateThume();
		}
	}

	private void refreshThumbFile() {
		if(mCurrHandleLogic != null)
		mCurrHandleLogic.refreshThumbFile();
	}

	/***
	 * Shows or hides the "more" bar for the device list depending on the scroll position
	 */
	private void isShowMore() {
		if (center_tv.getVisibility() == View.GONE
				|| mCurrHandleLogic instanceof LocalHandleLogicImpl) {
			return;
		}

		if (mCurrHandleLogic.isShowMore()) {
			center_layoutview_02.setVisibility(View.VISIBLE);
			mCurrHandleLogic.setDeviceShowMore(true);
		} else {
			center_layoutview_02.setVisibility(View.GONE);
			mCurrHandleLogic.setDeviceShowMore(false);
		}
	}

	/**
	 * Returns true for every key, so all keys are consumed, including ones not listed and the menu
	 * key, which does nothing. Back acts only while getPwin() is null, in this order: the IP
	 * setting window's back, then stopping a temporary download, then the exit prompt or going up
	 * a directory. The volume keys step the music stream by one within 0..max, for example staying
	 * at 0 on volume-down, with flag 0 so no system volume UI appears.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			break;
		case KeyEvent.KEYCODE_BACK:
			if (mPopWinLogic.getPwin() == null) {
				if(mPopWinLogic.isIPSettingOpen()){
					mPopWinLogic.getWsw().clickBack();
				}else if(mPopWinLogic.isDownladfile()){
					mPopWinLogic.getDfilew().hcdao.setDownloadTempStop(true);
				}else{
					if(mCurrHandleLogic == null){
						if(AppInitGlobal.isNotFristInto){
							mPopWinLogic.ShowShowInfoWin("exit");
						}
					}else{
						if(mCurrHandleLogic.isFromBootIn()){
							mPopWinLogic.ShowShowInfoWin("exit");
						}else{
							device_top_back_bt_onClick();
						}
					}
				}
			}
			break;

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			int curvol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (curvol > 0) {
				curvol--;
			}
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curvol, 0);
			break;

		case KeyEvent.KEYCODE_VOLUME_UP:
			curvol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			if (curvol < maxVolume) {
				curvol++;
			}
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curvol, 0);
			break;
		}
		return true;
	}

	/**
	 * Any up or cancel touch that reaches the activity posts MAIN_CLOSE_DRAGPOP, which the handler
	 * carries out only in edit mode. It returns false, so the event is not consumed.
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP
				|| ev.getAction() == MotionEvent.ACTION_CANCEL) {
			if (dpw != null) {
				System.out.println("MotionEvent.ACTION_UP");
			}
			mHandler.sendEmptyMessage(MAIN_CLOSE_DRAGPOP);
		}
		return false;
	}

	/**
	 * Killing the process after finishing discards all static state here, including
	 * mCurrHandleLogic and the AppInitGlobal flags.
	 */
	private void intoLoadingUI() {
		Intent intent = new Intent(this, LoadingActivity.class);
		startActivity(intent);
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@SuppressWarnings("deprecation")
	public void itemHandle(FileinfoBean object) {
		if(!mCurrHandleLogic.isIntoingDir()){
			if (object.getmFType().equals("0")) {
				MainHandleLogicImpl.isQueryFinish = true;
				mCurrHandleLogic.recordTime();
			}

			mCurrHandleLogic.onItemClick(object);

			if (mCurrHandleLogic.isEditMode()) {
				isBottomEnable();
			}
		}
	}

	/**
	 * Same guards and flow as itemHandle, but it calls onLongItemClick.
	 */
	public void longItemHandle(FileinfoBean object) {
		if(!mCurrHandleLogic.isIntoingDir()){
			if (object.getmFType().equals("0")) {
				MainHandleLogicImpl.isQueryFinish = true;
				mCurrHandleLogic.recordTime();
			}
			mCurrHandleLogic.onLongItemClick(object);
			if (mCurrHandleLogic.isEditMode()) {
				isBottomEnable();
			}
		}
	}

	/**
	 * Creates the popup only once, so repeated MAIN_SHOW_DRAG messages are ignored while it is
	 * open. It opens at the static drag coordinates.
	 */
	private void openDragPop() {
		if (dpw == null) {
			dpw = new DragPopWin(this, device_filelist_mainwin);
			dpw.Open_Menu_PopWin(DragPopWin.mDragX, DragPopWin.mDragY);
		}

	}

	private void updateDragPop() {
		if (dpw != null) {
			dpw.updateLoaction(DragPopWin.mDragX, DragPopWin.mDragY);

		}
	}

	/**
	 * Clearing dpw lets the next drag create a fresh popup and tells the click and touch paths
	 * that no drag is in progress.
	 */
	private void closeDragPop() {
		if (dpw != null) {
			dpw.Close_Menu_PopWin();
			dpw = null;
		}

	}

	/**
	 * Writes the screen coordinates of the transfer and delete buttons into DragPopWin's static
	 * arrays, then schedules the size capture.
	 */
	private void getDragHandlePosition() {
		menu_downorupload_bt.getLocationOnScreen(DragPopWin.mDragTransferlocation);
		menu_delete_bt.getLocationOnScreen(DragPopWin.mDragDeleteLocation);

		getControlSize();
	}

	/**
	 * Adds one-shot layout listeners that remove themselves on their first callback and store the
	 * top bar height and the delete button width in DragPopWin. The values update only after the
	 * next layout pass, and each call adds new listeners.
	 */
	@SuppressWarnings("deprecation")
	private void getControlSize() {
		ViewTreeObserver vto = top_layout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				top_layout.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);

				DragPopWin.mTopHeight = top_layout.getHeight();

			}
		});

		ViewTreeObserver vto2 = menu_delete_bt.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				menu_delete_bt.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				int width = menu_delete_bt.getWidth();
				int height = menu_delete_bt.getHeight();
				Log.e("Width", Integer.toString(width));
				Log.e("Height", Integer.toString(height));

				DragPopWin.mDeleteBtnWidth = menu_delete_bt.getWidth();
			}
		});

	}

	/**
	 * Flag 2 shows "inserted" and flag 3 "extracted"; any other value shows a toast with an empty
	 * string.
	 */
	private void showSDChange(int flag) {
		String strShow = "";
		if (flag == 2) {
			strShow = (String) getText(R.string.DiskHasInserted);
		} else if (flag == 3) {
			strShow = (String) getText(R.string.DiskHasExtracted);
		}
		Toast.makeText(this, strShow, Toast.LENGTH_LONG).show();
	}

	/* 取消编辑模式 */
	private void cancelEditMode() {
		// Leaves edit mode on the logic unconditionally but restores the bottom bar and edit
		// button only if the bar was hidden. The source buttons call it before swapping logics.
		if(mCurrHandleLogic != null){
			mCurrHandleLogic.onBtnEditClick(false, false);
			if (bottom_layout_menu.getVisibility() == View.GONE) {
				bottom_layout_menu.setVisibility(View.VISIBLE);
				top_edit_bt.setSelected(false);
				top_edit_tv.setText(R.string.Menu_Manager);
			}
		}

	}

	/**
	 * Static so other classes can swap the active logic: true selects the device logic, false the
	 * local one. Views are not refreshed.
	 */
	public static void setCurrHandle(boolean isNotLocal) {
		if (isNotLocal) {
			mCurrHandleLogic = deviceHandleLogic;
		} else {
			mCurrHandleLogic = localHandleLogic;
		}
	}

	/**
	 * Closes the Wi-Fi setting popup if one exists and finishes the WifiSettingUI activity that
	 * PopWinLogic tracks.
	 */
	private void closeWIFISetWin() {
		if(mPopWinLogic != null){
			if(mPopWinLogic.getWsw() != null){
				mPopWinLogic.CloseWifiSettingWin();
			}
		}
		if(mPopWinLogic.getwSettingUI() != null){
			mPopWinLogic.getwSettingUI().finish();
		}
	}

	
	/***
	 * 搜索选中设备 登入
	 * 
	 */
	private void intoDevie(boolean isNotSearch) {		
		// true runs the login process, and false searches for devices. Results come back through
		// mHandler.
		LoadingDao ldao = new LoadingDao(this, mHandler,2);
		if(isNotSearch){
			ldao.trainLoginProcess();
		}else{
			ldao.searchDeviceHandle();
		}
	}

	/**
	 * Hides all six center views, then shows one, so exactly one is visible afterwards.
	 */
	private void showView(View showView) {
		visView();
		showView.setVisibility(View.VISIBLE);
	}

	private void visView() {
		progressview.setVisibility(View.GONE);
		emptyFolderView.setVisibility(View.GONE);
		deviceFilelistView.setVisibility(View.GONE);
		deviceThumbnailView.setVisibility(View.GONE);
		localFilelistView.setVisibility(View.GONE);
		localThumbnailView.setVisibility(View.GONE);
	}

	/**
	 * Shows the internal/external player choice. The choice comes back as MAIN_OPEN_INTENAL or
	 * MAIN_OPEN_EXTENAL.
	 */
	private void openPlay() {
		mPopWinLogic.ShowSelectInOrExWin();
	}

	/***
	 * 内置播放
	 */
	private void mp3IntenalPlay() {
		mCurrHandleLogic.mp3IntenalPlay();
	}

	/***
	 * 外置播放
	 */
	private void mp3ExtenalPlay() {
		mCurrHandleLogic.mp3ExtenalPlay();
	}

	/**
	 * A path whose media type is empty shows a toast and does not cast. Otherwise the MediaInfo is
	 * bundled and the cast control screen starts from position 0 with playback on, together with
	 * the file type from the message.
	 */
	protected void openChromeCastActivity(String path,int type) {
        String devFilePath = converToDevicePath(path);
        if (ChromeCastPushLogicLayer.getMediaType(devFilePath).equals("")) {
			Toast.makeText(this,getString(R.string.PhotoPlayer_MSG_Dialog_Contect), Toast.LENGTH_SHORT).show();
		} else {
			MediaInfo mInfo;
			mInfo = ChromeCastPushLogicLayer.buildMediaInfoFromPath(devFilePath);
			Intent intent = new Intent(this, GoogleTvStickPushControlActivity.class);
			intent.putExtra("media", Utils.fromMediaInfo(mInfo));
			intent.putExtra("startPoint", 0);
			intent.putExtra("shouldStart", true);
			intent.putExtra("fileType", type);
			startActivity(intent);
		}
	}
    /**
     * Keeps the path from the first "/data/" onward, so "/mnt/x/data/a.mp4" becomes "/data/a.mp4".
     * A path without "/data/" is returned unchanged.
     */
    public  String converToDevicePath(String path) {
        String devPath = path;
        int i=  devPath.indexOf("/data/");
        if(i>-1){
        	devPath = devPath.substring(i);
        }
        return devPath;
    }
	

}
