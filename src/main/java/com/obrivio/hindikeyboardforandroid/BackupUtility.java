/*
 * Hosts a ViewPager with two pages that TabLayout turns into tabs: position 0 is a new export
 * fragment, position 1 a new import fragment, and the tab titles come from getPageTitle.
 */
package com.obrivio.hindikeyboardforandroid;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Shows the export and import pages of the backup utility as two tabs. The pager calls
 * setUserVisibleHint on the pages, which refresh themselves when shown.
 */
public class BackupUtility extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_utility);

        ViewPager vpBackupUtility = findViewById(R.id.vpBackupUtility);
        vpBackupUtility.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives the import page, and getCount keeps positions to
                // 0 and 1.
                return position == 0 ? new BackupUtilityExportFrgmnt() : new BackupUtilityImportFrgmnt();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles are read from string resources on each call, so they follow the current
                // locale.
                return getString(position == 0 ? R.string.bu_tab_export : R.string.bu_tab_import);
            }
        });
        TabLayout tabsBackupUtility = findViewById(R.id.tabsBackupUtility);
        // The adapter must be set first, because the tabs are built from its count and titles.
        tabsBackupUtility.setupWithViewPager(vpBackupUtility);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This follows super.onBackPressed so the backward animations replace the default ones.
        overridePendingTransition(R.animator.activity_enter_backward, R.animator.activity_exit_backward);
    }
}
