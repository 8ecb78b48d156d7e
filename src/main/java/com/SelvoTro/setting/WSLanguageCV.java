/*
 * Presents a single-choice language list and applies the chosen language. The constructor reads
 * the stored code, turns "auto" into the language Strings currently uses, builds rows with the
 * matching code checked, then binds the adapter. A tap checks only that row, stores its code and
 * saves at once: Strings is switched, the rows and title are rebuilt, LanguageInfo stores the code
 * and a "languageChangeNotify" broadcast goes out, then an analytics event with the row's title is
 * sent. The OK button saves the current code again.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.umengEvent.UMengEventUtil;

import valsadex.BasicHandleRelated.common.utils.ListHeightUtils;
import valsadex.BasicHandleRelated.languagerelated.util.LanguageInfo;
import valsadex.BasicHandleRelated.setting.adapter.WSChooseAdapter;
import valsadex.BasicHandleRelated.setting.bean.WSChooseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import midatro.wd.activities.R;

public class WSLanguageCV extends WSCenterView {
	/**
	 * Row titles; the code saved for each row is a separate lowercase word set in
	 * getLanguageBeans.
	 */
	private final String language_english = "English"; // 英文
	private final String language_schinese = "简体中文"; // 简体中文
	private final String language_tchinese = "繁体中文";// 繁体中文
	private final String language_french = "Français"; // 法语
	private final String language_russian = "P\u0443\u0441\u0441\u043a\u0438\u0439"; // 俄语
	private final String language_german = "Deutsch"; // 德语
	private final String language_japanese = "にほんご"; // 日语
	private final String language_korean = "한국어"; // 韩语
	private final String language_portuguese = "Português"; // 葡萄牙语
	private final String language_spanish = "Español"; // 西班牙语
	private final String language_italian = "Italiano"; // 意大利文
	private final String language_dutch = "Nederlands"; // 荷兰文
	private final String language_Polish = "Polski"; // 波兰文
	private Context context;
	private List<WSChooseBean> mWsChooseBeans = new ArrayList<WSChooseBean>();
	private WSChooseAdapter wsChooseAdapter;
	/**
	 * Compared with equals against each row's info code, for example "english", to decide which
	 * row is checked.
	 */
	public String mSelectLanduageCode = "";

	public WSLanguageCV(Context context) {
		super(context);
		this.context = context;
		initObject();
		initUI();
	}

	/**
	 * initObject has already filled the rows, so the height is measured from the full list.
	 */
	private void initUI() {
		wsChooseAdapter = new WSChooseAdapter(context,
				mWsChooseBeans, null);
		getWs_main_onell_lv().setAdapter(wsChooseAdapter);
		ListHeightUtils
				.setListViewHeightBasedOnChildren(getWs_main_onell_lv());
		addBeansConflvList();
	}

	/**
	 * Called again from updateLanguage so the title is set again after a switch.
	 */
	public void uiShow() {
		super.uiShow();
		if (context != null) {
			setCvTitle(R.string.Settings_Label_Language);
		}
	}

	private void initObject() {
		mSelectLanduageCode = LanguageInfo.getInstance().getSetLanguage(
				context);
		// Resolves "auto" to a concrete code so a row can be checked; if the result matches no row
		// code, no row is checked.
		if (mSelectLanduageCode.equals("auto")) {
			mSelectLanduageCode = Strings.getLanguage();
		}
		getLanguageBeans();
	}

	private void addBeansConflvList() {
		wsChooseAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Clearing first keeps exactly one row checked.
		allnotSelect();
		WSChooseBean objBean = (WSChooseBean) arg0
				.getItemAtPosition(position);
		objBean.setChSelect(true);
		mSelectLanduageCode = objBean.getWSChInfo();
		addBeansConflvList();
		// Applies on tap, without waiting for OK.
		saveChooseLanguage();
		Map<String, String> map = new HashMap<String, String>();
		map.put("语言", objBean.getWSChTitle());
		UMengEventUtil.onSettingsModulEvent(getContext(), map);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ws_main_okll_okbtn) {
			saveChooseLanguage();
		}
		super.onClick(v);
	}

	private void updateLanguage(String language) {
		Strings.setLanguage(context, language);
		// True only if the code passed is "auto"; codes from taps are the row codes set in
		// getLanguageBeans.
		LanguageInfo.isAUTO = language.equals("auto") ? true : false;
		// New bean objects replace the old ones, and their checked state is taken again from
		// mSelectLanduageCode.
		getLanguageBeans();
		addBeansConflvList();
		uiShow();
	}

	/**
	 * 保存选择的语言
	 */
	private void saveChooseLanguage() {
		// Strings is switched and the list redrawn before LanguageInfo stores the code and the
		// broadcast goes out.
		updateLanguage(mSelectLanduageCode);
		LanguageInfo.getInstance().setLanguage(mSelectLanduageCode);
		sendDeviceStatusChangeBoradcastNotify();
	}

	private void allnotSelect() {
		for (WSChooseBean bean : mWsChooseBeans) {
			bean.setChSelect(false);
		}
	}

	public void sendDeviceStatusChangeBoradcastNotify() {
		Intent deviceStatusIntent = new Intent();
		deviceStatusIntent.setAction("languageChangeNotify");
		context.sendBroadcast(deviceStatusIntent);
	}

	/**
	 * Clears and refills the list the adapter holds, in this order: english, schinese, italian,
	 * french, german, spanish, japanese.
	 */
	public void getLanguageBeans() {
		mWsChooseBeans.clear();
		WSChooseBean wsChooseBean = new WSChooseBean();
		wsChooseBean.setWSChTitle(language_english);
		wsChooseBean.setWSChInfo("english");
		if (mSelectLanduageCode.equals(wsChooseBean.getWSChInfo())) {
			wsChooseBean.setChSelect(true);
		}
		mWsChooseBeans.add(wsChooseBean);
		WSChooseBean wsChooseBean1 = new WSChooseBean();
		wsChooseBean1.setWSChTitle(language_schinese);
		wsChooseBean1.setWSChInfo("schinese");
		if (mSelectLanduageCode.equals(wsChooseBean1.getWSChInfo())) {
			wsChooseBean1.setChSelect(true);
		}
		mWsChooseBeans.add(wsChooseBean1);

		WSChooseBean wsChooseBean8 = new WSChooseBean();
		wsChooseBean8.setWSChTitle(language_italian);
		wsChooseBean8.setWSChInfo("italian");
		if (mSelectLanduageCode.equals(wsChooseBean8.getWSChInfo())) {
			wsChooseBean8.setChSelect(true);
		}
		mWsChooseBeans.add(wsChooseBean8);

		WSChooseBean wsChooseBean3 = new WSChooseBean();
		wsChooseBean3.setWSChTitle(language_french);
		wsChooseBean3.setWSChInfo("french");
		if (mSelectLanduageCode.equals(wsChooseBean3.getWSChInfo())) {
			wsChooseBean3.setChSelect(true);
		}
		mWsChooseBeans.add(wsChooseBean3);

		WSChooseBean wsChooseBean2 = new WSChooseBean();
		wsChooseBean2.setWSChTitle(language_german);
		wsChooseBean2.setWSChInfo("german");
		if (mSelectLanduageCode.equals(wsChooseBean2.getWSChInfo())) {
			wsChooseBean2.setChSelect(true);
		}
		mWsChooseBeans.add(wsChooseBean2);

		WSChooseBean wsChooseBean6 = new WSChooseBean();
		wsChooseBean6.setWSChTitle(language_spanish);
		wsChooseBean6.setWSChInfo("spanish");
		if (mSelectLanduageCode.equals(wsChooseBean6.getWSChInfo())) {
			wsChooseBean6.setChSelect(true);
		}
		mWsChooseBeans.add(wsChooseBean6);

		WSChooseBean wsChooseBean7 = new WSChooseBean();
		wsChooseBean7.setWSChTitle(language_japanese);
		wsChooseBean7.setWSChInfo("japanese");
		if (mSelectLanduageCode.equals(wsChooseBean7.getWSChInfo())) {
			wsChooseBean7.setChSelect(true);
		}
		mWsChooseBeans.add(wsChooseBean7);
	}

}
