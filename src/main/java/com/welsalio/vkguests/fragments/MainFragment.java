/*
 * Hosts a four-tab pager whose pages are the guests, important friends, guests rating and online
 * monitor screens. onCreateView binds the tab strip and the pager, gives the pager a new adapter,
 * and links the tabs to it so their titles come from getPageTitle. The fragment instance is
 * retained across configuration changes, but a fresh adapter is made every time the view is
 * created.
 */
package com.welsalio.vkguests.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welsalio.vkguests.R;

public class MainFragment extends Fragment {

    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.container)
    ViewPager viewPager;

    Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes; its views are still rebuilt and
        // rebound in onCreateView.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Uses the activity's fragment manager for the pages. Because the adapter is new on each
        // view creation, its cached page fragments start out empty each time.
        viewPager.setAdapter(new SectionsPagerAdapter(getActivity().getSupportFragmentManager()));
        tabs.setupWithViewPager(viewPager);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Page instances are created lazily, one per tab, so repeated getItem calls for the same
         * position in this adapter return the same fragment.
         */
        GuestsFragment guestsFragment;
        ImportantFriendsFragment importantFriendsFragment;
        GuestsRatingFragment guestsRatingFragment;
        OnlineMonitorFragment onlineMonitorFragment;

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Positions 0 to 3 match the order of the titles in getPageTitle; any other position
            // gets a new GuestsFragment that is not cached.
            switch (position) {
                case 0:
                    if (guestsFragment == null)
                        guestsFragment = new GuestsFragment();
                    fragment = guestsFragment;
                    break;
                case 1:
                    if (importantFriendsFragment == null)
                        importantFriendsFragment = new ImportantFriendsFragment();
                    fragment = importantFriendsFragment;
                    break;
                case 2:
                    if (guestsRatingFragment == null)
                        guestsRatingFragment = new GuestsRatingFragment();
                    fragment = guestsRatingFragment;
                    break;
                case 3:
                    if (onlineMonitorFragment == null) {
                        onlineMonitorFragment = new OnlineMonitorFragment();
                    }
                    fragment = onlineMonitorFragment;
                    break;
                default:
                    fragment = new GuestsFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must agree with the cases in getItem and getPageTitle; the pager asks only for
            // positions below this count.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Stays null for positions outside 0 to 3, so those pages have no title.
            String title = null;
            switch (position) {
                case 0:
                    title = getContext().getResources().getString(R.string.guests);
                    break;
                case 1:
                    title = getContext().getResources().getString(R.string.important_friends);
                    break;
                case 2:
                    title = getContext().getResources().getString(R.string.guests_rating);
                    break;
                case 3:
                    title = getContext().getResources().getString(R.string.online_monitor);
                    break;
            }
            return title;
        }
    }

}
