/*
 * Three callbacks, one for each outcome of CleanCacheHandler's sizing and cleaning runs.
 */
package com.SelvoTro.setting.model;

/**
 * Results of CleanCacheHandler (may arrive on a worker thread).
 */
public interface ICleanViewRecall {

	void getFileSizeSuccess(String fileSizeStr);

	void deleteFileSizeSuccess();

	/** 3 = cleaning failed. */
	void handlerStatus(int status);
}
