/*
 * The Application subclass stores itself in a static field at start, runs FunctionSwitch.setValue
 * once per process and prepares the shared ImageLoader. Prompt choices live in a private
 * SharedPreferences file. The shared-path list and the image options live only in memory and are
 * lost when the process ends.
 */
package valsadex.BasicHandleRelated.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;

/**
 * The app object: files shared into the app, the "don't prompt again" choice per firmware version,
 * image-loading options and the explorer's show/sort style.
 */
public class WDApplication extends Application {

	/** Explorer shows a list (1) or a grid (2); files sorted by name (0). */
	public static final int SHOW_STYLE_LIST = 1;
	public static final int SORT_STYLE_NAME = 0;

	private static final String PREFS = "WDApplication";
	/**
	 * The key is this prefix plus the version: version "2.1" is stored under "prompt_2.1", so each
	 * firmware version keeps its own flag.
	 */
	private static final String KEY_PROMPT = "prompt_";

	/**
	 * Null until onCreate runs; set there before anything else in onCreate.
	 */
	private static WDApplication sInstance;

	private final List<String> mSharePaths = new ArrayList<String>();
	private DisplayImageOptions mOptions;

	public static WDApplication getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		FunctionSwitch.setValue();
		// A second initialization is skipped, so a configuration set earlier stays in force.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
		mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).build();
	}

	/** Paths of files shared into the app, waiting to be uploaded to the device. */
	public List<String> getSharePaths() {
		// Returns the live list, not a copy; callers add and remove paths on it directly.
		return mSharePaths;
	}

	/** Whether the update prompt shows for this firmware version (until the user said "don't prompt"). */
	public boolean getPormit(String version) {
		// Defaults to true, so a version never seen before shows the prompt.
		return prefs().getBoolean(KEY_PROMPT + version, true);
	}

	public void setPormit(boolean prompt, String version) {
		// commit writes synchronously on the calling thread before returning.
		prefs().edit().putBoolean(KEY_PROMPT + version, prompt).commit();
	}

	public DisplayImageOptions getOptions() {
		return mOptions;
	}

	public void setOptions(DisplayImageOptions options) {
		mOptions = options;
	}

	/**
	 * Always returns SHOW_STYLE_LIST; no stored setting is read.
	 */
	public int getShowStyle() {
		return SHOW_STYLE_LIST;
	}

	/**
	 * Always returns SORT_STYLE_NAME; no stored setting is read.
	 */
	public int getSortStyle() {
		return SORT_STYLE_NAME;
	}

	public void showToast(String text, int duration) {
		Toast.makeText(this, text, duration).show();
	}

	public void showToast(int stringResId, int duration) {
		showToast(Strings.getString(stringResId, this), duration);
	}

	private SharedPreferences prefs() {
		return getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
