/*
 * Checks that the application class is App, that the launcher intent names the splash, and that
 * the splash opens home with exactly two tabs, "Movies" and "Studio". The splash's launch of home
 * happens only after network answers reach the main looper, so the test waits for it before
 * building home.
 */
package com.free.movie;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.free.movie.myactivity.HomeActivity;
import com.free.movie.myactivity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hd.movies.free.online.watch.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest extends StandIn {

    @Test
    public void appAndLauncherReachHomeWithBothTabs() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Intent launch = App.context.getPackageManager().getLaunchIntentForPackage(App.context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // peek leaves the intent queued, so the get call below still returns it.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        TabLayout tabs = activity.findViewById(R.id.hw);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Movies", tabs.getTabAt(0).getText().toString());
        assertEquals("Studio", tabs.getTabAt(1).getText().toString());
    }
}
