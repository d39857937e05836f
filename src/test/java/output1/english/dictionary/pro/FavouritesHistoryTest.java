/*
 * Exercises the Favourite and History screens reached through the drawer. They are seeded the way
 * a user would do it, by toggling the favourite on a detail screen or by tapping rows in legacy
 * search. The tests then check list counts, filtering, speech, the extras the rows send and the
 * database contents after each step. All of this state lives in the static MainActivity.database
 * and MainActivity.speech that every screen shares.
 */
package output1.english.dictionary.pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import output1.english.dictionary.pro.adapter.FavoriteWordAdapter;
import output1.english.dictionary.pro.fragment.LegacyDictionaryFragment;

/** Jobs 8, 9 and 10 on the Favourite and History screens. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesHistoryTest {

    /**
     * Reads the empty-list message, whose wording differs between the Favourite and History
     * screens.
     */
    private static String record(final MainActivity main) {
        return ((TextView) main.findViewById(R.id.textView_record)).getText().toString();
    }

    @Test
    public void favouritesListFilterUnfavouriteAndOpen() throws Exception {
        final MainActivity main = AppDriver.main();
        AppDriver.pick(main, R.id.nav_favourite);
        assertEquals("No records found", record(main));
        for (String word : new String[] {"dog", "cat"}) {
            // Each detail screen opens with WHO 1, and one click on its toggle makes the word a
            // favourite; the screen is left open.
            AppDriver.detail(RecycleDilogDetail.class, word, 1).findViewById(R.id.toggleButton_rate).performClick();
        }
        // Picking the item again replaces the fragment, which then reloads the two new favourites
        // from the database.
        AppDriver.pick(main, R.id.nav_favourite);
        final ListView list = main.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());

        final EditText search = main.findViewById(R.id.ed_search);
        // "ca" matches only cat, so the count drops from 2 to 1, and erase restores both.
        search.setText("ca");
        assertEquals(1, list.getAdapter().getCount());
        main.findViewById(R.id.btn_erase).performClick();
        assertEquals(2, list.getAdapter().getCount());

        final View cat = AppDriver.row(list, "cat");
        cat.findViewById(R.id.img_sound).performClick();
        assertEquals("cat", shadowOf(MainActivity.speech).getLastSpokenText());
        // Unfavouriting from the row removes cat from the list and from the database in the same
        // step.
        cat.findViewById(R.id.toggleButton_rate).performClick();
        assertEquals(1, list.getAdapter().getCount());
        ((FavoriteWordAdapter) list.getAdapter()).filter("");
        assertEquals("an unfavourited word stays out of the filter", 1, list.getAdapter().getCount());
        assertEquals(1, MainActivity.database.getFavorites().size());

        AppDriver.tapRow(list, "dog");
        final Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("dog", detail.getStringExtra("KEY"));
        // Rows opened from favourites send FAVORITE 1 and WHO 2.
        assertEquals(1, detail.getIntExtra("FAVORITE", -1));
        assertEquals(2, detail.getIntExtra("WHO", -1));
        // Opening the detail from favourites also records it in history, with dog at index 0.
        assertEquals("dog", MainActivity.database.getHistory().get(0).getText());
    }

    @Test
    public void historyListsFiltersOpensAndClearsOnlyWhenConfirmed() throws Exception {
        final MainActivity main = AppDriver.main();
        AppDriver.pick(main, R.id.nav_history);
        assertEquals("No Records Found!", record(main));

        // History is seeded through legacy search, where tapping a row records the word.
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new LegacyDictionaryFragment()).commitNow();
        for (String word : new String[] {"dog", "cat"}) {
            ((EditText) main.findViewById(R.id.ed_search)).setText(word);
            AppDriver.tapRow((ListView) main.findViewById(R.id.listview), word);
        }
        AppDriver.pick(main, R.id.nav_history);
        final ListView list = main.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.textView_record).getVisibility());
        ((EditText) main.findViewById(R.id.ed_search)).setText("ca");
        assertEquals(1, list.getAdapter().getCount());

        AppDriver.row(list, "cat").findViewById(R.id.img_sound).performClick();
        assertEquals("cat", shadowOf(MainActivity.speech).getLastSpokenText());
        // The legacy taps queued detail intents for dog and cat; clearing them makes the next
        // started activity the one from this tap.
        shadowOf(main).clearNextStartedActivities();
        AppDriver.tapRow(list, "cat");
        final Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("cat", detail.getStringExtra("KEY"));
        // Rows opened from history send WHO 3 and the word's database id.
        assertEquals(3, detail.getIntExtra("WHO", -1));
        assertEquals(AppDriver.idOf("cat"), detail.getLongExtra("ID", -1));

        // Negative comes first and must keep both rows; positive then empties history. In the
        // reverse order the negative case would have nothing to keep.
        for (int answer : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            main.findViewById(R.id.textView_clear).performClick();
            final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Are you sure you to clear History?",
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(answer).performClick();
            // Idling runs whatever the dialog's click handler posts to the main looper before
            // history is counted.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(answer == DialogInterface.BUTTON_NEGATIVE ? 2 : 0, MainActivity.database.getHistory().size());
        }
        // The same list's adapter reads zero, so the screen refreshes itself after clearing
        // without being picked again.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void voiceSearchOnFavouriteAndHistoryFillsTheSearchBox() throws Exception {
        final MainActivity main = AppDriver.main();
        for (int screen : new int[] {R.id.nav_favourite, R.id.nav_history}) {
            AppDriver.pick(main, screen);
            // The offline toast on these screens has no trailing "!", unlike the dictionary
            // screen's, so each screen's own text is checked.
            AppDriver.voiceSearch(main, "Plese Connect to Internet", "dog");
            assertEquals("dog", ((EditText) main.findViewById(R.id.ed_search)).getText().toString());
        }
    }
}
