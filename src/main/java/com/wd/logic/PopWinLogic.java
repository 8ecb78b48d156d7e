/*
 * Keeps at most one instance of each popup the browser screen uses, and opens and closes them on
 * request. Most Show methods create and open a window only when its field is null, and each Close
 * method closes the window and nulls the field, so a non-null field records an open window and a
 * repeated Show does nothing until Close is called. The save-path, upload/download and more-menu
 * windows are instead rebuilt on every Show. closePop and the is... queries let the activity close
 * the floating popups in one call and ask which are present.
 */
package com.wd.logic;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.wd.activities.MainBrowerActivity;
import com.wd.activities.WifiSettingUI;
import com.wd.bean.DownUpBean;
import com.wd.dialog.ProgressDialog;
import com.wd.drag.DragPopWin;
import com.wd.pop.AboutPopWin;
import com.wd.pop.CutWifiWin;
import com.wd.pop.DownUpLoadWin;
import com.wd.pop.DownloadFileWin;
import com.wd.pop.LoginPopWin;
import com.wd.pop.MoreDevcieLoginPopWin;
import com.wd.pop.MorePopWin;
import com.wd.pop.MorePopWin2;
import com.wd.pop.ProgressWin;
import com.wd.pop.SelectInOrExWin;
import com.wd.pop.SelectSavePathWin;
import com.wd.pop.ShowInfoWin;
import com.wd.pop.WifiSettingWin;

import java.util.List;

import midatro.wd.activities.R;

/**
 * 定义弹窗的逻辑
 */
public class PopWinLogic {

	private Context mContext ;
	private Handler mHandler ;
	private RelativeLayout mRelativeLayout ;
	public static final int CLOSE_SIW_POP = 101 ;
	public static final int PWL_SSP = 1 ;
	public static final int PWL_SIW = 2 ;
	
	/**登陆pop*/
	private LoginPopWin lpw = null ;
	/**对设备多连接的pop*/
	private MoreDevcieLoginPopWin mdlp = null ;
	/**断开wifi的pop*/
	private CutWifiWin cww = null ;
	/**竖屏的菜单弹窗*/
	private MorePopWin2 mpw = null;
 	/**弹窗选择拖动的弹窗*/
	private SelectSavePathWin ssp = null;
	/**进度条*/ 
	private ProgressWin pwin = null;
	/**信息提示的显示框*/
	private ShowInfoWin siw  = null;
	/**上传下载的上传窗口*/
	private DownUpLoadWin downUpLoadWin;
	/**IP的配置的弹窗*/
	private WifiSettingWin wsw = null ;
	
	/**根据用户给出点击的文件而进行下载操作*/
	private DownloadFileWin dfilew = null ;
	
	/**关到相关内容的弹窗*/
	private AboutPopWin apw = null ;
	
	/**点击任何文件夹和文件夹时的写入和导出弹窗*/
	private SelectInOrExWin selectInOrExWin = null ;
	
	/** 加载对话框 */
	private ProgressDialog pdialog = null ;
	
	private WifiSettingUI wSettingUI = null ;
	
	/**
	 * The context, handler and layout given here are shared by the windows this class builds
	 * itself; the login and cut-wifi windows are passed their own in each call.
	 */
	public PopWinLogic(Context mContext, Handler mHandler,
			RelativeLayout mRelativeLayout) {
		super();
		this.mContext = mContext;
		this.mHandler = mHandler;
		this.mRelativeLayout = mRelativeLayout;
	}
	/**
	 * @return the mpw
	 */
	public MorePopWin2 getMpw() {
		return mpw;
	} 

	/**
	 * @return the ssp
	 */
	public SelectSavePathWin getSsp() {
		return ssp;
	}

	/**
	 * @return the pwin
	 */
	public ProgressWin getPwin() {
		return pwin;
	}

	/**
	 * @return the siw
	 */
	public ShowInfoWin getSiw() {
		return siw;
	}

	/**
	 * @return the downUpLoadWin
	 */
	public DownUpLoadWin getDownUpLoadWin() {
		return downUpLoadWin;
	}
 
	/**
	 * @return the wsw
	 */
	public WifiSettingWin getWsw() {
		return wsw;
	} 
	/**
	 * @param dfilew the dfilew to set
	 */
	public void setDfilew(DownloadFileWin dfilew) {
		this.dfilew = dfilew;
	}
	
