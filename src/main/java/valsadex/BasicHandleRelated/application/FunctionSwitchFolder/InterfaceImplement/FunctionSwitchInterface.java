/*
 * getFSContent returns nothing, so an implementation works only by changing shared switch state.
 */
package valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement;

/**
 * A vendor's feature-switch values, applied to FunctionSwitch by getFSContent().
 */
public interface FunctionSwitchInterface {

	void getFSContent();
}
