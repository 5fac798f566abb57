package app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.l;

import java.util.ArrayList;
import java.util.List;

/**
 * fragments and titles are parallel lists. addFragment appends to both, so index i of each list
 * belongs together.
 */
public final class TabPagerAdapter extends l {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public TabPagerAdapter(android.support.v4.app.i fragmentManager) {
        super(fragmentManager);

    }

    @Override
    public final Fragment a(int position) {
        return fragments.get(position);
    }

    @Override
    public final int a() {
        return fragments.size();
    }


    public final void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public final CharSequence b(int position) {
        // Returns the title added together with the fragment at the same position.
        return titles.get(position);
    }

    @Override
    public final int a(Object object) {
        return super.a(object);
    }
}
