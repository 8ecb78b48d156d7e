/*
 * Pager adapter that reads the fragment list it is given directly, keeping the caller's list
 * reference rather than a copy.
 */
package com.SelvoTro.HomePage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of the home page disk pager, one MoreFragment per disk; the list can be replaced.
 */
public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {

	private List<? extends Fragment> mFragments;

	public MyFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	public void setFragmentList(List<? extends Fragment> fragments) {
		mFragments = fragments;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	/** Pages are rebuilt whenever the list changes. */
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and recreate every page after notifyDataSetChanged,
		// so a replaced list always shows.
		return POSITION_NONE;
	}
}
