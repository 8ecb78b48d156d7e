/*
 * Shows a centered popup listing transfers in progress and recently finished ones, backed by the
 * app-wide task manager App.downUpOptList. init binds two list adapters to local lists, which are
 * refilled by copying the manager's task and completion lists. It also hands the single mHandler
 * to the manager, to both adapters and to a MsgShowDialog. handleMessage is the hub: refresh codes
 * recopy lists and notify adapters, command codes call into the manager, and flag codes open
 * dialogs, a toast or a media scan. Opening posts DU_MSG_SENDCOMMAND, while the buttons drive
 * clear, delete and close.
 */
package com.wd.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.wd.activities.MainBrowerActivity;
import com.wd.adapter.DownupFinishListAdapter;
import com.wd.adapter.DownupListAdapter;
import com.wd.adapter.SetScrollListView;
import com.wd.app.App;
import com.wd.bean.DownUpBean;
import com.wd.dialog.MsgShowDialog;

import java.util.ArrayList;
import java.util.List;

import midatro.wd.activities.R;

@SuppressLint("HandlerLeak")
public class DownUpLoadWin {

	private Context context;
	private View parent;
	private View popviewlayout;
	private PopupWindow downupLoad_Win = null;

	private TextView tvTransporting;
	private TextView tvTransfer;
	private TextView tvRecent;
	private TextView down_up_load_trans_tx_show;
	private Button btnClear;
	private Button btnDelete;
	private ScrollView downScrollView;
	private SetScrollListView lvTransporting;
	private SetScrollListView lvRecent;

	private DownupListAdapter mDownUpAdapter;
	private DownupFinishListAdapter mDownupFinishAdapter;

	/**
	 * These are adapter-bound copies of the manager's lists. They are refilled in place rather
	 * than replaced, so the adapters built in init keep pointing at them.
	 */
	private List<DownUpBean> mLoadingList;
	private List<DownUpBean> mFinishList;

	private ImageButton ib_closewin;
	private int fileCount = 0;
	private String showTransCount = "";
	// 操作类型
	public static final int DU_NONE_FLAG = 1000;
	public static final int DU_DOWNLOAD_FLAG = 1002;
	public static final int DU_UPLOAD_FLAG = 1001;
	public static final int DU_COPY_FLAG = 1005;
	//title

	public static final int DU_TT_TRANSFER=4001;
	public static final int DU_TT_BREAK_DOWNLOAD=4002;
	public static final int DU_TT_BREAK_UPLOAD=4003;
	
	// 操作状态
	public static final int DU_COMPLETE_FLAG = 2003;
	public static final int DU_ERROR_FLAG = 2004;
	public static final int DU_MSG_NOOVERRIDE = 2013;// 不覆盖现有文件
	public static final int DU_MSG_MEMORYNOTCANCEL = 2014;// 无内存不取消
	public static final int DU_MSG_SCANFILE = 2015;

	/**
	 * This path is static and read when DU_MSG_SCANFILE is handled, so it must hold the wanted
	 * path before that message is sent.
	 */
	public static String scanPath = "";
	// 操作消息
	public static final int DU_MSG_REFRESH = 3001;// 刷新
	public static final int DU_MSG_FINISH = 3002;// 完成后刷新
	public static final int DU_MSG_ERROR = 3003;
	public static final int DU_MSG_PROCESS = 3004;// 正在传输
	public static final int DU_MSG_CLEAR = 3005;// 清除所有
	public static final int DU_MSG_DELETE = 3006;// 删除
	public static final int DU_MSG_COMREFRESH = 3007;// 完成后刷新
	public static final int DU_MSG_SENDCOMMAND = 3008;// 命令
	public static final int DU_MSG_RETRANSFER = 3009;// 重新传输
	public static final int DU_MSG_DELETECUR = 3010;// 删除当前
	public static final int DU_MSG_EXIST = 3011;// 文件已存在
	public static final int DU_MSG_OVERRIDE = 3012;// 覆盖传输
	public static int count = 0;
	public static List<String> mPath = new ArrayList<String>();

