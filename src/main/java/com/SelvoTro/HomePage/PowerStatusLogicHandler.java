/*
 * Polls a connected device for its battery state through the JNI communication module and reports
 * the results to the owner's Handler. sendGetPowerStatus issues task 192 with the registered
 * device's IP; the IRecallHandle callbacks then post result, warning and refresh messages and
 * queue the next poll with a delay that shrinks as the charge level falls. powerLevel is the state
 * shared between the callbacks and getPowerLevel.
 */
package com.SelvoTro.HomePage;

import android.os.Handler;
import android.os.Message;

import com.wd.jnibean.receivestruct.receivesystemstruct.BatteryInfo;
import com.wd.jnibean.sendstruct.sendsystemstruct.GetBatteryInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.ErrorInfo;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;
import valsadex.UILogicHandleRelated.HomePage.PowerStatusSave;

public class PowerStatusLogicHandler implements IRecallHandle
{
	// 定义常量的区域
	public static final int HANDLER_MESSAGE_REFRESH_POWER_STATUS = 0X136;
	public static final int HANDLER_MESSAGE_GET_POWER_STATUS = 0X138;
	public static final int HANDLER_MESSAGE_NOTIFY_DEVICE_LOW_POWER = 0X139;
	public static final int HANDLER_MESSAGE_TEMP_HIGH = 0X13a;// 高温提示消息
	public static final int HANDLER_MESSAGE_TEMP_LOW = 0X13b;// 电量低提示消息
	public static final int HANDLER_MESSAGE_CHARGE = 0X13c;// 充电提示消息

	public static final int CMD_RESULT_BATTERY_SUCCESS = 0x13d;
	public static final int CMD_RESULT_BATTERY_FAIL = 0x13e;
	
	/**
	 * In milliseconds these are 1,800,000, 600,000 and 180,000 (three minutes); the error retry
	 * waits 2000.
	 */
	public static final int GET_POWER_STATUS_DELAY_THIRTY_MINUTES = 1 * 60 * 1000 * 30;
	public static final int GET_POWER_STATUS_DELAY_TEN_MINUTES = 1 * 60 * 1000 * 10;
	public static final int GET_POWER_STATUS_DELAY_TWO_MINUTES = 1 * 60 * 1000 * 3;
	public static final int GET_POWER_STATUS_ERROR_DELAY = 2000;
	// 内容变量区
	private Handler mCmdHandler = null;
	
	/**
	 * Holds -1 until the first successful reply, 0 after setPowerDisconnect or a reading outside 1
	 * to 100, and 3 to 7 otherwise.
	 */
	private int powerLevel = -1;
	private boolean isCharge = false;
	public PowerStatusLogicHandler(Handler handler)
	{
		this.mCmdHandler = handler;
	}

