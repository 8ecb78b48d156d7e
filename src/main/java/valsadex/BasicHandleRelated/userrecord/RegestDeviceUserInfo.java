/*
 * Bundles the three table beans for one login. All three are created empty at construction and
 * have no setters, so the getters never return null and callers fill the returned beans in place.
 */
package valsadex.BasicHandleRelated.userrecord;

import valsadex.BasicHandleRelated.dbmanage.table.DevUserInfoBean;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.dbmanage.table.UserInfoBean;

/**
 * One login record: device, user and their link (a row of the login-record table).
 */
public class RegestDeviceUserInfo {
	private DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
	private UserInfoBean userInfoBean = new UserInfoBean();
	private DevUserInfoBean devUserInfoBean = new DevUserInfoBean();

	public DeviceInfoBean getDeviceInfoBean() { return deviceInfoBean; }
	public UserInfoBean getUserInfoBean() { return userInfoBean; }
	public DevUserInfoBean getDevUserInfoBean() { return devUserInfoBean; }
}
