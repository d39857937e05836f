/*
 * Starts the app from its package launch intent and checks that the Splash screen shows a progress
 * bar and then hands on to MainActivity. AppDriver.next polls the main looper for up to 5 s until
 * Splash starts the next activity. The test then checks that Splash is finishing, that the
 * dictionary screen is in place, and that the prepared database answers a lookup.
 */
package output1.english.dictionary.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import output1.english.dictionary.pro.fragment.DictionaryFragment;

/** Job 1: the launcher activity prepares the database and hands on to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashPreparesTheDatabaseAndOpensTheDictionaryScreen() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
        final ActivityController<? extends Activity> splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        assertEquals(View.VISIBLE, splash.get().findViewById(R.id.progressBar).getVisibility());

        final long start = System.currentTimeMillis();
        final MainActivity main = (MainActivity) AppDriver.next(splash.get(), 5000);
        // The hand-off must take at least 2 s, counted from just before polling begins.
        assertTrue(System.currentTimeMillis() - start >= 2000);
        // Pausing drives Splash on in its lifecycle, after which it is expected to be finishing.
        splash.pause();
        assertTrue(splash.get().isFinishing());

        assertEquals("Dictionary", main.getSupportActionBar().getTitle());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof DictionaryFragment);
        // A lookup through MainActivity.database shows the prepared data can be read once
        // MainActivity is up.
        assertEquals("abaca", MainActivity.database.searchEntries("abaca").get(0).getLabel());
    }
}
