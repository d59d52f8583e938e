package unnamed;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Pager adapter whose pages are FragmentBase instances. Pages are removed when the pager drops
 * them, so an adapter set in place of another builds its pages anew from its own data.
 */
public abstract class FragmentPagerAdapterBase extends FragmentStatePagerAdapter {

    public FragmentPagerAdapterBase(FragmentManager fm) {
        super(fm);
    }

    @Override
    public abstract FragmentBase getItem(int position);
}
