/*
 * Defines the app's vendor identity and the device product-line names, and answers feature
 * questions by comparing them. Several predicates read AppInitGlobal.devInfo, the device system
 * info, while isNotMoreUser reads AppInitGlobal.deviceInfo, the selected device. APP_VENDOR_INFO
 * starts empty, so the three vendor predicates at the end return false until other code assigns
 * it. havePPPOEllimit and isIntenso build on isNotBringNetworkPort2 and isNotDLNA.
 */
package com.wd.app;

import android.annotation.SuppressLint;

public class AppVendor {
	/**
	 * Compared as-is against the upper-cased device vendor in isNotCompareFirmware, so it must be
	 * stored upper-case to match.
	 */
	public static String APP_VENDOR_INFO ="";  //当前应用的Vendor
	
	/**
	 * Among these predicates only isNotBringNetworkPort reads it, where a non-empty value lets the
	 * rlwifibattery line show the LAN entry.
	 */
	public static String APP_VENDOR_INFO_OTHER ="";
	
	public static final String Expiry_date ="2012-9-9"; //过期时间
	
	/**
	 * Result codes for isNotCompareFirmware, which only ever returns 0 or AV_VENDOR_NOTM.
	 */
	public static final int AV_VENDOR_NOTM   = 1;
	public static final int AV_VERSION_NOTM = 2;
	public static final int AV_PROLINE_NOTM = 3;
	public static final String APP_FIRMWARE_VERSION = "2";
	
	public static final String APP_AIGO ="AIGO";  //Vendor为AIGO
	public static final String APP_IOGEAR ="IOGEAR";  //Vendor为IOGEAR
	public static final String APP_OTHER_DLNA ="LENOVO";  //Vendor为LENOVO
	public static final String APP_OTHER_PPPOE ="RAV";  //Vendor为RAV
	public static final String APP_POWER7 ="POWER7";  //Vendor为P7
	public final static String APP_VERBATIM = "VERBATIM";//Vendor为VERBATIM
	public final static String APP_INTENSO = "INTENSO";//Vendor为INTENSO
	

	
	//ProductLine
	public static final String APP_PLINE_rlwifidisk          ="rlwifidisk";
	public static final String APP_PLINE_rlwifidisklan       ="rlwifidisklan";
	public static final String APP_PLINE_rlwifidisklan_hub   ="rlwifidisklan_hub";
	public static final String APP_PLINE_rlwifisd            ="rlwifisd";
	public static final String APP_PLINE_rlwifisdrj45        ="rlwifisdrj45";
	public static final String APP_PLINE_rlwifiport          ="rlwifiport";
	public static final String APP_PLINE_rlwifidonglerj45    ="rlwifidonglerj45";
	public static final String APP_PLINE_rlwifidongle        ="rlwifidongle";
	public static final String APP_PLINE_rlwifibattery       ="rlwifibattery";
	/**
	 * The plx lines get no special case in any predicate: isNotBringNetworkPort returns true for
	 * them, and isNotMoreUser and isSDDisk return false.
	 */
	public static final String APP_PLINE_plx782x_1disk       ="plx782x-1disk";     
	public static final String APP_PLINE_plx782x_2disk       ="plx782x-2disk";     
	public static final String APP_PLINE_plx782x_4disk       ="plx782x-4disk";     
	public static final String APP_PLINE_plx810_1disk        ="plx810-1disk";	    	

