/*
 * Shows three tabs in a ViewPager bound to a TabLayout, with one new fragment per tab, and opens
 * on the tab given by param_tab. The TITLES array sets both the tab count and the tab titles, so
 * getItem, getCount and getPageTitle must stay in step with it.
 */
package com.ixlavan.mudown.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixlavan.mudown.databinding.ActivityDownloadListBinding;
import com.ixlavan.mudown.view.fragment.DownloadExportFragment;
import com.ixlavan.mudown.view.fragment.DownloadedFragment;
import com.ixlavan.mudown.view.fragment.DownloadingFragment;

/**
 * The download list: unfinished tasks, finished tasks and exported videos, one tab each. The
 * int extra param_tab picks the tab shown first (0, 1 or 2).
 */
public class DownloadListActivity extends UserAfkActivity {
    public static final String PARAM_TAB = "param_tab";
    /**
     * The order matches getItem: 0 unfinished, 1 finished, 2 exported. A fourth title without a
     * new branch in getItem would show another export tab.
     */
    private static final String[] TITLES = {"下载中", "已完成", "已导出"};

    private ActivityDownloadListBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDownloadListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT holds the off-screen tabs below the resumed state,
        // so only the visible list gets onResume.
        binding.downloadListViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new DownloadingFragment();
                } else if (position == 1) {
                    return new DownloadedFragment();
                }
                // Any position other than 0 or 1 lands here, which with three titles can only be
                // 2.
                return new DownloadExportFragment();
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        // setupWithViewPager builds the tabs from getPageTitle, so it has to run after the adapter
        // is set.
        binding.downloadListTabLayout.setupWithViewPager(binding.downloadListViewpager);
        // Smooth scroll is off so the screen opens directly on the tab. A missing extra gives tab
        // 0.
        binding.downloadListViewpager.setCurrentItem(getIntent().getIntExtra(PARAM_TAB, 0), false);
    }
}
