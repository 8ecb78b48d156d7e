/*
 * Reports the result of a batch run using the error list stored in EncyptDecipheringInstance. The
 * title is the mode label plus a "finished" or an error suffix, and the failed files are listed
 * through EncyptDecipheringErrorAdapter when there are any. The OK button sends message 100 to the
 * parent Handler, then closes.
 */
package com.SelvoTro.encyptdeciphering.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.encyptdeciphering.EncyptDecipheringInstance;
import com.SelvoTro.encyptdeciphering.adapter.EncyptDecipheringErrorAdapter;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.List;

import midatro.wd.activities.R;

/**
 * 类说明：  加密错误解密错误提示
 */
public class EncyptDecipheringResultDialog extends Dialog implements View.OnClickListener{
	
	private Context mContext;
	/**
	 * Picks the encrypt or the deciphering label as the title prefix.
	 */
	private boolean mIsEncypt = true;
	
	private TextView mTitle;
	private ListView mListView;
    private TextView mEnsureBtn;
    
    /**
     * Must be non-null, because onClick sends to it without a check.
     */
    private Handler mParentHandler;
    
	
	public EncyptDecipheringResultDialog(@NonNull Context context, boolean isEncypt, Handler handler) {
		super(context, R.style.wdDialog);
		this.mContext = context;
		this.mIsEncypt = isEncypt;
		this.mParentHandler = handler;
	}

	public EncyptDecipheringResultDialog(@NonNull Context context, boolean isEncypt, @StyleRes int themeResId, Handler handler) {
		super(context, themeResId);
		this.mContext = context;
		this.mIsEncypt = isEncypt;
		this.mParentHandler = handler;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_encypt_deciphering_result);
		// The back key cannot close this dialog, so the parent is only told through the OK button.
		this.setCancelable(false);
		initView();
		initData();
		initListener();
	}

	private void initView() {
		mTitle = (TextView)findViewById(R.id.encypt_deciphering_result_title);
		mEnsureBtn = (TextView) findViewById(R.id.encypt_deciphering_result_ensure);
		mListView = (ListView) findViewById(R.id.encypt_deciphering_result_errorlist);
	}

	private void initData() {
		mEnsureBtn.setText(Strings.getString(R.string.App_Button_OK,mContext));
		// Read once, when the dialog is created, so the view shows the errors present at that
		// moment.
		List<FileNode> fileNodes = EncyptDecipheringInstance.getInstance().getmErrorFileNode();
		String tempTiltle;
		// No errors hides the list and uses the finished text; otherwise the list is shown with an
		// error title.
		if(fileNodes.size() == 0){
			mListView.setVisibility(View.GONE);
			tempTiltle = Strings.getString(R.string.APP_Msg_Finished,mContext);
		}else{
			tempTiltle = Strings.getString(R.string.PhotoPlayer_MSG_Dialog_Title,mContext);
			mListView.setVisibility(View.VISIBLE);
			showErrorList(fileNodes);
		}
		String title;
		// The label and the suffix are joined with no separator, for example the encrypt label
		// followed directly by the finished text.
		if(mIsEncypt){
			title = Strings.getString(R.string.File_Label_Encypt, mContext) + tempTiltle;
		}else{
			title = Strings.getString(R.string.File_Label_Deciphering, mContext) + tempTiltle;
		}
		mTitle.setText(title);
	}

	private void showErrorList(List<FileNode> fileNodes) {
		EncyptDecipheringErrorAdapter encyptDecipheringErrorAdapter = new EncyptDecipheringErrorAdapter(mContext, fileNodes);
		mListView.setAdapter(encyptDecipheringErrorAdapter);
	}

	private void initListener() {
		mEnsureBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.encypt_deciphering_result_ensure:
			// The parent is messaged before dismissing, so it hears about the closing even though
			// the dialog is gone afterwards.
			mParentHandler.sendEmptyMessage(100);
			this.dismiss();
			break;

		default:
			break;
		}
	}
}
