package com.dalrevex.common.view;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * A FragmentStatePagerAdapter whose pages come from createFragment and that keeps the page shown
 * now.
 */
public abstract class FragmentStatePagerAdapterBase extends FragmentStatePagerAdapter {
    private Fragment primaryFragment;

    public FragmentStatePagerAdapterBase(FragmentManager fm) {
        super(fm);
    }

    public abstract Fragment createFragment(int position);

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        primaryFragment = (Fragment) object;
    }

    /**
     * The page shown now, or null before the pager has laid out.
     */
    public Fragment getPrimaryFragment() {
        return primaryFragment;
    }
}
