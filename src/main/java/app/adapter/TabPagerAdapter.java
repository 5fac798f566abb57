/*
 * Backs a ViewPager with fragments and tab titles kept in two parallel lists; addFragment appends
 * to both together, so index i gives a page and its title.
 */
package app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class TabPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);

    }

    @Override
    public final Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }


    /**
     * Callers that add pages after the adapter is attached must call notifyDataSetChanged
     * themselves.
     */
    public final void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * Returns the default, POSITION_UNCHANGED, so existing pages are kept when the data changes.
     */
    @Override
    public final int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }
}
