package output1.english.dictionary.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

    /** Opens the card detail screen with the extras the search screens send. */
    static Activity detail(final String word) throws Exception {
        final long id = MainActivity.database.searchEntries(word).get(0).getTimestamp();
        return start(new Intent(RuntimeEnvironment.getApplication(), RecycleDilogDetail.class)
                .putExtra("ID", id).putExtra("KEY", word).putExtra("FAVORITE", 0).putExtra("WHO", 1));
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