	private MsgShowDialog msDialog = null;
	// 刷新使用
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The no-argument Handler uses the Looper of the thread that built this instance, so
			// all list and view updates below run on that thread.
			switch (msg.what) {
			case DU_MSG_REFRESH:
				mDownUpAdapter.notifyDataSetChanged();
				showTransCount();
				break;
			// Finish and error both trigger a full refresh. Both lists are recopied from the
			// manager before both adapters are notified, then the transfer count is redrawn.
			case DU_MSG_FINISH:
			case DU_MSG_ERROR: {
				AlterOptTaskForOptList(App.downUpOptList.getmDownUpTaskList());
				AlterFinishTaskForFinishList(App.downUpOptList
						.getmDownUpCompleteList());
				mDownUpAdapter.notifyDataSetChanged();
				mDownupFinishAdapter.notifyDataSetChanged();
				showTransCount();
			}
			
				break;
			// Progress recopies only the in-progress list; the finished list is left as is.
			case DU_MSG_PROCESS: {
				AlterOptTaskForOptList(App.downUpOptList.getmDownUpTaskList());
				mDownUpAdapter.notifyDataSetChanged();
				showTransCount();
			}
				break;
			case DU_MSG_CLEAR:
				AlterFinishTaskForFinishList(App.downUpOptList
						.getmDownUpCompleteList());
				mDownupFinishAdapter.notifyDataSetChanged();
				break;
			case DU_MSG_DELETE:
				AlterOptTaskForOptList(App.downUpOptList.getmDownUpTaskList());
				mDownUpAdapter.notifyDataSetChanged();
				showTransCount();
				break;
			case DU_MSG_COMREFRESH:
				mDownupFinishAdapter.notifyDataSetChanged();
				break;
			// Open_Menu_PopWin posts this code, so the manager's sendTaskCommand runs after the
			// window is shown.
			case DU_MSG_SENDCOMMAND:
				App.downUpOptList.sendTaskCommand();
				break;
			case DU_MSG_RETRANSFER:
				addForOptList();
				break;
			case DU_MSG_DELETECUR:
				App.downUpOptList.cancelTask();
				break;
			case DU_MSG_NOOVERRIDE:
				// 无覆盖所有
				App.downUpOptList.sendNextComdAnddelNoOverrideF();
				break;
			case DU_MSG_MEMORYNOTCANCEL:
				App.downUpOptList.sendNextComdAnddelNoOverrideF();
				break;
			case DU_MSG_EXIST:
				showExistDialog();
				break;
			case DU_MSG_OVERRIDE:
				// 覆盖传输
				App.downUpOptList.sendNextTaskCommandFindMemory();
				break;
			// These cases reuse the operation-type constants as message codes. Each one opens the
			// same dialog type with a different text.
			case DU_UPLOAD_FLAG:
				showMomoryDialog(context
						.getString(R.string.downupload_disk_upload));
				break;
			case 1111:
				// 断开连接
				showDeviceOffLine();
				break;
			case DU_DOWNLOAD_FLAG:
				showMomoryDialog(context
						.getString(R.string.downupload_sd_download));
				break;
			case DU_COPY_FLAG:
				showMomoryDialog(context
						.getString(R.string.downupload_disk_download));
				break;
			case DU_MSG_SCANFILE:
				scanTheFile();
				break;
			default:
				break;
			}
		}

	};

	// 构造函数
	public DownUpLoadWin(Context contx, View paren, Handler mainHandle) {
		context = contx;
		parent = paren;
		init();
	}

	private void init() {
		// 此处使用VIEW，使用其它LAYOUT时，点击区域对inflate的XML也有效。出按钮外也可以关闭POP窗口
		popviewlayout = View.inflate(context, R.layout.down_up_load_win2, null);
		tvTransporting = (TextView) popviewlayout
				.findViewById(R.id.down_up_load_title_tx);
		tvTransfer = (TextView) popviewlayout
				.findViewById(R.id.down_up_load_trans_tx);
		tvRecent = (TextView) popviewlayout
				.findViewById(R.id.down_up_load_recent_tx);
		down_up_load_trans_tx_show = (TextView) popviewlayout
				.findViewById(R.id.down_up_load_trans_tx_show);
		btnClear = (Button) popviewlayout
				.findViewById(R.id.down_up_load_clear_bt);
		btnDelete = (Button) popviewlayout
				.findViewById(R.id.down_up_load_bt_delete);
		lvTransporting = (SetScrollListView) popviewlayout
				.findViewById(R.id.down_up_load_transporting_listview);
		lvRecent = (SetScrollListView) popviewlayout
				.findViewById(R.id.down_up_load_recent_listview);
		downScrollView = (ScrollView) popviewlayout
				.findViewById(R.id.loadScroll);
		lvTransporting.setParentScrollView(downScrollView);
		lvRecent.setParentScrollView(downScrollView);
		ib_closewin = (ImageButton) popviewlayout
				.findViewById(R.id.down_up_load_ib_closewin);

		tvTransporting.setText(R.string.downupload_title);
		tvTransfer.setText(R.string.downuplaod_transfer_list);
		tvRecent.setText(R.string.downupload_recent);
		btnClear.setText(R.string.downupload_btn_clear);
		btnClear.setOnClickListener(btn_onClick);
		btnDelete.setOnClickListener(btn_onClick);
		ib_closewin.setOnClickListener(btn_onClick);
		
		// The lists must exist before the first AlterOptTaskForOptList call below, which clears
		// and refills them.
		mLoadingList = new ArrayList<DownUpBean>();
		mFinishList = new ArrayList<DownUpBean>();
		
		msDialog = new MsgShowDialog(context, R.style.wdDialog);

		msDialog.setHandler(mHandler);

		// The lists are filled before the adapters are built, so the first layout already shows
		// the manager's current tasks.
		AlterOptTaskForOptList(App.downUpOptList.getmDownUpTaskList());
		AlterFinishTaskForFinishList(App.downUpOptList
				.getmDownUpCompleteList());

		// This is set before Open_Menu_PopWin posts DU_MSG_SENDCOMMAND, so the manager has the
		// handler and context by the time sendTaskCommand runs.
		App.downUpOptList.setHandler(mHandler);
		App.downUpOptList.setContext(context);

		mDownUpAdapter = new DownupListAdapter(context, mLoadingList, mHandler);
		mDownupFinishAdapter = new DownupFinishListAdapter(context, mFinishList,
				mHandler);
		lvTransporting.setAdapter(mDownUpAdapter);
		lvRecent.setAdapter(mDownupFinishAdapter);
		lvRecent.setOnItemClickListener(OnItem);

		// The window is created unfocusable and then set focusable. With the non-null background,
		// this lets outside touches and the back key dismiss it.
		downupLoad_Win = new PopupWindow(popviewlayout,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);

		// 设置POP窗体的背景
		downupLoad_Win.setBackgroundDrawable(new BitmapDrawable());
		// 获得焦点
		downupLoad_Win.setFocusable(true);

	}

	// 打开菜单弹出窗
	public void Open_Menu_PopWin() {
		// 第一个参数为父窗体，第二个参数代表放在父窗体中的位置
		// 第三，四参数微调偏移，以像素为单位
		downupLoad_Win.showAtLocation(parent, Gravity.CENTER, 0, 0);
		downupLoad_Win.setAnimationStyle(R.style.PopupAnimation);// 设置弹出动画方式
		downupLoad_Win.update();
		mHandler.sendEmptyMessage(DU_MSG_SENDCOMMAND);
	}

	// 关住窗体
	public void Close_Menu_PopWin() {
		if (downupLoad_Win != null && downupLoad_Win.isShowing()) {
			downupLoad_Win.dismiss();
			while (downupLoad_Win.isShowing()) {
			}
			LinearLayout downupLoad_layout = (LinearLayout) popviewlayout
					.findViewById(R.id.down_up_load_layout);
			downupLoad_layout.setBackgroundDrawable(null);
			downupLoad_Win = null;
			System.gc();
		}
	}

	private void showTransCount() {
		showTransCount = context
				.getString(R.string.downupload_Show_Transferring);
		// The count comes from the local copy, not the manager. With 3 entries, every "__" in the
		// resource text becomes "3"; with none, the label is emptied. replaceAll takes a regex,
		// but "__" has no special characters.
		fileCount = mLoadingList.size();
		String strRe = "";
		if (fileCount != 0)
			strRe = showTransCount.replaceAll("__", fileCount + "");

		down_up_load_trans_tx_show.setText(strRe);
	}

	/**
	 * A retransfer is served by posting DU_MSG_ERROR, which recopies both lists and refreshes both
	 * adapters.
	 */
	private void addForOptList() {
		mHandler.sendEmptyMessage(DU_MSG_ERROR);
	}

	// 处理正在传输的任务
	public void AlterOptTaskForOptList(List<DownUpBean> beanList) {
		// addAll copies element references. A bean changed through either list is therefore
		// changed in both, while adding or removing entries here leaves the manager's list alone.
		mLoadingList.clear();
		mLoadingList.addAll(beanList);
	}

	// 处理已经完成的任务
	public void AlterFinishTaskForFinishList(List<DownUpBean> beanList) {
		mFinishList.clear();
		mFinishList.addAll(beanList);
	}

	private void deleteAllFile() {
		// The loop walks backwards so that removing index i never shifts entries still to be
		// visited. Example: for tasks [A current download, B, C], C and B are removed, then A is
		// cancelled through cancelTask. A current copy task would be left in place.
		for (int i = App.downUpOptList.getmDownUpTaskList().size() - 1; i >= 0; i--) {
			if (!App.downUpOptList.getmDownUpTaskList().get(i).getIsCurOpt())
				App.downUpOptList.getmDownUpTaskList().remove(i);
			else {
				if (App.downUpOptList.getmDownUpTaskList().get(i)
						.getmOptType() != DU_COPY_FLAG) {
					App.downUpOptList.cancelTask();
				}
			}
		}

		// The local list is recopied only by this message, after all removals.
		mHandler.sendEmptyMessage(DU_MSG_DELETE);
	}

	private void clear_bt_onClick() {
		// This empties the manager's own completion list. DU_MSG_CLEAR then copies the now empty
		// list into the adapter's copy.
		App.downUpOptList.getmDownUpCompleteList().clear();
		mHandler.sendEmptyMessage(DU_MSG_CLEAR);

	}

	OnClickListener btn_onClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.down_up_load_ib_closewin:
				close_win();
				break;
			case R.id.down_up_load_clear_bt:
				clear_bt_onClick();
				break;
			case R.id.down_up_load_bt_delete:
				deleteAllFile();
				break;
			default:
				break;
			}
		}
	};

	private void close_win() {
		// 通知主界面，关闭传输窗口
		MainBrowerActivity.mPopWinLogic.CloseDownUpLoadWin();
	}

	AdapterView.OnItemClickListener OnItem = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// First the button is hidden on every completed entry whose compare type is not
			// DU_COMPLETE_FLAG, then it is shown on the clicked entry. Among those entries, only
			// the clicked one ends up with a visible button. DU_MSG_COMREFRESH then redraws the
			// finished list without recopying it.
			visableBtn();
			currDub = (DownUpBean) arg0.getItemAtPosition(position);
			currDub.setmIsShowBtn(true);
			mHandler.sendEmptyMessage(DU_MSG_COMREFRESH);
		}
	};

	private DownUpBean currDub;

	private void visableBtn() {
		for (int i = 0; i < App.downUpOptList.getmDownUpCompleteList().size(); i++) {
			DownUpBean dub = App.downUpOptList.getmDownUpCompleteList().get(i);
			if (dub.getmCompareType() != DU_COMPLETE_FLAG)
				App.downUpOptList.getmDownUpCompleteList().get(i)
						.setmIsShowBtn(false);
		}
	}

	private void showDeviceOffLine() {
		// A duration of 0 is Toast.LENGTH_SHORT.
		Toast.makeText(context,
				context.getText(R.string.Device_Not_Connect).toString(), 0)
				.show();
	}

	/**
	 * Both dialog helpers set the text and type before show and call setTV and setBtnCancel after
	 * it. showMomoryDialog differs only in type 103, passing 8, and taking its text from the
	 * caller. The dialog was given mHandler in init.
	 */
	private void showExistDialog() {
		msDialog.setMsgShow(context.getText(R.string.downupload_file_exists)
				.toString());
		msDialog.setShowType(102);
		msDialog.show();
		msDialog.setTV();
		msDialog.setBtnCancel(0);
	}

	private void showMomoryDialog(String memory) {
		msDialog.setMsgShow(memory);
		msDialog.setShowType(103);
		msDialog.show();
		msDialog.setTV();
		msDialog.setBtnCancel(8);
	}

	private void scanTheFile() {
		Uri data = Uri.parse("file:///mnt" + scanPath);
		context.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
	}
}
