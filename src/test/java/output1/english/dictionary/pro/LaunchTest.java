package output1.english.dictionary.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import output1.english.dictionary.pro.fragment.DictionaryFragment;

/** Job 1: the launcher activity prepares the database and hands on to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashPreparesDatabaseAndOpensDictionaryScreen() throws Exception {
        final android.content.Context context = RuntimeEnvironment.getApplication();
        final Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());

        final MainActivity main = AppDriver.launch();

        assertEquals("Dictionary", main.getSupportActionBar().getTitle());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof DictionaryFragment);
        assertEquals("abaca", MainActivity.database.searchEntries("abaca").get(0).getLabel());
    }
}