	public void sendGetPowerStatus()
	{
		// Drops any queued delayed poll so that the request sent now is the only one outstanding;
		// needs the registration singleton to hold device info with an IP.
		mCmdHandler.removeMessages(HANDLER_MESSAGE_GET_POWER_STATUS);
		GetBatteryInfo mGetBatteryInfo = new GetBatteryInfo(RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP());
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 192, 0, mGetBatteryInfo);
	}

	/**
	 * Buckets a percentage into levels, with upper bounds inclusive: 91-100 gives 7, 71-90 gives
	 * 6, 51-70 gives 5, 31-50 gives 4 and 1-30 gives 3, while 0, negative values and values over
	 * 100 give 0. Example: 85 falls in the 71-90 band, so the level is 6.
	 */
	public int calcPowerLevel(int status)
	{
		int level = 0;
		// 当前电量在90以上
		if ((status <= 100) && (status > 90))
		{
			level = 7;
		}
		else if ((status <= 90) && (status > 70))
		{
			level = 6;
		}
		else if ((status <= 70) && (status > 50))
		{
			level = 5;
		}
		else if ((status <= 50) && (status > 30))
		{
			level = 4;
		}
		else if ((status <= 30) && (status > 0))
		{
			level = 3;
		}
		return level;
	}

	public int getPowerLevel()
	{
		return powerLevel;
	}

	public void setPowerDisconnect()
	{
		powerLevel = 0;
	}

	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive)
	{
		// Replies for any other task type are ignored.
		if (tasksend.getTaskSendInfo().getTaskTypeID() == 192)
		{
			BatteryInfo mBatteryInfo = (BatteryInfo) taskreceive.getReceiveData();
			int power_status;
			// 返回的电量信息为空时按0处理
			if (mBatteryInfo.getmBattery()==null)
			{
				power_status=0;
			}else {
				// Integer.parseInt throws NumberFormatException for a non-numeric battery string,
				// which leaves the callback before anything is saved or posted.
				power_status =Integer.parseInt(mBatteryInfo.getmBattery());
			}
			PowerStatusSave.getInstance().setPowerStatus(power_status);
			PowerStatusSave.getInstance().setCharge(mBatteryInfo.ismCharge());
			// The raw percentage travels in arg1 of the success message, separate from the
			// bucketed level.
			Message msg=mCmdHandler.obtainMessage();
			msg.arg1=power_status;
			msg.what=CMD_RESULT_BATTERY_SUCCESS;
			msg.sendToTarget();
			
			boolean mTempeB = mBatteryInfo.ismTempeB();
			boolean mLshutdown = mBatteryInfo.isLshutdown();
			if (mTempeB)
			{
				sendMessage(HANDLER_MESSAGE_TEMP_HIGH);
			}
			if (mLshutdown)
			{
				sendMessage(HANDLER_MESSAGE_TEMP_LOW);
			}
			// Example: 85 percent gives level 6 and the next poll 30 minutes out; 40 gives level 4
			// and 10 minutes; 20 gives level 3 and the three-minute delay; level 0 queues nothing,
			// so polling stops until sendGetPowerStatus is called again.
			powerLevel = calcPowerLevel(power_status);
			sendMessage(HANDLER_MESSAGE_REFRESH_POWER_STATUS);
			if (powerLevel == 6 || powerLevel == 7)
			{
				sendGetPowerStatusDelay(GET_POWER_STATUS_DELAY_THIRTY_MINUTES);
			}
			else if (powerLevel == 5 || powerLevel == 4)
			{
				sendGetPowerStatusDelay(GET_POWER_STATUS_DELAY_TEN_MINUTES);
			}
			else if (powerLevel == 3)
			{
				sendGetPowerStatusDelay(GET_POWER_STATUS_DELAY_TWO_MINUTES);
			}
		}
	}

	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive)
	{
		// The failure message is posted for every task type, before the type check.
		Message msg=mCmdHandler.obtainMessage();
		msg.what=CMD_RESULT_BATTERY_FAIL;
		msg.sendToTarget();
		
		if (tasksend.getTaskSendInfo().getTaskTypeID() == 192)
		{
			// Retries after two seconds unless the error is one of the two listed codes or battery
			// status is switched off, in which case polling stops.
			if (taskreceive.getErrorinfo().getErrCode()!= ErrorInfo.ERROR_CODE_NO_USERNAME_LOGIN && taskreceive.getErrorinfo().getErrCode()!= ErrorInfo.IDC_STRING_DEVICE_ERROR_20101602
					&& FunctionSwitch.support_get_battery_status)
			{
				sendGetPowerStatusDelay(GET_POWER_STATUS_ERROR_DELAY);
			}
		}
	}
	public boolean isCharge()
	{
		return isCharge;
	}

	public void setCharge(boolean isCharge)
	{
		this.isCharge = isCharge;
	}

	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive)
	{
		// Exceptions are handled exactly like errors, including the failure message and the retry.
		recallHandleError(tasksend, taskreceive);
	}

	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive)
	{
	}

	// Function define area
	private void sendGetPowerStatusDelay(int delayMillis)
	{
		// Replacing any queued poll keeps at most one delayed request pending.
		mCmdHandler.removeMessages(HANDLER_MESSAGE_GET_POWER_STATUS);
		mCmdHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_GET_POWER_STATUS, delayMillis);
	}

	private void sendNoftiyLowPower()
	{
		mCmdHandler.removeMessages(HANDLER_MESSAGE_NOTIFY_DEVICE_LOW_POWER);
		mCmdHandler.sendEmptyMessage(HANDLER_MESSAGE_NOTIFY_DEVICE_LOW_POWER);
	}

	private void sendMessage(int msg)
	{
		// Removing before sending merges repeated notices, so at most one of each kind waits in
		// the queue.
		mCmdHandler.removeMessages(msg);
		mCmdHandler.sendEmptyMessage(msg);
	}
}