	/**
	 * @return the dfilew
	 */
	public DownloadFileWin getDfilew() {
		return dfilew;
	}
	/**
	 * @param apw the apw to set
	 */
	public void setApw(AboutPopWin apw) {
		this.apw = apw;
	}
	
	/**
	 * @return the apw
	 */
	public AboutPopWin getApw() {
		return apw;
	}
	
	/**
	 * 登陆弹窗
	 */
	public void ShowLoginPopWin(Context mContext, RelativeLayout mDeviceFilelistMainwin,
			MainBrowerActivity mMainBA, Handler mLoginHandler) {
		// A second call while the window is open is ignored, including any new arguments it
		// passes.
		if (lpw == null) {
			lpw = new LoginPopWin(mContext, mDeviceFilelistMainwin,mMainBA,mLoginHandler);
			lpw.Open_Menu_PopWin();
		}
	} 
	
	/**关闭登陆弹窗*/
	public void CloseLoginPopWin(){
		if (lpw != null) {
			lpw.Close_Menu_PopWin();
			lpw = null;
		}
	}
	
	/**多个用户连接时的弹窗*/
	public void ShowMoreDevcieLoginPopWin(Context mContext, RelativeLayout mDeviceFilelistMainwin,
			MainBrowerActivity mMainBA, Handler mLoginHandler) {
		if (mdlp == null) {
			mdlp = new MoreDevcieLoginPopWin(mContext, mDeviceFilelistMainwin,mMainBA,mLoginHandler);
			mdlp.Open_Menu_PopWin();
		}
	}
	
	/**关闭多个用户去链接弹窗*/
	public void CloseMoreDevcieLoginPopWin(){
		if (mdlp != null) {
			mdlp.Close_Menu_PopWin();
			mdlp = null;
		} 
	}
	
	/**登陆弹窗的断开连接的弹窗*/
	public void ShowCutWifiWin(Context mContext, RelativeLayout mDeviceFilelistMainwin,
			MainBrowerActivity mMainBA, Handler mLoginHandler) {
		if (cww == null) {
			// This overload always passes true for isCut; the other one lets the caller choose.
			cww = new CutWifiWin(mContext, mDeviceFilelistMainwin,mMainBA,mLoginHandler,true);
			cww.Open_Menu_PopWin();
		}
	}
	/**登陆弹窗的断开连接的弹窗*/
	public void ShowCutWifiWin(Context mContext, RelativeLayout mDeviceFilelistMainwin,
			MainBrowerActivity mMainBA, Handler mLoginHandler , boolean isCut) {
		if (cww == null) {
			cww = new CutWifiWin(mContext, mDeviceFilelistMainwin,mMainBA,mLoginHandler,isCut);
			cww.Open_Menu_PopWin();
		}
	}
	/**登陆弹窗的断开连接的关闭弹窗*/
	public void CloseCutWifiWin(){
		if (cww != null) {
			cww.Close_Menu_PopWin();
			cww = null;
		}
	} 
	/**
	 * 显示进度条弹窗
	 */
	public void ShowProgressWin(int flagInto) {
		if (pwin == null) {
			// flagInto only takes effect when the window is created; while pwin is open, a new
			// flag is ignored.
			pwin = new ProgressWin(mContext, mRelativeLayout,flagInto);
			pwin.Open_Menu_PopWin();
		}
	}
	
	public void CloseProgressWin(){
		if (pwin != null) {
			pwin.Close_Menu_PopWin();
			pwin = null;
		}
	}
	
	/**
	 * 显示Wifi设置窗口
	 */
	public void ShowWifiSettingWin(View mView) {
		if (wsw == null) {
			wsw = new WifiSettingWin(mContext, mRelativeLayout,mView);
			wsw.Open_Menu_PopWin();
		}
	}
	
	public void CloseWifiSettingWin(){
		if (wsw != null) {
			wsw.Close_Menu_PopWin();
			wsw = null;
		}
	}
	
	/**显示文件保存的地址路径*/
	public void ShowSelectSavePathWin(Handler handler , List<DownUpBean> dublist 
				,MainHandleLogicImpl currHandleLogic) {
		// This builds a new window on every call and overwrites ssp, unlike the guarded Show
		// methods.
		ssp = new SelectSavePathWin(mContext, mRelativeLayout,handler,dublist,currHandleLogic);
		ssp.Open_Menu_PopWin();
	}
	
	public void CloseSelectSavePathWin(){
		if (ssp != null) {
			ssp.Close_Menu_PopWin();
			ssp = null;
		}
	}
	
