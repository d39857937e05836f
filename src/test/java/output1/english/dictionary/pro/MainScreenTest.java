/*
 * Checks MainActivity's drawer and its menu items. Back toggles the drawer rather than finishing
 * the activity. Screen items swap the fragment in content_frame and set the action bar title,
 * while the other items start outside intents or finish the activity. Drawer slides are run to
 * their end by settle, which alternates looper time with drawing the window, and AppDriver.pick
 * idles the looper after each item.
 */
package output1.english.dictionary.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.widget.PopupMenu;

import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import output1.english.dictionary.pro.fragment.FavoriteFragment;
import output1.english.dictionary.pro.fragment.HistoryFragment;

/** Jobs 2 and 3: the main screen, its drawer and the drawer's items. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** Lets the drawer's slide run to its end: it advances as the window is drawn. */
    private static void settle(final MainActivity main) {
        // The bitmap canvas only gives draw a target; nothing drawn on it is checked.
        final Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // Three rounds of 500 ms give 1.5 s of looper time, with a draw after each round because
        // the drawer's slide advances as it is drawn.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            main.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void backTogglesTheDrawerAndTheOptionsMenuInflates() {
        final MainActivity main = AppDriver.main();
        final DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // Back with the drawer closed opens it, and a second Back closes it, leaving the activity
        // running.
        main.onBackPressed();
        settle(main);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        main.onBackPressed();
        settle(main);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(main.isFinishing());
        // A PopupMenu supplies an empty Menu to inflate into; true means the options menu is to be
        // shown.
        assertTrue(main.onCreateOptionsMenu(new PopupMenu(main, drawer).getMenu()));
    }

    @Test
    public void screenItemsReplaceTheContentAndSetTheTitle() {
        final MainActivity main = AppDriver.main();
        AppDriver.pick(main, R.id.nav_favourite);
        assertEquals("Favourite", main.getSupportActionBar().getTitle());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FavoriteFragment);
        AppDriver.pick(main, R.id.nav_history);
        assertEquals("History", main.getSupportActionBar().getTitle());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HistoryFragment);
        AppDriver.pick(main, R.id.nav_home);
        assertEquals("Dictionary", main.getSupportActionBar().getTitle());
    }

    @Test
    public void outsideItemsStartTheirIntentsAndExitFinishes() {
        final MainActivity main = AppDriver.main();
        // nav_more opens ACTION_VIEW on the address held in R.string.more.
        AppDriver.pick(main, R.id.nav_more);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(main.getString(R.string.more), started.getDataString());

        // Robolectric starts intents without checking for a handler by default, so the market
        // intent itself is recorded here.
        AppDriver.pick(main, R.id.nav_like);
        assertEquals("market://details?id=output1.english.dictionary.pro",
                shadowOf(main).getNextStartedActivity().getDataString());

        AppDriver.pick(main, R.id.nav_share);
        started = shadowOf(main).getNextStartedActivity();
        // Share is wrapped in a chooser, and the plain-text send intent travels inside it as
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        final Intent share = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("English Dictionary"));

        // Outside items leave the title as it was, while exit finishes the activity.
        assertEquals("Dictionary", main.getSupportActionBar().getTitle());
        AppDriver.pick(main, R.id.nav_exit);
        assertTrue(main.isFinishing());
    }

    @Test
    public void rateFallsBackToTheStorePageWhenNoAppHandlesTheMarket() {
        final MainActivity main = AppDriver.main();
        // With activity checking on, starting an intent that no activity resolves throws, so the
        // market intent fails and the test expects the store page to be opened over http in its
        // place.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        final IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        // A fake browser that handles http VIEW gives that store-page fallback an activity to
        // resolve to.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(new ComponentName("browser", "Browser"));
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(new ComponentName("browser", "Browser"), web);
        AppDriver.pick(main, R.id.nav_like);
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=output1.english.dictionary.pro"),
                shadowOf(main).getNextStartedActivity().getData());
    }
}
