/*
 * Lets the user pick a certification mode and an encryption mode from two lists, then hands the
 * choice back by writing AppInitGlobal.certificationType and encryptionType. Both lists open with
 * their first entry marked, OPEN and NONE. Clicking a certification rebuilds the encryption list,
 * NONE/WEP for OPEN and SHARED and AES/TKIP/TKIPAES for the rest, again with the first entry
 * marked. cpsString and epsString record only what the user actually clicked. setSelectType turns
 * that pair into numbers when the on-screen back button is pressed, and that is the only path that
 * writes the statics.
 */
package com.wd.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.wd.adapter.WSModeAdapter;
import com.wd.app.AppInitGlobal;
import com.wd.bean.WSModeBean;
import valsadex.BasicHandleRelated.common.utils.ListHeightUtils;

import java.util.ArrayList;
import java.util.List;

import midatro.wd.activities.R;

public class AddNetWorkDetailActivity extends Activity {

	private Button back;
	private ListView certification_lv, encryption_lv;
	private List<WSModeBean> certifiDatas;
	private List<WSModeBean> encryptionDatas;
	private WSModeAdapter encryptionAdapter, certificationAdapter;
	/**
	 * These hold the titles of the last clicked certification and encryption rows. Null means that
	 * list was not clicked, and setSelectType then uses the first, pre-marked entry.
	 */
	private String cpsString, epsString;
	private String[] encryptionStrs = { "NONE", "WEP"};
	private String[] encryptionStrs_1 = { "AES", "TKIP", "TKIPAES" };
	/**
	 * Both selectors stay 0, so the lists always open with the first entry marked rather than the
	 * mode currently held in the statics.
	 */
	private int certificationSelector = 0;
	private int encryptionSelector = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_other_network_detail);
		init();
	}

	public void init() {
		certification_lv = (ListView) findViewById(R.id.add_nework_detail_certification_lv);
		encryption_lv = (ListView) findViewById(R.id.add_nework_detail_encryption_lv);
		back = (Button) findViewById(R.id.add_network_detail_back_btn);
		certifiDatas = getCertificationDatas(certificationSelector);
		encryptionDatas = getEncryptionDatas(encryptionStrs, encryptionSelector);
		certificationAdapter = new WSModeAdapter(this, certifiDatas);
		certification_lv.setAdapter(certificationAdapter);
		certification_lv.setSelection(0);
		ListHeightUtils.setListViewHeightBasedOnChildren(certification_lv);
		certificationAdapter.notifyDataSetChanged();
		encryptionAdapter = new WSModeAdapter(this, encryptionDatas);
		encryption_lv.setAdapter(encryptionAdapter);
		ListHeightUtils.setListViewHeightBasedOnChildren(encryption_lv);
		encryptionAdapter.notifyDataSetChanged();
		
		certification_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				clearCertifiSelect();
				cpsString=certifiDatas.get(position).getWSTitle().toString();
				certifiDatas.get(position).setSelect(true);
				certificationAdapter.notifyDataSetChanged();
				// Only OPEN and SHARED pair with the NONE/WEP list; the other three modes get the
				// AES/TKIP/TKIPAES list.
				if (cpsString.equals("OPEN")||cpsString.equals("SHARED")) {	
					encryptionDatas= getEncryptionDatas(encryptionStrs, encryptionSelector);	
					encryptionAdapter.setmObjects(encryptionDatas);	
				}else{
					encryptionDatas= getEncryptionDatas(encryptionStrs_1, encryptionSelector);
					encryptionAdapter.setmObjects(encryptionDatas);
				}
				// 加密列表已重置为默认项，旧的加密选择不再有效
				epsString=null;
				encryption_lv.performClick();
				ListHeightUtils.setListViewHeightBasedOnChildren(encryption_lv);
				encryptionAdapter.notifyDataSetChanged();
			}
		});

		encryption_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// This handler and clearEncryptionSelect both work on the adapter's current list,
				// so the clicked position matches the rows shown after a rebuild.
				clearEncryptionSelect();
				epsString=encryptionAdapter.getmObjects().get(position).getWSTitle().toString();
				encryptionAdapter.getmObjects().get(position).setSelect(true);
				encryptionAdapter.notifyDataSetChanged();
			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The statics are written before setResult and finish, so the caller's
				// onActivityResult already sees the new values. Leaving by the system back key
				// skips this step and keeps the old values.
				setSelectType();
				setResult(RESULT_OK);
				finish();
			}
		});
	}
	
	/**
	 * Maps the clicked titles to numbers: OPEN 1, WPAPSK 2, WPA2PSK 3, WPAPSKWPA2PSK 4, SHARED 5;
	 * NONE 0, AES 1, TKIP 2, WEP 3, TKIPAES 4. Example: clicking WPA2PSK then TKIP gives 3 and 2,
	 * while clicking only WPA2PSK gives 3 and 1, the pre-marked AES.
	 */
	private void setSelectType(){
		if(cpsString==null&&epsString==null){
			AppInitGlobal.certificationType=1;
			AppInitGlobal.encryptionType=0;
		} else if (cpsString !=null && epsString == null) {
			if(cpsString.equals("OPEN")){
				AppInitGlobal.certificationType=1;
				AppInitGlobal.encryptionType=0;
			}else if(cpsString.equals("WPAPSK")){
				AppInitGlobal.certificationType=2;
				AppInitGlobal.encryptionType=1;
			}else if(cpsString.equals("WPA2PSK")){
				AppInitGlobal.certificationType=3;
				AppInitGlobal.encryptionType=1;
			}else if(cpsString.equals("WPAPSKWPA2PSK")){
				AppInitGlobal.certificationType=4;
				AppInitGlobal.encryptionType=1;
			}else if(cpsString.equals("SHARED")){
				AppInitGlobal.certificationType=5;
				AppInitGlobal.encryptionType=0;
			}
		} else if (cpsString == null && epsString != null) {
			if(epsString.equals("NONE")){
				AppInitGlobal.certificationType=1;
				AppInitGlobal.encryptionType=0;
			}else if(epsString.equals("WEP")){
				AppInitGlobal.certificationType=1;
				AppInitGlobal.encryptionType=3;
			}
		} else if (cpsString != null && epsString != null) {
			if(cpsString.equals("OPEN")){
				AppInitGlobal.certificationType=1;
				if(epsString.equals("NONE")){
					AppInitGlobal.encryptionType=0;
				}else if(epsString.equals("WEP")){
					AppInitGlobal.encryptionType=3;
				}	
			}else if (cpsString .equals("WPAPSK")) {
				AppInitGlobal.certificationType=2;
				if(epsString.equals("AES")){
					AppInitGlobal.encryptionType=1;
				}else if(epsString.equals("TKIP")){
					AppInitGlobal.encryptionType=2;
				}else if(epsString.equals("TKIPAES")){
					AppInitGlobal.encryptionType=4;
				}
			}else if (cpsString .equals("WPA2PSK")) {
				AppInitGlobal.certificationType=3;
				if(epsString.equals("AES")){
					AppInitGlobal.encryptionType=1;
				}else if(epsString.equals("TKIP")){
					AppInitGlobal.encryptionType=2;
				}else if(epsString.equals("TKIPAES")){
					AppInitGlobal.encryptionType=4;
				}
			}else if (cpsString .equals("WPAPSKWPA2PSK")) {
				AppInitGlobal.certificationType=4;
				if(epsString.equals("AES")){
					AppInitGlobal.encryptionType=1;
				}else if(epsString.equals("TKIP")){
					AppInitGlobal.encryptionType=2;
				}else if(epsString.equals("TKIPAES")){
					AppInitGlobal.encryptionType=4;
				}
			}else if (cpsString .equals("SHARED")) {
				AppInitGlobal.certificationType=5;
				if(epsString.equals("NONE")){
					AppInitGlobal.encryptionType=0;
				}else if(epsString.equals("WEP")){
					AppInitGlobal.encryptionType=3;
				}
			}
		} 
	}
	
	/**
	 * Unmarks every certification row so that only the clicked row ends up selected.
	 */
	public void clearCertifiSelect() {
		for (int i = 0; i < certifiDatas.size(); i++) {
			certifiDatas.get(i).setSelect(false);
		}
	}
	
	public void clearEncryptionSelect(){
		List<WSModeBean> tempdate=encryptionAdapter.getmObjects();
		for(int i=0;i<tempdate.size();i++){
			tempdate.get(i).setSelect(false);
		}
	}

	/**
	 * Builds one row per title and marks only the row at index select; a select outside the array
	 * leaves every row unmarked. Example: {"AES","TKIP","TKIPAES"} with select 0 marks AES.
	 */
	public List<WSModeBean> getEncryptionDatas(String[] dates, int select){
		List<WSModeBean> encryptionList = new ArrayList<WSModeBean>();
		for(int i = 0; i<dates.length; i++){
			if(i==select){
				WSModeBean bean = new WSModeBean();
				bean.setWSTitle(dates[i]);
				bean.setSelect(true);
				encryptionList.add(bean);
			}else{
				WSModeBean bean = new WSModeBean();
				bean.setWSTitle(dates[i]);
				bean.setSelect(false);
				encryptionList.add(bean);
			}
		}
		return encryptionList;		
	}
	
	/**
	 * Works the same way over the five fixed certification titles, whose order, index plus one,
	 * matches setSelectType's numbers 1 to 5.
	 */
	public List<WSModeBean> getCertificationDatas(int select){
		String[] certifiDatas = { "OPEN", "WPAPSK", "WPA2PSK","WPAPSKWPA2PSK","SHARED"};
		List<WSModeBean> certificationlist = new ArrayList<WSModeBean>();
		for (int i = 0; i < certifiDatas.length; i++) {
			if (i == select) {
				WSModeBean bean = new WSModeBean();
				bean.setWSTitle(certifiDatas[i]);
				bean.setSelect(true);
				certificationlist.add(bean);
			} else {
				WSModeBean bean = new WSModeBean();
				bean.setWSTitle(certifiDatas[i]);
				bean.setSelect(false);
				certificationlist.add(bean);
			}
		}
		return certificationlist;
	}

}
