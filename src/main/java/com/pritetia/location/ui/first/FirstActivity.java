/*
 * Full-screen pager showing four PageFragment pages, created with the numbers 1 to 4 in that
 * order. The inner adapter reads the activity's fragments list, so that list must be filled before
 * initView attaches the adapter.
 */
package com.pritetia.location.ui.first;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pritetia.location.R;
import com.pritetia.location.base.MyBaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityFirstBinding;
import unnamed.PageFragment;

public class FirstActivity extends MyBaseActivity<ActivityFirstBinding, FirstViewModel> {
    private List<PageFragment> fragments=new ArrayList<>();
    private FirstPagerAdapter pagerAdapter;

    @Override
    public int getVariableId() {
        return 10;
    }

    @Override
    public int getLayoutId(Bundle bundle) {
        return R.layout.activity_first;
    }

    @Override
    public void initView() {
        fragments.add(PageFragment.newInstance(1));
        fragments.add(PageFragment.newInstance(2));
        fragments.add(PageFragment.newInstance(3));
        fragments.add(PageFragment.newInstance(4));
        pagerAdapter = new FirstPagerAdapter(getSupportFragmentManager());
        binding.viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void initWindow() {
        // requestWindowFeature only takes effect before the content view is set, so this hook has
        // to run before the layout is inflated. The flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    class FirstPagerAdapter extends FragmentPagerAdapter{

        public FirstPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The position indexes the list directly, so page 0 is the fragment created with 1.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
