// Stand-in for the support library's FragmentStatePagerAdapter: one fragment a page, added to and
// removed from the pager through the framework's fragment manager.
package android.support.v4.app;

import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public abstract class FragmentStatePagerAdapter {
    private final FragmentManager fragmentManager;
    private final Map<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();

    public FragmentStatePagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract int getCount();

    public abstract Fragment getItem(int position);

    /**
     * Returns the live fragment of the page; else the one the fragment manager restored after the
     * activity was recreated; else a new one from getItem, added to the container.
     */
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            String tag = "page:" + container.getId() + ":" + position;
            fragment = (Fragment) fragmentManager.manager.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = getItem(position);
                fragmentManager.manager.beginTransaction().add(container.getId(), fragment, tag)
                        .commitNowAllowingStateLoss();
            }
            fragments.put(position, fragment);
        }
        return fragment;
    }

    /**
     * The support adapter saves a removed fragment's state for reuse; this stub drops it.
     */
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        fragmentManager.manager.beginTransaction().remove((Fragment) object).commitNowAllowingStateLoss();
    }
}
