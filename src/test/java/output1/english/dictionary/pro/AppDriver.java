package output1.english.dictionary.pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** Drives the app the way a user does: from the launcher through its own screens. */
final class AppDriver {

    private AppDriver() {
    }

    /** MainActivity started on its own, as the app's screens restart it once the database is prepared. */
    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static Activity start(final Intent intent) throws Exception {
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** Waits up to timeout ms for the activity to start another one, then starts it. */
    static Activity next(final Activity from, final long timeout) throws Exception {
        final Intent[] started = new Intent[1];
        idleUntil(timeout, () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return start(started[0]);
    }

    /** Runs the main looper until the condition holds, for work that other threads hand back. */
    static void idleUntil(final long timeout, final Callable<Boolean> condition) throws Exception {
        final long end = System.currentTimeMillis() + timeout;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static long idOf(final String word) {
        return MainActivity.database.searchEntries(word).get(0).getId();
    }

    /** Opens a detail screen with the extras the search screens send. */
    static Activity detail(final Class<? extends Activity> screen, final String word, final int who)
            throws Exception {
        return start(new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("ID", idOf(word)).putExtra("KEY", word).putExtra("FAVORITE", 0).putExtra("WHO", who));
    }

    /**
     * Taps the screen's mic offline, where it only toasts, then online, where the recogniser's
     * phrases come back to the screen in a dialog; picks the last phrase.
     */
    static void voiceSearch(final MainActivity main, final String offlineToast, final String... phrases) {
        final ConnectivityManager connectivity =
                (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.findViewById(R.id.btn_mic).performClick();
        assertEquals(offlineToast, ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivityForResult());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        main.findViewById(R.id.btn_mic).performClick();
        final Intent recognise = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognise.getAction());
        shadowOf(main).receiveResult(recognise, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(phrases))));
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        assertEquals(phrases.length, list.getAdapter().getCount());
        list.performItemClick(null, phrases.length - 1, phrases.length - 1);
    }

    /** Picks a drawer item, as the NavigationView hands it on. */
    static void pick(final MainActivity main, final int item) {
        final NavigationView navigation = main.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row that shows the text, as the list's own adapter makes it. */
    static View row(final ListView list, final String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            final View row = list.getAdapter().getView(i, null, list);
            if (text.equals(((TextView) row.findViewById(R.id.tv_word)).getText().toString())) {
                row.setTag(R.id.tv_word, i);
                return row;
            }
        }
        throw new AssertionError(text + " is not listed");
    }

    /** Taps the row that shows the text, as a user taps a list row. */
    static void tapRow(final ListView list, final String text) {
        final View row = row(list, text);
        final int position = (Integer) row.getTag(R.id.tv_word);
        list.performItemClick(row, position, position);
    }
}
