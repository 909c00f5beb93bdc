/*
 * Drives FirstActivity under Robolectric. It checks that the window has no title and that the
 * pager's adapter reports four pages. The enter button must be visible only on the last page, and
 * clicking it must start MapActivity and finish the guide. Pages are visited in order, so page
 * holds the last page's view when the loop ends.
 */
package com.pritetia.location.ui.first;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pritetia.location.R;
import com.pritetia.location.ui.map.MapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {
    @Test
    public void pagesThroughFourGuidePagesAndLastEntersMap() {
        FirstActivity a = Robolectric.buildActivity(FirstActivity.class, new Intent(RuntimeEnvironment.getApplication(), FirstActivity.class)).setup().get();
        assertTrue(a.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        ViewPager pager = a.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        View page = null;
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i);
            // Runs the main-looper work queued by setCurrentItem before the page's view is read.
            shadowOf(Looper.getMainLooper()).idle();
            page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
            // Only index 3, the last of the four pages, expects VISIBLE; indices 0 to 2 expect
            // GONE.
            assertEquals(i == 3 ? View.VISIBLE : View.GONE, page.findViewById(R.id.enter_button).getVisibility());
        }
        // At this point page is page 3's view, the only one whose button is visible.
        page.findViewById(R.id.enter_button).performClick();
        assertEquals(MapActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
