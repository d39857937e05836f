package output1.english.dictionary.pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the app the way a user does: from the launcher through its own screens. */
final class AppDriver {

    private AppDriver() {
    }

    /** Starts the launcher activity named in the manifest and follows it to MainActivity. */
    static MainActivity launch() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        final Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.progressBar).getVisibility());
        return (MainActivity) next(splash, 5000);
    }

    /** Waits up to timeout ms for the activity to start another one, then starts it. */
    static Activity next(final Activity from, final long timeout) throws Exception {
        final long end = System.currentTimeMillis() + timeout;
        Intent started;
        while ((started = shadowOf(from).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("nothing was started by " + from);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started)
                .setup().get();
    }
}
