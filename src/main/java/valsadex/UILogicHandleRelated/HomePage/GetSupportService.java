/*
 * Reports whether each of the two cloud services is offered by reading the build's feature-switch
 * flags at call time. All callers share the one instance created eagerly here and returned by
 * getInstance.
 */
package valsadex.UILogicHandleRelated.HomePage;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;

/**
 * Which cloud services the explorer offers: those whose feature switch is on in this build.
 */
public class GetSupportService {

	private static final GetSupportService sInstance = new GetSupportService();

	public static GetSupportService getInstance() {
		return sInstance;
	}

	public boolean isSupportBaiduCloud() {
		return FunctionSwitch.baidu_cloud_function_switch;
	}

	public boolean isSupportDropBox() {
		return FunctionSwitch.dropbox_cloud_function_switch;
	}
}