	/**
	 * 显示上传下载窗口
	 */
	public void ShowDownUpLoadWin() {
		// Also rebuilt on every call, whatever downUpLoadWin held before.
		downUpLoadWin = new DownUpLoadWin(mContext, mRelativeLayout,mHandler);
		downUpLoadWin.Open_Menu_PopWin(); 
	}
	
	public void CloseDownUpLoadWin(){
		if (downUpLoadWin != null) {
			downUpLoadWin.Close_Menu_PopWin();
			downUpLoadWin = null;
		}
	}
	
	/**
	 * 显示更多菜单弹窗
	 */
	public void ShowMorePopWin(View mView) {
		// Also rebuilt on every call, and gets the anchor view for placement.
		mpw = new MorePopWin2(mContext, mRelativeLayout,mView);
		mpw.Open_Menu_PopWin();
	}
	
	/**
	 * 关闭更多菜单弹窗
	 */
	public void CloseMorePopWin() {
		if (mpw != null) {
			mpw.Close_Menu_PopWin();
			mpw = null;
		}
	}
	
	public void ShowShowInfoWin(String isDelete) {
		if (siw == null) {
			siw = new ShowInfoWin(mContext, mRelativeLayout,mHandler,isDelete); 
			siw.Open_Menu_PopWin();
		}
	}
	public void CloseShowInfoWin() { 
		if (siw != null) {
			siw.Close_Menu_PopWin();
			siw = null;
		}
	}
	
	/**
	 * 显示下載到本地詢問相關信息
	 * 
	 */
	public void ShowDownloadFileWin(Handler handler , String currPath) {
		if (dfilew == null) {
			dfilew = new DownloadFileWin(mContext, mRelativeLayout ,handler,currPath);
			dfilew.Open_Menu_PopWin();
		}
	} 
	public void CloseDownloadFileWin() { 
		if (dfilew != null) {
			dfilew.Close_Menu_PopWin();
			dfilew = null;
		}
	}
	
	/**
	 * 显示关于弹窗
	 */
	public void ShowAboutPopWin() {
		apw = null ;
		if (apw == null) {
			apw = new AboutPopWin(mContext, mRelativeLayout);
			apw.Open_Menu_PopWin();
		}
	}
	/**
	 * 关闭关于弹窗
	 */
	public void CloseAboutPopWin(){
		if (apw != null) {
			apw.Close_Menu_PopWin();
			apw = null;
		}
	}
	
	/**
	 * 显示进度条窗口
	 */
	public void ShowProgressDialog() {
		if (pdialog == null) {
			// A dialog rather than a popup, so it uses show and dismiss and the wdDialog style.
			pdialog = new ProgressDialog(mContext,R.style.wdDialog);
			pdialog.show();
		}
	}
	/**
	 * 关闭进度条窗口
	 */
	public void CloseProgressDialog(){
		if (pdialog != null) {
			pdialog.dismiss();
			pdialog = null ;
		}
	}
	/**
	 * 显示点击文件或者文件夹时候选择读取文件和导出文件
	 */
	public void ShowSelectInOrExWin() {			
		// The instance is reused while it exists, but Open_Menu_PopWin runs on every call, even if
		// the window is already open.
		if (selectInOrExWin == null) {
			selectInOrExWin = new SelectInOrExWin(mContext, mRelativeLayout , mHandler);
		}
		selectInOrExWin.Open_Menu_PopWin(); 
	}
	
	public void CloseSelectInOrExWin(){
		if (selectInOrExWin != null) {
			selectInOrExWin.Close_Menu_PopWin();
			selectInOrExWin = null ;
		}
	}
	
	/**
	 * 除了将更多弹窗过滤*/
	public boolean closePop(Object obj) {
		// Closes each of the four floating windows unless obj is of that window's type, and
		// returns true if any was closed. For example, passing the ssp instance closes the menu,
		// the upload/download window and the info window but keeps ssp.
		boolean isClose = false ;
		if(!(obj instanceof MorePopWin)){
			
			if(mpw != null){  
				mpw.Close_Menu_PopWin(); 
				mpw = null;
				isClose = true ;
			}
			
		} 
		if(!(obj instanceof SelectSavePathWin)){ 
			if(ssp!=null){
				ssp.Close_Menu_PopWin(); 
				ssp = null ;
				isClose = true ;
			} 
		}
		if(!(obj instanceof DownUpLoadWin)){ 
			if(downUpLoadWin!=null){
				downUpLoadWin.Close_Menu_PopWin(); 
				downUpLoadWin = null ;
				isClose = true ;
			} 
		}
		if(!(obj instanceof ShowInfoWin)){ 
			if(siw!=null){
				siw.Close_Menu_PopWin(); 
				siw = null ; 
				isClose = true ;
			} 
		}
		return isClose;
	}
	
