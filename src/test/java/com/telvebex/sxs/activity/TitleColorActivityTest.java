/*
 * Checks that the title background's alpha grows with how far the list has scrolled. The fade
 * distance is the first row's height minus the title bar's height. For example, a 300-pixel row
 * under a 100-pixel title gives 200, so a 60-pixel scroll gives alpha 0.3.
 */
package com.telvebex.sxs.activity;

import static org.junit.Assert.assertEquals;

import com.telvebex.sxs.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TitleColorActivityTest extends AppTest {

    @Test
    public void titleAlphaFollowsScrollDistance() {
        TitleColorActivity activity = launch(TitleColorActivity.class, null);
        // The activity fills the list with 20 rows.
        assertEquals(20, activity.mAdapter.getItemCount());
        int max = activity.manager.findViewByPosition(0).getHeight() - activity.titleLayout.getHeight();
        activity.recyclerView.scrollBy(0, 60);
        assertEquals(60f / max, activity.backGroundView.getAlpha(), 0.001f);
        assertEquals(max, activity.maxDistance);
    }
}