	/**
	 * 判断FirmWare是否一致
	 * @return 0:一致 ,1:Vendor不一致
	 */
	@SuppressLint("DefaultLocale")
	public static int isNotCompareFirmware() {
		// Starts as a match and may be set to AV_VENDOR_NOTM, then cleared by the two exceptions
		// below. For example, with device vendor "abc" and a different app vendor, the check below
		// sets 1 and nothing clears it.
		int mflag = 0;
		if (AppInitGlobal.devInfo != null) {
			//判断Vendor是否一致
			if (AppInitGlobal.devInfo.getVendor() != null && 
				!AppInitGlobal.devInfo.getVendor().equals("")) {
				// Only the device side is upper-cased, so a mixed-case device vendor still matches
				// an upper-case APP_VENDOR_INFO.
				String vendorStr = AppInitGlobal.devInfo.getVendor().toUpperCase();
				if (!vendorStr.equals(AppVendor.APP_VENDOR_INFO)) {
					mflag = AppVendor.AV_VENDOR_NOTM;
				}
			}
			//POWER7设备不判断
			if (AppInitGlobal.devInfo.getVersion() != null && AppInitGlobal.devInfo.getVendor() != null) {
				// Clears any mismatch for this device vendor, but only when getVersion is also
				// non-null.
				if (AppInitGlobal.devInfo.getVendor().toUpperCase().equals("POWER7")) {
					mflag = 0;
				}
			}
			
			// When the app's own vendor is this literal, the mismatch is cleared unless the device
			// vendor exactly matches one of the two literals below, compared case-sensitively.
			if (AppVendor.APP_VENDOR_INFO.equals("POWER7")) {
				if (AppInitGlobal.devInfo.getVendor() != null) {
					if (!AppInitGlobal.devInfo.getVendor().equals("IOGEAR") &&
						!AppInitGlobal.devInfo.getVendor().equals("VERBATIM")){						
						mflag = 0;
					}
				}
			}
			AppInitGlobal.devInfo.getVersion();
		}
		return mflag;
	}

	/* 判断是否显示 lan
	 * @return false:显示 ture:不显示
	 */
	public static boolean isNotBringNetworkPort() {
		// Starts at true (hide) and becomes false for a null devInfo, an empty type line or any of
		// the four LAN/RJ45 lines. For example, rlwifisd stays true and rlwifisdrj45 gives false.
		boolean b = true;
		if (AppInitGlobal.devInfo != null &&
			!AppInitGlobal.devInfo.getTypeLine().equals("") &&
			!AppInitGlobal.devInfo.getTypeLine().equals(AppVendor.APP_PLINE_rlwifidisklan)&&
			!AppInitGlobal.devInfo.getTypeLine().equals(AppVendor.APP_PLINE_rlwifidisklan_hub)&&
			!AppInitGlobal.devInfo.getTypeLine().equals(AppVendor.APP_PLINE_rlwifisdrj45)&&
			!AppInitGlobal.devInfo.getTypeLine().equals(AppVendor.APP_PLINE_rlwifidonglerj45)) {
			// The battery line is otherwise hidden, but shows the LAN entry when
			// APP_VENDOR_INFO_OTHER is non-empty.
			if (AppInitGlobal.devInfo.getTypeLine().equals(AppVendor.APP_PLINE_rlwifibattery) && !AppVendor.APP_VENDOR_INFO_OTHER.equals("")) {
				b = false;
			}
		} else {
			b = false;
		}
		return b;
	}
	/**
	 * 判断产品线是否为rlwifidisk
	 * @return
	 */
	public static boolean isNotBringNetworkPort2(){
		boolean b=false;
		// True only for an exact rlwifidisk match; a null devInfo gives false.
		if(AppInitGlobal.devInfo != null){
			if(!AppInitGlobal.devInfo.getTypeLine().equals("")&&AppInitGlobal.devInfo.getTypeLine().equals(AppVendor.APP_PLINE_rlwifidisk)){
				b=true;
			}
		}
		return b;
	}
	
	/**
	 *  判断产品线是否为rlwifisdrj45
	 * @return
	 */
	public static boolean isNotDLNA(){
		boolean b = false; 
		if(AppInitGlobal.devInfo != null && !AppInitGlobal.devInfo.getTypeLine().equals("") &&
		   AppInitGlobal.devInfo.getTypeLine().equals(AppVendor.APP_PLINE_rlwifisdrj45)){
			b = true;
		}
		return b;
	}
 
	

