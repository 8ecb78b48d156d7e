/*
 * Collects a password for encrypting or deciphering a list of selected files, hashes it, and
 * starts EncyptDecipheringInstance with mode 1 or 0 and this dialog as the delegate. Progress and
 * end callbacks are posted to mHandler so the views update on its thread. When the job ends, an
 * EncyptDecipheringResultDialog opens with the same mode and parent Handler, and this dialog
 * dismisses itself. The parent Handler is never messaged here; it is only passed on to the result
 * dialog.
 */
package com.SelvoTro.encyptdeciphering.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.encyptdeciphering.EncyptDecipheringInstance;
import com.SelvoTro.encyptdeciphering.IEncyptDecipheringDelegate;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.List;

import midatro.wd.activities.R;

/**
 * 类说明：  加密解密对话框
 */
public class EncyptDecipheringVerifyDialog extends Dialog implements View.OnClickListener, IEncyptDecipheringDelegate, TextWatcher{

	private static final int REFLASH_ENCYPT_DECIPHERING_PROGRESS = 0;
	private static final int REFLASH_ENCYPT_DECIPHERING_END = 1;
	
	private Context mContext;
	/**
	 * Chooses both the title label and the mode number handed to the job.
	 */
	private boolean mIsEncypt = true;
	
	private TextView mTitle;
    private EditText mPasswordInput;
    private LinearLayout mPasswordInputLl;
    private TextView mEnsureBtn;
    private ImageView mCancelBtn;
    private TextView mFileName;
    private LinearLayout mProgressRl;
    private TextView mTotalTv;
    private TextView mTotalProcessTv;
    private ProgressBar mTotalProcess;
    
    private Handler mParentHandler;
    /**
     * Held by reference. Its size is the total in the progress text, so a change to the caller's
     * list during the run changes the "x/y" shown.
     */
    private List<FileNode> mAllSelectedFileNode;
    
    /**
     * Tied to the thread that creates the dialog, so worker callbacks touch views only there.
     */
    private Handler mHandler = new Handler(){
    	public void dispatchMessage(android.os.Message msg) {
    		switch (msg.what) {
			case REFLASH_ENCYPT_DECIPHERING_PROGRESS:
				reflashProgress2Page(msg);
				break;
			case REFLASH_ENCYPT_DECIPHERING_END:
				reflashReult2Page();
				break;
			default:
				break;
			}
    	};
    };
	
	public EncyptDecipheringVerifyDialog(@NonNull Context context, @StyleRes int themeResId, boolean isEncypt, List<FileNode> allSelectedFileNode, Handler handler) {
		super(context, themeResId);
		this.mContext = context;
		this.mIsEncypt = isEncypt;
		this.mParentHandler = handler;
		this.mAllSelectedFileNode = allSelectedFileNode;
	}

