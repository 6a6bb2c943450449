/*
 * Checks PolicyActivity opened from the settings with type "normal": the confirm button is hidden,
 * the second tab's text opens ShowWebInfoActivity titled with the privacy policy, and cancel
 * finishes the screen.
 */
package com.dalnoto.iui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PolicyActivityTest {

    /** From the settings (type=normal) the texts are only shown; a text opens its full page. */
    @Test
    public void viewingShowsTheTextsAndTheirPages() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PolicyActivity.class).putExtra("type", "normal");
        PolicyActivity policy = StartApp.open(Robolectric.buildActivity(PolicyActivity.class, intent));
        assertEquals(View.GONE, policy.tv_ok.getVisibility());
        // Tab 1 makes tv_text open the page whose title is R.string.policy_privacy.
        policy.tabLayout.getTabAt(1).select();
        policy.tv_text.performClick();

        Intent page = shadowOf(policy).getNextStartedActivity();
        assertEquals(ShowWebInfoActivity.class.getName(), page.getComponent().getClassName());
        ShowWebInfoActivity web = StartApp.open(Robolectric.buildActivity(ShowWebInfoActivity.class, page));
        assertEquals(policy.getString(com.dalnoto.R.string.policy_privacy), web.mTitleView.getText().toString());

        // StartApp.closeAll then closes the screens this test opened.
        StartApp.click(policy.tv_cancel);
        assertTrue(policy.isFinishing());
        StartApp.closeAll();
    }
}
