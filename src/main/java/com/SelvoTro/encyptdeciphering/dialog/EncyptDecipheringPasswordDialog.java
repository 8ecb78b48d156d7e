/*
 * Asks for a password for one file, hashes it, and runs the shared EncyptDecipheringInstance job
 * on a one-element list with mode 2, showing progress meanwhile. The job reports through the
 * delegate methods, which only post messages to mHandler, so view changes happen on the handler's
 * thread. When the job ends with no errors, the file node gets the hashed key, becomes the
 * instance's play node, and the video player opens. Otherwise the first error is shown. The ensure
 * button then only closes the dialog, because the input row stays hidden.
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
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import java.util.ArrayList;
import java.util.List;

import midatro.wd.activities.R;

public class EncyptDecipheringPasswordDialog extends Dialog implements View.OnClickListener, IEncyptDecipheringDelegate, TextWatcher{

	/**
	 * What codes that mHandler uses to tell a progress update from the end of the job.
	 */
	private static final int REFLASH_ENCYPT_DECIPHERING_PROGRESS = 0;
	private static final int REFLASH_ENCYPT_DECIPHERING_END = 1;
	
	private Context mContext;
	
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
    
    /**
     * Kept in a field because the hash is made when the job starts but is only attached to the
     * file node after a successful end.
     */
    private String md5Password;
    
    
    /**
     * Always holds exactly the one node given to the constructor; reflashReult2Page relies on this
     * when it reads index 0.
     */
    private List<FileNode> mAllSelectedFileNode = new ArrayList<FileNode>();
    
    /**
     * A Handler built with no Looper argument is tied to the thread that creates the dialog.
     * Worker callbacks are therefore replayed there.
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
	
	public EncyptDecipheringPasswordDialog(@NonNull Context context, @StyleRes int themeResId, FileNode fileNode) {
		super(context, themeResId);
		this.mContext = context;
		this.mAllSelectedFileNode.add(fileNode);
	}
	
	public EncyptDecipheringPasswordDialog(@NonNull Context context,FileNode fileNode) {
		super(context, R.style.wdDialog);
		this.mContext = context;
		this.mAllSelectedFileNode.add(fileNode);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_encypt_deciphering_verify);
		// The back key cannot close the dialog, so it ends only through the cancel icon, the
		// ensure button or a successful run.
		this.setCancelable(false);
		// initView must come first, since initData and initListener use the views it finds.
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
		String title = String.format(Strings.getString(R.string.File_Label_EncyptDeciphering_Verify), Strings.getString(R.string.Login_MSG_User_Pwd, mContext));
		System.out.println("");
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
			// A visible input row means no attempt has run yet, so the click starts the job. After
			// an attempt the row stays hidden, and the re-enabled button only dismisses.
			int visibility = mPasswordInputLl.getVisibility();
			if(visibility == View.VISIBLE){
				encyptDecipheringHandler();
			}else {
				this.dismiss();
			}
			break;
		default:
			break;
		}
	}
	
	private void encyptDecipheringHandler() {
		String password = mPasswordInput.getText().toString();
		// Only the hash is kept; the raw password text is not stored in any field.
		md5Password = UtilTools.cachePathMD5ValueForKey(password);
		// Hiding the input and the button while the job runs stops a second start on the same
		// file.
		mPasswordInput.setVisibility(View.GONE);
		mPasswordInputLl.setVisibility(View.GONE);
		mEnsureBtn.setVisibility(View.GONE);
		mFileName.setVisibility(View.VISIBLE);
		mProgressRl.setVisibility(View.VISIBLE);
		// Passes mode 2, where EncyptDecipheringVerifyDialog passes 1 or 0, and registers this
		// dialog as the delegate for progress and end.
		EncyptDecipheringInstance.getInstance().encyptOrDecipheringFileBegin(mAllSelectedFileNode, 2, md5Password, this);
	}
	
	@Override
	public void reflashEncyptDecipheringProgress(FileNode fileNode, int progress, int currNum) {
		Message msg = Message.obtain();
		msg.what = REFLASH_ENCYPT_DECIPHERING_PROGRESS;
		msg.obj = fileNode;
		msg.arg1 = progress;
		msg.arg2 = currNum;
		mHandler.sendMessage(msg);
	}

	@Override
	public void encyptDecipheringEnd() {
		// Carries no data; the result is read from the instance when the message is handled.
		mHandler.sendEmptyMessage(REFLASH_ENCYPT_DECIPHERING_END);
	}
	
	private void reflashProgress2Page(Message msg) {
		FileNode fileNode = (FileNode) msg.obj;
		int progress = msg.arg1;
		int currNum = msg.arg2;
		String filename = UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileName());
		mFileName.setText(filename);
		// For example, a currNum of 1 with the single selected node gives the progress label
		// followed by "1/1".
		mTotalTv.setText(Strings.getString(R.string.File_Label_EncyptDeciphering_Progress, mContext) + currNum + "/" + mAllSelectedFileNode.size());
		// A progress of 45 shows "45%" and sets the bar to 45.
		mTotalProcessTv.setText(progress + "%");
		mTotalProcess.setProgress(progress);
	}
	
	private void reflashReult2Page() {
		List<FileNode> fileNodes = EncyptDecipheringInstance.getInstance().getmErrorFileNode();
		mProgressRl.setVisibility(View.GONE);
		// An empty error list after the end counts as success for the one file.
		if(fileNodes.size() == 0){
			FileNode fileNode = mAllSelectedFileNode.get(0);
			// The hash from encyptDecipheringHandler is attached before the node is handed on for
			// playback.
			fileNode.setMd5Key(this.md5Password);
			EncyptDecipheringInstance.getInstance().setmPlayFileNode(fileNode);
			MainFrameHandleInstance.getInstance().showVideoPlayerActivity(mContext);
			this.dismiss();
		}else{
			// Only the first error is reported, which fits the single-file list.
			FileNode fileNode = fileNodes.get(0);
			mFileName.setVisibility(View.VISIBLE);
			String tempTiltle = Strings.getString(R.string.PhotoPlayer_MSG_Dialog_Title,mContext);
			String title = String.format(Strings.getString(R.string.File_Label_EncyptDeciphering_Verify), Strings.getString(R.string.Login_MSG_User_Pwd, mContext));
			mTitle.setText(title + tempTiltle);
			int errorCode = fileNode.getErrorCode();
			// A code outside this chain leaves mFileName showing the last file name from the
			// progress updates.
			if(errorCode == 20100000){
				mFileName.setText(Strings.getString(R.string.File_Label_EncyptDeciphering_Error1, this.mContext));
			}
			else if(errorCode == 20106700){
				mFileName.setText(Strings.getString(R.string.File_Label_EncyptDeciphering_Error5, this.mContext));
			}
			else if(errorCode == 20106701){
				mFileName.setText(Strings.getString(R.string.File_Label_EncyptDeciphering_Error2, this.mContext));
			}
			else if(errorCode == 20106702){
				mFileName.setText(Strings.getString(R.string.File_Label_EncyptDeciphering_Error3, this.mContext));
			}
			else if(errorCode == 20106703){
				mFileName.setText(Strings.getString(R.string.File_Label_EncyptDeciphering_Error4, this.mContext));
			}
			// The button returns enabled while the input row is still gone, so its next click goes
			// to the dismiss branch of onClick.
			mEnsureBtn.setVisibility(View.VISIBLE);
			mEnsureBtn.setEnabled(true);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The button is enabled only for non-empty text that UtilTools.isMatchEncypt accepts;
		// every edit re-evaluates this.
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
