/*
 * Feeds the check-in screen's ViewPager from two parallel lists, fragments and tab titles, which
 * are filled in order by addFragment.
 */
package br.com.dravotec.sgientrega.paginas.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the check-in screen, in the order they are added, each with its tab title.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * addFragment is the only writer and appends to both lists, so a position indexes the same
     * page in each.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titulos = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fragmentManager) {
        // With this behavior only the visible page reaches RESUMED; the other pages stop at
        // STARTED.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(Fragment fragment, String titulo) {
        fragments.add(fragment);
        titulos.add(titulo);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titulos.get(position);
    }
}