	/**
	 *判断是否介质用户
	 * @return
	 */
	public static  boolean isNotMoreUser(){
		boolean b = false;
		// deviceInfo is dereferenced without a null check, so it must be set before this call.
		// Returns true for the nine rlwifi lines and false for the plx lines or any other value.
		if( AppInitGlobal.deviceInfo.getDTypeLine().equals(AppVendor.APP_PLINE_rlwifidisk)||
			AppInitGlobal.deviceInfo.getDTypeLine().equals(AppVendor.APP_PLINE_rlwifidisklan)||
			AppInitGlobal.deviceInfo.getDTypeLine().equals(AppVendor.APP_PLINE_rlwifidisklan_hub)||
			AppInitGlobal.deviceInfo.getDTypeLine().equals(AppVendor.APP_PLINE_rlwifisd)||
			AppInitGlobal.deviceInfo.getDTypeLine().equals(AppVendor.APP_PLINE_rlwifisdrj45)||
			AppInitGlobal.deviceInfo.getDTypeLine().equals(AppVendor.APP_PLINE_rlwifiport)||
			AppInitGlobal.deviceInfo.getDTypeLine().equals(AppVendor.APP_PLINE_rlwifidonglerj45)||
			AppInitGlobal.deviceInfo.getDTypeLine().equals(AppVendor.APP_PLINE_rlwifidongle)||
			AppInitGlobal.deviceInfo.getDTypeLine().equals(AppVendor.APP_PLINE_rlwifibattery)){
			
			b = true;
		}
		
		return b;
	}

	/**
	 * 判断当前设备是否为SD卡类产品线
	 * @return true：是，false：不是
	 */
	public static boolean isSDDisk() {
		boolean b = false;
		// Six lines count as SD; the three rlwifidisk variants and the plx lines do not.
		if(AppInitGlobal.devInfo != null && AppInitGlobal.devInfo.getTypeLine() != null && 
		  (AppInitGlobal.devInfo.getTypeLine().equals(AppVendor.APP_PLINE_rlwifisd)|| 
		   AppInitGlobal.devInfo.getTypeLine().equals(AppVendor.APP_PLINE_rlwifisdrj45)||
		   AppInitGlobal.devInfo.getTypeLine().equals(AppVendor.APP_PLINE_rlwifidonglerj45)||
		   AppInitGlobal.devInfo.getTypeLine().equals(AppVendor.APP_PLINE_rlwifiport)||
		   AppInitGlobal.devInfo.getTypeLine().equals(AppVendor.APP_PLINE_rlwifidongle)||
		   AppInitGlobal.devInfo.getTypeLine().equals(AppVendor.APP_PLINE_rlwifibattery))){
			b = true;
		}
		return b;
	}
	/**
	 * 判断PPPOE是否受限（AIGO或RAV，且产品线不是rlwifidisk）
	 * @return
	 */
	 
	public static boolean havePPPOEllimit() {
	    boolean b = false;
	    // A null devInfo makes isNotBringNetworkPort2 false, so the limit then applies for either
	    // vendor.
	    if ((AppVendor.APP_VENDOR_INFO.equals(AppVendor.APP_AIGO)||AppVendor.APP_VENDOR_INFO.equals(AppVendor.APP_OTHER_PPPOE)) && !isNotBringNetworkPort2()){
	      b = true;
	    }
	    return b;
	}
	
	/**
	 * 判断是不是Intenso产品
	 * @return
	 */
	public static boolean isIntenso() {
		boolean b = false;
		// Needs both the vendor match and the rlwifisdrj45 line through isNotDLNA.
		if (AppVendor.APP_VENDOR_INFO.equals(AppVendor.APP_INTENSO) && isNotDLNA()) {
			b = true;
		}
		return b;
	}
	/**
	 * 判断Vendor是否为LENOVO
	 * @return
	 */
	public static boolean isHasDLNA() {
		boolean b = false;
		if (AppVendor.APP_VENDOR_INFO.equals(AppVendor.APP_OTHER_DLNA)) {
			b = true;
		}
		return b;
	}
	
}
