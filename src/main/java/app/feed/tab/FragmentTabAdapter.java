/*
 * Pager adapter over a fragment list that can be replaced as a whole. update removes the old
 * fragments from the FragmentManager synchronously before swapping the list. getItemPosition then
 * reports every page as changed, so notifyDataSetChanged makes the pager rebuild all pages from
 * the new list.
 */
package app.feed.tab;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final FragmentManager fragmentManager;
    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
        fragments = new ArrayList<>();
    }

    /**
     * Old fragments must be removed and the removal run immediately. Otherwise
     * FragmentPagerAdapter finds an existing fragment under the same position tag and reuses it
     * instead of calling getItem for the new list. The new list is copied by addAll, so later
     * changes to the caller's list are not seen.
     */
    public void update(List<Fragment> fragments) {
        if ( this.fragments != null ) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for ( Fragment f : this.fragments )
                ft.remove ( f );
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions ( );
        }

        this.fragments.clear ( );

        this.fragments.addAll ( fragments );
        notifyDataSetChanged ( );
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE forces every page to be destroyed and recreated on each
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

}
