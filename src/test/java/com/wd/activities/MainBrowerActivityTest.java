/*
 * Builds a folder tree under DEVICE_ROOT/sda1/g2 and walks it in the browser: folders, back, a
 * two-page folder, the name filter, the view switch, a thumbnail and home. The helpers all read
 * the list of the static MainBrowerActivity.mCurrHandleLogic. open taps a row through itemHandle.
 * waitListed polls until the folder has finished loading and holds a given name, and later steps
 * rely on that.
 */
package com.wd.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.wd.bean.FileinfoBean;
import com.wd.logic.DeviceHandleLogicImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import midatro.wd.activities.R;

/** G2: the browser's device side: folders, back, paging, search, list/grid, thumbnails. */
@RunWith(RobolectricTestRunner.class)
public class MainBrowerActivityTest {
	@After
	public void tearDown() {
		LegacyTestSupport.reset();
	}

	/**
	 * Reads the current listing in its shown order; a search filter applies to it, as the filter
	 * check below shows.
	 */
	static List<String> names() {
		List<String> names = new ArrayList<String>();
		for (FileinfoBean f : MainBrowerActivity.mCurrHandleLogic.getFileInfoList()) {
			names.add(f.getmFName());
		}
		return names;
	}

	/**
	 * Returns the first entry whose name matches exactly. On a miss it fails with the whole
	 * listing in the message, so a broken step shows what was there instead.
	 */
	static FileinfoBean item(String name) {
		for (FileinfoBean f : MainBrowerActivity.mCurrHandleLogic.getFileInfoList()) {
			if (f.getmFName().equals(name)) {
				return f;
			}
		}
		throw new AssertionError(name + " not in " + names());
	}

	/** Taps a row as the list does and waits until the listing holds want. */
	static void open(MainBrowerActivity main, String name, final String want) throws Exception {
		// Calls the row handler directly rather than clicking a list view, so it does not depend
		// on which rows are laid out.
		main.itemHandle(item(name));
		waitListed(want);
	}

	static void waitListed(final String want) throws Exception {
		LegacyTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Requires loading to have ended as well as the name to be present, so the test
				// never acts on a listing that is still being filled.
				return !MainBrowerActivity.mCurrHandleLogic.isIntoingDir() && names().contains(want);
			}
		});
	}

	@Test
	public void browseTheDeviceFolders() throws Exception {
		File dir = new File(LegacyTestSupport.DEVICE_ROOT, "sda1/g2");
		// A real 64 x 48 JPEG, so the device has a picture it can make a thumbnail from.
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		new File(dir, "Photos").mkdirs();
		ImageIO.write(img, "jpg", new File(dir, "Photos/a.jpg"));
		LegacyTestSupport.writeFile(new File(dir, "song one.mp3"), new byte[10]);
		for (int i = 0; i < 205; i++) {
			// %03d gives f000.txt to f204.txt, 205 files in the "many" folder.
			LegacyTestSupport.writeFile(new File(dir, String.format("many/f%03d.txt", i)), new byte[1]);
		}

		final MainBrowerActivity main = LegacyTestSupport.startBrowser();
		assertTrue(MainBrowerActivity.mCurrHandleLogic instanceof DeviceHandleLogicImpl);
		// Each open waits for a name inside the folder it enters: "g2" inside sda1, then "song
		// one.mp3" inside g2.
		open(main, "sda1", "g2");
		open(main, "g2", "song one.mp3");
		assertTrue(names().containsAll(java.util.Arrays.asList("Photos", "many")));

		// a folder of 205 entries comes in two pages
		open(main, "many", "f000.txt");
		// open returns once f000.txt is listed, which the first page alone satisfies. Waiting for
		// all 205 names shows that the second page has been added to the same list.
		LegacyTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return names().size() == 205;
			}
		});
		// Back leaves "many" and relists g2, so waitListed waits for a g2 entry.
		main.findViewById(R.id.top_back_bt).performClick();
		waitListed("song one.mp3");

		// the search row filters by name
		((EditText) main.findViewById(R.id.menu_search_et)).setText("SONG");
		assertEquals(java.util.Collections.singletonList("song one.mp3"), names());
		((EditText) main.findViewById(R.id.menu_search_et)).setText("");
		// With the filter cleared, g2's three entries return: Photos, many and song one.mp3.
		assertEquals(3, names().size());

		// grid <-> list
		main.findViewById(R.id.top_listorthumbnail_bt).performClick();
		assertTrue(main.findViewById(R.id.top_listorthumbnail_bt).isSelected());
		assertFalse(MainBrowerActivity.mCurrHandleLogic.isThumbShow());

		// a picture gets the device's thumbnail
		open(main, "Photos", "a.jpg");
		// The thumbnail request is made on the logic directly; the wait below then polls the
		// entry, not the view.
		MainBrowerActivity.mCurrHandleLogic.setThumbFrist(true);
		MainBrowerActivity.mCurrHandleLogic.getNeedGenerateThumeItem(0, 1, 1);
		LegacyTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				String thumb = item("a.jpg").getmFThumbPath();
				// An empty path means no thumbnail yet; a path to a file with content means the
				// device's thumbnail was downloaded.
				return !thumb.equals("") && new File(thumb).length() > 0;
			}
		});

		// home goes back to the shares
		main.findViewById(R.id.top_home_bt).performClick();
		// Home relists the top level, where the share sda1 appears.
		waitListed("sda1");
	}
}