	public EncyptDecipheringVerifyDialog(@NonNull Context context, boolean isEncypt, List<FileNode> allSelectedFileNode, Handler handler) {
		super(context, R.style.wdDialog);
		this.mContext = context;
		this.mIsEncypt = isEncypt;
		this.mParentHandler = handler;
		this.mAllSelectedFileNode = allSelectedFileNode;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_encypt_deciphering_verify);
		// The back key cannot close the dialog while a run is in progress.
		this.setCancelable(false);
		initView();
		initData();
		initListener();
	}

	private void initView() {
		mTitle = (TextView)findViewById(R.id.encypt_deciphering_title);
		mPasswordInput = (EditText) findViewById(R.id.encypt_deciphering_input);
		mPasswordInputLl = (LinearLayout)findViewById(R.id.ll_encypt_deciphering_input);
		mEnsureBtn = (TextView) findViewById(R.id.encypt_deciphering_ensure);
		mCancelBtn = (ImageView) findViewById(R.id.encypt_deciphering_cancel);
		mFileName = (TextView) findViewById(R.id.encypt_deciphering_filename);
		mProgressRl = (LinearLayout) findViewById(R.id.encypt_deciphering_process_rl);
		mTotalTv = (TextView) findViewById(R.id.encypt_deciphering_total);
		mTotalProcessTv = (TextView) findViewById(R.id.encypt_deciphering_process_text);
		mTotalProcess = (ProgressBar) findViewById(R.id.encypt_deciphering_total_process);
	}

	private void initData() {
		String titleString;
		if(mIsEncypt){
			titleString = Strings.getString(R.string.File_Label_Encypt, mContext);
		}else{
			titleString = Strings.getString(R.string.File_Label_Deciphering, mContext);
		}
		// The verify format string is filled with the encrypt or the deciphering label.
		String title = String.format(Strings.getString(R.string.File_Label_EncyptDeciphering_Verify), titleString);
		mTitle.setText(title);
		mPasswordInput.setHint(Strings.getString(R.string.File_Label_EncyptDeciphering_Hint, mContext));
		mEnsureBtn.setText(Strings.getString(R.string.App_Button_OK,mContext));
	}

	private void initListener() {
		mEnsureBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
		mPasswordInput.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.encypt_deciphering_cancel:
			this.dismiss();
			break;
		case R.id.encypt_deciphering_ensure:
			// Unlike the password dialog, ensure always starts the job. It can only be clicked
			// once, because the handler hides the button.
			encyptDecipheringHandler();
			break;
		default:
			break;
		}
	}
	
	private void encyptDecipheringHandler() {
		String password = mPasswordInput.getText().toString();
		// The hash stays local; it is only handed to the job and is never kept on this dialog.
		String md5Password = UtilTools.cachePathMD5ValueForKey(password);
		mPasswordInput.setVisibility(View.GONE);
		mPasswordInputLl.setVisibility(View.GONE);
		mEnsureBtn.setVisibility(View.GONE);
		mFileName.setVisibility(View.VISIBLE);
		mProgressRl.setVisibility(View.VISIBLE);
		// A true mIsEncypt sends 1 and false sends 0.
		int encypt = mIsEncypt ? 1 : 0;
		EncyptDecipheringInstance.getInstance().encyptOrDecipheringFileBegin(mAllSelectedFileNode, encypt, md5Password, this);
	}
	
	@Override
	public void reflashEncyptDecipheringProgress(FileNode fileNode, int progress, int currNum) {
		// Packs the node, the percentage (arg1) and the running count (arg2) into one Message so
		// the update can cross threads.
		Message msg = Message.obtain();
		msg.what = REFLASH_ENCYPT_DECIPHERING_PROGRESS;
		msg.obj = fileNode;
		msg.arg1 = progress;
		msg.arg2 = currNum;
		mHandler.sendMessage(msg);
	}

	@Override
	public void encyptDecipheringEnd() {
		// Carries no data, because the result dialog reads the errors from the instance itself.
		mHandler.sendEmptyMessage(REFLASH_ENCYPT_DECIPHERING_END);
	}
	
	private void reflashProgress2Page(Message msg) {
		FileNode fileNode = (FileNode) msg.obj;
		int progress = msg.arg1;
		int currNum = msg.arg2;
		String filename = UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileName());
		mFileName.setText(filename);
		// For example, the third of five files gives the progress label followed by "3/5".
		mTotalTv.setText(Strings.getString(R.string.File_Label_EncyptDeciphering_Progress, mContext) + currNum + "/" + mAllSelectedFileNode.size());
		mTotalProcessTv.setText(progress + "%");
		mTotalProcess.setProgress(progress);
	}
	
	private void reflashReult2Page() {
		// Uses the constructor with the default dialog theme and passes the parent Handler along
		// so its OK button can notify it.
		EncyptDecipheringResultDialog encyptDecipheringResultDialog = new EncyptDecipheringResultDialog(mContext, mIsEncypt, mParentHandler);
		encyptDecipheringResultDialog.setCanceledOnTouchOutside(false);
		encyptDecipheringResultDialog.show();
		// Dismissed right after the result dialog is shown, so the result takes its place.
		this.dismiss();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Enables the button only for non-empty text that UtilTools.isMatchEncypt accepts, and
		// checks again on each edit.
		boolean matchEncypt = UtilTools.isMatchEncypt(s.toString());
		if(!TextUtils.isEmpty(s) && matchEncypt){
			mEnsureBtn.setEnabled(true);
		}else{
			mEnsureBtn.setEnabled(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

}
