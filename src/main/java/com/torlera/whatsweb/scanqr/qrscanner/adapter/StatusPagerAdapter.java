package com.torlera.whatsweb.scanqr.qrscanner.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torlera.whatsweb.scanqr.qrscanner.Fragments.SavedStatusFragment;
import com.torlera.whatsweb.scanqr.qrscanner.Fragments.StatusSaverFragment;

/**
 * The two status tabs: current statuses, then saved ones. The one-argument constructor keeps the
 * setUserVisibleHint calls SavedStatusFragment loads on.
 */
public class StatusPagerAdapter extends FragmentPagerAdapter {

    public StatusPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new StatusSaverFragment();
        }
        return new SavedStatusFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "Status" : "Saved";
    }
}
