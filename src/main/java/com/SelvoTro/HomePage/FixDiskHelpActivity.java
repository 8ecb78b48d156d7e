/*
 * Shows a help screen for disk repair under a top bar whose title is the localized fix-disk label.
 * The back button finishes the activity, and the bar's delete button is hidden because this screen
 * has nothing to delete.
 */
package com.SelvoTro.HomePage;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.themecolor.view.ColorImageView;

import midatro.wd.activities.R;

public class FixDiskHelpActivity extends Activity{
    	private RelativeLayout topbarLayout;
    	private ColorImageView backBtnIV;
    	private ColorImageView delBtnIV;
    	private TextView titleTV;
    	
    	protected void onCreate(android.os.Bundle savedInstanceState) {
    		super.onCreate(savedInstanceState);
    		setContentView(R.layout.activity_fixdisk_help); 
    		initView();
    	};
    	
    	private void initView() {
        	topbarLayout = (RelativeLayout) findViewById(R.id.include_fixdiskview_topbar);
        	// The top bar views are looked up inside the included bar layout, not the whole
        	// content view.
        	backBtnIV = (ColorImageView) topbarLayout.findViewById(R.id.top_tool_back_bt);
        	titleTV = (TextView) topbarLayout.findViewById(R.id.top_tool_title_textview);
        	delBtnIV = (ColorImageView) topbarLayout.findViewById(R.id.top_tool_delete_bt);
        	// INVISIBLE rather than GONE keeps the button's space in the bar's layout.
        	delBtnIV.setVisibility(View.INVISIBLE);
        	titleTV.setText(Strings.getString(R.string.SmartHDD_Label_FixDisk, this));
        	backBtnIV.setOnClickListener(new View.OnClickListener() {
        		public void onClick(View v) {
        			FixDiskHelpActivity.this.finish();
        		}
        	});
    	}
}
