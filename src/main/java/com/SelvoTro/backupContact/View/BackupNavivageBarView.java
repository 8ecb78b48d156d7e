/*
 * Hosts a top bar and a centre container and keeps a stack of pushed centre views, showing only
 * the top one. addCenterView pushes a view keyed by the current stack size and swaps it into the
 * container. The back button pops through backToDir and removeView, which restore the previous
 * view's title and refresh its data. The home buttons clear the stack and raise the finished and
 * home flags. Each click is handled here first and then forwarded to the listener given to
 * setOnClickListener, which can then read isActivityFinished.
 */
package com.SelvoTro.backupContact.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SelvoTro.themecolor.view.ColorImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import midatro.wd.activities.R;

public class BackupNavivageBarView extends LinearLayout implements
		View.OnTouchListener, View.OnClickListener {

	private LinearLayout backup_navigation_topbar_linearlayout, backup_navigation_centerview,
	backup_topbar_linearlayout, backup_topbar_home_btn_linearlayout, backup_topbar_left_home_btn_ll;
	private LayoutInflater backupInflater;
	private BackupCenterView mBackupCenterView;	
	private Context mContext;
	private TextView backup_topbar_center_title_tv;

	private ColorImageView backup_topbar_back_btn, backup_topbar_home_btn, backup_topbar_left_home_btn;
	/**
	 * Codes for setWidgetGone; EXPLORE_TOPLL_LL02 and EXPLORE_TOPLL_LL03 have no case there, so
	 * passing them changes nothing.
	 */
	public static final int EXPLORE_TOPLL = 200, EXPLORE_TOPLL_LL01 = 201,
			EXPLORE_TOPLL_LL02 = 202, EXPLORE_TOPLL_LL03 = 203,EXPLORE_TOPLL_LL04 = 204,
			EXPLORE_TOPLL_LLTitle = 205, 
			EXPLORE_TOPLL_INV01HOME = 206, EXPLORE_TOPLL_INVBACK = 207;
	/**
	 * Navigation stack, bottom first: each entry maps "id" to an Integer and "view" to the pushed
	 * view, and the last entry is the view on screen; getLastView casts "view" back to
	 * BackupCenterView.
	 */
	private ArrayList<Map<String, Object>> arrayList = new ArrayList<Map<String, Object>>();
	/**
	 * Static, so one value is shared by every instance of the bar; the shown code only sets it to
	 * true, in onClick.
	 */
	private static boolean isClickHome = false;

	/**
	 * When true, the back button appears only once three entries exist, and back at exactly three
	 * entries hides it and finishes instead of popping.
	 */
	private boolean viewIsOneInvBack = false;
	private boolean isActivityFinished = false;

	public BackupNavivageBarView(Context context) {
		super(context);
		mContext = context;
	}

	public BackupNavivageBarView(Context context, AttributeSet attrs) {
        super(context, attrs);  
		mContext = context;
        backupInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        backupInflater.inflate(R.layout.backup_navigation_ll, this);
		backup_navigation_topbar_linearlayout = (LinearLayout)findViewById(R.id.backup_navigation_topbar_linearlayout);
		backup_navigation_centerview = (LinearLayout)findViewById(R.id.backup_navigation_centerview);
		backup_topbar_linearlayout = (LinearLayout)findViewById(R.id.backup_topbar_linearlayout);
		backup_topbar_home_btn_linearlayout = (LinearLayout)findViewById(R.id.backup_topbar_home_btn_linearlayout);
		backup_topbar_left_home_btn_ll	     = (LinearLayout)findViewById(R.id.backup_topbar_left_home_btn_ll);
		backup_topbar_back_btn 		            = (ColorImageView) findViewById(R.id.backup_topbar_back_btn);
		backup_topbar_home_btn               = (ColorImageView) findViewById(R.id.backup_topbar_home_btn);
		backup_topbar_left_home_btn	     = (ColorImageView) findViewById(R.id.backup_topbar_left_home_btn);
		backup_topbar_center_title_tv 	       = (TextView) findViewById(R.id.backup_topbar_center_title_tv);

		backup_topbar_home_btn.setOnClickListener(this);
		backup_topbar_home_btn_linearlayout.setOnClickListener(this);
		backup_topbar_back_btn.setOnClickListener(this);
		backup_topbar_left_home_btn.setOnClickListener(this);
        backup_topbar_left_home_btn_ll.setOnClickListener(this);
	}

	/**
	 * Press and release on the left home button mirror into the selected state of its wrapper
	 * layout; returning false leaves the touch unconsumed so the view still handles it, including
	 * its click.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			viewOnTouch(view, true);
			break;
		case MotionEvent.ACTION_UP:
			viewOnTouch(view, false);
			break;
		case MotionEvent.ACTION_CANCEL:
			viewOnTouch(view, false);
		}
		return false;
	}

	/**
	 * The keyboard is hidden from the clicked view's window first. Back ids pop one level; home
	 * ids mark the screen finished, empty the stack and set isClickHome. Any id, matched or not,
	 * is then forwarded through click.
	 */
	@Override
	public void onClick(View view) {
		hideKeyboard(this.mContext, view);
		switch (view.getId()) {
		default:
			break;		
		case R.id.backup_topbar_linearlayout:	
		case R.id.backup_topbar_back_btn:
			backToDir();
			break;
		case R.id.backup_topbar_home_btn_linearlayout:
		case R.id.backup_topbar_home_btn:
		case R.id.backup_topbar_left_home_btn_ll:
		case R.id.backup_topbar_left_home_btn:
			isActivityFinished = true;
			arrayList.clear();
			isClickHome = true;
		}
		// Forwarding runs after the internal handling, so the listener already sees the updated
		// stack and flags.
		click(view);
	}

	private void viewOnTouch(View view, boolean focus) {
		int id = view.getId();
		if (id == R.id.backup_topbar_left_home_btn) {
				backup_topbar_left_home_btn_ll.setSelected(focus);
		}
	}

	/**
	 * Does nothing when the input method service is unavailable.
	 */
	public void hideKeyboard(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE); 
		if(null != imm){
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);			
		}
	}

	/**
	 * No-op until setOnClickListener has been called.
	 */
	public void click(View view)
	{
		if (this.listener != null)
		{
			this.listener.onClick(view);
		}
	}
	
	public void setTitle(String title) {
		backup_topbar_center_title_tv.setVisibility(View.VISIBLE);
		backup_topbar_center_title_tv.setText(title);
	}

	/**
	 * EXPLORE_TOPLL, LL01, LL04 and LLTitle make their part INVISIBLE, keeping its space;
	 * INV01HOME and INVBACK make theirs GONE; any other code is ignored.
	 */
	public void setWidgetGone(int what) {
		switch (what) {
		case EXPLORE_TOPLL:
			backup_navigation_topbar_linearlayout.setVisibility(INVISIBLE);
			break;
		case EXPLORE_TOPLL_LL01:
			backup_topbar_linearlayout.setVisibility(INVISIBLE);
			break;
		case EXPLORE_TOPLL_LL04:
			backup_topbar_left_home_btn_ll.setVisibility(INVISIBLE);
			break;
		case EXPLORE_TOPLL_INV01HOME:
			backup_topbar_home_btn_linearlayout.setVisibility(GONE);
			break;
		case EXPLORE_TOPLL_INVBACK:
			backup_topbar_back_btn.setVisibility(GONE);
			break;
		case EXPLORE_TOPLL_LLTitle:
			backup_topbar_center_title_tv.setVisibility(INVISIBLE);
			break;
		}
	}

	/**
	 * Skips the push when an entry with the same id is already present.
	 */
	public void addLayout(View view, int id) {
		if (!isExist(view, id)) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", id);
			map.put("view", view);
			arrayList.add(map);
			// The back button shows once the stack holds at least 1 entry, or at least 3 with
			// viewIsOneInvBack set; with the flag set, the second push leaves size 2 and the
			// button hidden, while the third shows it.
			int size = 1;
			if(viewIsOneInvBack){
				size = 3;
			}
			if(arrayList.size() >= size) {
				backup_topbar_back_btn.setVisibility(View.VISIBLE);
			} else {
				backup_topbar_back_btn.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Linear scan comparing id with each entry's "id", parsed back from its string form; the view
	 * argument is not compared.
	 */
	private boolean isExist(View view, int id) {
		boolean is = false;
		int count = arrayList.size();
		for (int i = 0; i < count; i++) {
			if (id == Integer.parseInt(arrayList.get(i).get("id").toString())) {
				is = true;
				break;
			}
		}
		if (!is) {
			return is;
		}
		return is;
	}

	/**
	 * Reached only from backToDir with two or more entries, so the count check passes. The top
	 * view is removed and told to deleteObject. The new top becomes current, supplies the title,
	 * reloads its data and goes back into the emptied container; for example, stack A, B, C
	 * becomes A, B with B shown.
	 */
	private void removeView() {
		backup_navigation_centerview.removeAllViews();
		BackupCenterView view = getLastView();
		int count = arrayList.size() - 1;
		if (count > 0)
			arrayList.remove(count);
		view.deleteObject();
		mBackupCenterView = getLastView();
		setTitle(mBackupCenterView.getCvTitle());			
		mBackupCenterView.reflushData();
		backup_navigation_centerview.addView(mBackupCenterView);
	}

	/**
	 * Marks the screen as finished when at most one view remains, or exactly three when
	 * viewIsOneInvBack is set; otherwise it pops the top view.
	 */
	public void backToDir() {
		if (arrayList.size() <= 1) {
			isActivityFinished = true;
		} else if (viewIsOneInvBack && arrayList.size() == 3) {
			backup_topbar_back_btn.setVisibility(View.GONE);
			isActivityFinished = true;
		} else {
			removeView();
		}
	}

	/**
	 * Calls backToDir once per entry present at the start; pops stop once one entry is left and
	 * the leftover calls only set the finished flag, e.g. with 3 entries and the flag false: 3 to
	 * 2, 2 to 1, then finished.
	 */
	public void removeAllView() {
		int count = arrayList.size();
		for(int i = 0; i < count; i++){
			backToDir();
		}
	}

	/**
	 * Hands the given bar to the view, then pushes the view on this bar.
	 */
	public void addCenterView(BackupCenterView view,
			BackupNavivageBarView backupNavivageView) {
		view.setNavivageView(backupNavivageView);
		addCenterView(view);
	}

	public void addCenterView(BackupCenterView view) {
		mBackupCenterView = view;
		mBackupCenterView.setNavivageViewNav(this);
		// The id is the stack size before the push, so ids run 0, 1, 2 while views are pushed and
		// popped only at the top.
		addLayout(mBackupCenterView, getCVID());
		backup_navigation_centerview.removeAllViews();
		backup_navigation_centerview.addView(mBackupCenterView);
	}

	/**
	 * Empties and nulls the stack, releases the current centre view and drops button backgrounds
	 * and references; the stack and those fields are null afterwards, so this belongs at the end
	 * of the bar's life.
	 */
	public void clearProperMemory() {
		if (arrayList != null) {
			arrayList.clear();
			arrayList = null;
		}

		if (mBackupCenterView != null) {
			mBackupCenterView.clearProperMemory();
			mBackupCenterView = null;
		}

		if (backup_navigation_topbar_linearlayout != null) {
			backup_navigation_topbar_linearlayout.setBackgroundDrawable(null);
			backup_navigation_topbar_linearlayout = null;
		}
		
		if (backup_topbar_back_btn != null) {
			backup_topbar_back_btn.setBackgroundDrawable(null);
			backup_topbar_back_btn = null;
		}

		if (backup_topbar_home_btn_linearlayout != null) {
			backup_topbar_home_btn_linearlayout.setBackgroundDrawable(null);
			backup_topbar_home_btn_linearlayout = null;
		}
		
		if (backup_topbar_home_btn != null) {
			backup_topbar_home_btn.setBackgroundDrawable(null);
			backup_topbar_home_btn = null;
		}
		
		if (backup_topbar_left_home_btn_ll != null) {
			backup_topbar_left_home_btn_ll.setBackgroundDrawable(null);
			backup_topbar_left_home_btn_ll = null;
		}
		
		if (backup_topbar_left_home_btn != null) {
			backup_topbar_left_home_btn.setBackgroundDrawable(null);
			backup_topbar_left_home_btn = null;
		}
		 
		mContext = null;
	}

	public LinearLayout getBackupNavigationCenterView() {
		return backup_navigation_centerview;
	}

	public BackupCenterView getBackupCenterView() {
		return mBackupCenterView;
	}

	public void setCv_listorgrid(BackupCenterView mCv_listorgrid) {
		this.mBackupCenterView = mCv_listorgrid;
	}

	public ColorImageView getBackupTopbarBackbtn() {
		return backup_topbar_back_btn;
	}

	public void setBackupTopbarBackbtn(ColorImageView backupTopbarBackbtn) {
		this.backup_topbar_back_btn = backupTopbarBackbtn;
	}

	public LinearLayout getBackupNavigationTopbarLinearlayout() {
		return backup_navigation_topbar_linearlayout;
	}

	public void setExplore_topll(LinearLayout explore_topll) {
		this.backup_navigation_topbar_linearlayout = explore_topll;
	}

	/**
	 * Listener that click() forwards to.
	 */
	private View.OnClickListener listener = null;

	/**
	 * Stores the listener here instead of registering it on the bar itself, so it is reached only
	 * through the child buttons handled in onClick.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public boolean isActivityFinished() {
		return isActivityFinished;
	}

	public void setActivityFinished(boolean isActivityFinished) {
		this.isActivityFinished = isActivityFinished;
	}
	
	

	/**
	 * Top of the stack; the list must not be empty, since get(-1) would throw.
	 */
	private BackupCenterView getLastView() {
		Map<?, ?> map = arrayList.get(arrayList.size() - 1);
		BackupCenterView exploreCenterViewBase = (BackupCenterView) map.get("view");
		return exploreCenterViewBase;
	}

	/**
	 * Id for the next push: the current stack size.
	 */
	public int getCVID() {
		return arrayList.size();
	}

	public ArrayList<Map<String, Object>> getArrayList() {
		return arrayList;
	}

	public void setArrayList(ArrayList<Map<String, Object>> arrayList) {
		this.arrayList = arrayList;
	}

	public boolean isViewIsOneInvBack() {
		return viewIsOneInvBack;
	}

	public void setViewIsOneInvBack(boolean viewIsOneInvBack) {
		this.viewIsOneInvBack = viewIsOneInvBack;
	}
	
	/**
	 * Simulates a back tap, which runs onClick: keyboard hide, backToDir, then the forwarded
	 * listener.
	 */
	public void clickBack(){
		backup_topbar_back_btn.performClick();
	}
	
	/**
	 * 是否执行了点击主页按钮操作
	 */
	public boolean isClickHomeBtn(){
		return isClickHome;
	}
}
