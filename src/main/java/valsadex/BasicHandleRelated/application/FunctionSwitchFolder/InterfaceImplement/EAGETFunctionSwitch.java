/*
 * getFSContent has an empty body: calling it reads nothing, sets nothing and returns at once, so
 * every switch keeps its prior value.
 */
package valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement;

/**
 * Feature switches of this vendor's build. No vendor-specific value is known from the code, so the
 * vendor keeps FunctionSwitch's defaults; FunctionSwitch.lincese_check_switch is never touched here.
 */
public class EAGETFunctionSwitch implements FunctionSwitchInterface {

	@Override
	public void getFSContent() {
	}
}