	/**
	 * 关闭背后的弹窗*/
	public boolean closePop(){
		// Closes the same four windows plus the about window, and returns true if anything was
		// closed. The login, cut-wifi, progress, wifi-setting and download-file windows are left
		// as they are.
		boolean isClose = false ;
		
			
			if(mpw != null){  
				mpw.Close_Menu_PopWin(); 
				mpw = null;
				isClose = true ;
			}
			
 
			if(ssp!=null){
				ssp.Close_Menu_PopWin(); 
				ssp = null ;
				isClose = true ;
			} 
 
			if(downUpLoadWin!=null){
				downUpLoadWin.Close_Menu_PopWin(); 
				downUpLoadWin = null ;
				isClose = true ;
			}

 
			if(siw!=null){
				siw.Close_Menu_PopWin(); 
				siw = null ; 
				isClose = true ;
			} 

			if(apw!=null){
				apw.Close_Menu_PopWin(); 
				apw = null ; 
				isClose = true;
			}
		return isClose;
	}
	
	/**
	 * 查看是否有弹窗存在*
	 */
	public boolean isHaveOpenWin() {
		boolean isOPen = false ;
		// Checks only the four floating windows; an open about window does not count here.
		if(mpw != null || ssp!= null  || siw  != null || downUpLoadWin != null){
				isOPen = true ;
		} 
		return isOPen;
	}
	
	/**
	 * wifi设置弹窗存在*
	 */
	public boolean isIPSettingOpen() {
		boolean isOPen = false ;
		if(wsw != null ){
			isOPen = true ;
		}
		return isOPen;
	}
	
	public boolean isDownladfile() {
		boolean isOPen = false ;
		if(dfilew != null ){
			isOPen = true ;
		}
		return isOPen;
	}
	/**
	 * 保存路径选择选择*
	 */
	public boolean isSelectShow() {
		boolean isOPen = false ;
		// Whenever the save-path popup exists, this also resets the shared drag position to 0,0,
		// even if the popup is not showing. It returns true only when the popup is showing.
		if(ssp!=null && ssp.getSelectSavePath_Win()!=null){  
			DragPopWin.mDragTransferlocation[0] = 0;
			DragPopWin.mDragTransferlocation[1] = 0; 
			if(ssp.getSelectSavePath_Win().isShowing()){
				isOPen = true ;
			}
		} 
		return isOPen;
	}
	/**
	 * 显示刪除相关弹窗存在*
	 */
	public boolean isDeleteShow() {
		boolean isOPen = false ;
		// Same pattern for the info window: it resets the shared delete-drag position and reports
		// true only while the popup is showing.
		if(siw!=null && siw.getmPopupWindow()!=null){  
			DragPopWin.mDragDeleteLocation[0] = 0;
			DragPopWin.mDragDeleteLocation[1] = 0; 
			if(siw.getmPopupWindow().isShowing()){
				isOPen = true ;
			}
		} 
		return isOPen;
	}
	
	public ProgressDialog getPdialog() {
		return pdialog;
	}
	public void setPdialog(ProgressDialog pdialog) {
		this.pdialog = pdialog;
	}
	public LoginPopWin getLpw() {
		return lpw;
	}
	public void setLpw(LoginPopWin lpw) {
		this.lpw = lpw;
	}
	public MoreDevcieLoginPopWin getMdlp() {
		return mdlp;
	}
	public void setMdlp(MoreDevcieLoginPopWin mdlp) {
		this.mdlp = mdlp;
	}
	public CutWifiWin getCww() {
		return cww;
	}
	public void setCww(CutWifiWin cww) {
		this.cww = cww;
	}
	/**
	 * @return the wSettingUI
	 */
	public WifiSettingUI getwSettingUI() {
		return wSettingUI;
	}
	/**
	 * @param wSettingUI the wSettingUI to set
	 */
	public void setwSettingUI(WifiSettingUI wSettingUI) {
		this.wSettingUI = wSettingUI;
	}
}
