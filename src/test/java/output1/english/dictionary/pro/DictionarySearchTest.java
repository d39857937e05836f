/*
 * Drives the dictionary search screens through MainActivity and checks the intents they start and
 * the history and speech state they leave in the static MainActivity.database and
 * MainActivity.speech. The autocomplete field fills its cursor-backed suggestions off the main
 * thread, so suggest polls the main looper until they match the typed text. The legacy fragment is
 * swapped into content_frame with commitNow so its views can be found at once. Voice search goes
 * through AppDriver.voiceSearch, which checks the offline toast before feeding recogniser phrases
 * back.
 */
package output1.english.dictionary.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;


import output1.english.dictionary.pro.fragment.LegacyDictionaryFragment;

/** Jobs 4, 5 and 10: searching the dictionary, by typing and by voice. */
@RunWith(RobolectricTestRunner.class)
public class DictionarySearchTest {

    /** Types into the autocomplete field and waits for its drop-down, filled on a worker thread. */
    private static ListView suggest(final AutoCompleteTextView field, final String text) throws Exception {
        // Focus comes first because the autocomplete filter and its drop-down act on the focused
        // field.
        field.requestFocus();
        field.setText(text);
        // Testing column 1 of the first cursor row guards against an adapter still holding the
        // previous query's rows. For example, after "hous", typing "house" must wait until row 0
        // starts with "house", or suggest could return rows from the old filter.
        AppDriver.idleUntil(5000, () -> field.getAdapter().getCount() > 0
                && ((Cursor) field.getAdapter().getItem(0)).getString(1).startsWith(text));
        field.showDropDown();
        // The popup's list view is read from the widget's private mPopup field, since
        // AutoCompleteTextView has no public getter for it.
        return ((ListPopupWindow) ReflectionHelpers.getField(field, "mPopup")).getListView();
    }

    @Test
    public void pickingASuggestionRecordsItOnceAndOpensItsDetail() throws Exception {
        final MainActivity main = AppDriver.main();
        final AutoCompleteTextView field = main.findViewById(R.id.ed_search);
        ListView list = suggest(field, "hous");
        // house ends as the index of the row reading exactly "house", or -1 if no row does; the
        // loop also checks that every suggestion starts with the prefix, ignoring case.
        int house = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are made by the field's own adapter rather than read from the popup, so tv_word
            // holds the text the app's row layout shows.
            final String word = field.getAdapter().getView(i, null, list)
                    .<TextView>findViewById(R.id.tv_word).getText().toString();
            assertTrue(word, word.toLowerCase().startsWith("hous"));
            house = word.equals("house") ? i : house;
        }
        // The cursor row's id is expected to reach the detail intent as "ID" and then to serve as
        // the history code.
        final long id = list.getAdapter().getItemId(house);
        list.performItemClick(list.getAdapter().getView(house, null, list), house, id);

        final Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(RecycleDilogDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getLongExtra("ID", -1));
        assertEquals("house", detail.getStringExtra("KEY"));
        assertEquals(0, detail.getIntExtra("FAVORITE", -1));
        // WHO 1 marks the dictionary screen as the caller; the favourite screen sends 2 and the
        // history screen 3.
        assertEquals(1, detail.getIntExtra("WHO", -1));
        assertEquals("", field.getText().toString());
        // getHistoryCode is expected to return the id itself once the word has been recorded in
        // history.
        assertEquals(id, MainActivity.database.getHistoryCode(id));

        // Picking "house" a second time must not add another history row, so the history size
        // stays at 1.
        list = suggest(field, "house");
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        assertEquals("picked twice, recorded once", 1, MainActivity.database.getHistory().size());

        field.setText("hou");
        main.findViewById(R.id.btn_erase).performClick();
        assertEquals("", field.getText().toString());
    }

    @Test
    public void legacySearchListsMatchesOrShowsTheTypedText() throws Exception {
        final MainActivity main = AppDriver.main();
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new LegacyDictionaryFragment()).commitNow();
        final EditText field = main.findViewById(R.id.ed_search);
        final ListView list = main.findViewById(R.id.listview);
        final View suggestion = main.findViewById(R.id.linear_suggestion);

        // "qqxz" matches nothing, so the fragment shows linear_suggestion echoing the typed text
        // in place of the list.
        field.setText("qqxz");
        assertEquals(View.VISIBLE, suggestion.getVisibility());
        assertEquals("qqxz", main.<TextView>findViewById(R.id.textView_word).getText().toString());
        // Empty text hides both the suggestion panel and the list.
        field.setText("");
        assertEquals(View.GONE, suggestion.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // The legacy fragment filters as the text changes, so, unlike suggest, no looper idling is
        // needed before reading the list.
        field.setText("hous");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, suggestion.getVisibility());
        // The row comes from the list's adapter, and its sound icon speaks through the static
        // MainActivity.speech.
        AppDriver.row(list, "house").findViewById(R.id.img_sound).performClick();
        assertEquals("house", shadowOf(MainActivity.speech).getLastSpokenText());
        AppDriver.tapRow(list, "house");
        final Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("house", detail.getStringExtra("KEY"));
        assertEquals(1, detail.getIntExtra("WHO", -1));
        // Tapping a legacy row also records the word, so its id comes back as its own history
        // code.
        assertEquals(detail.getLongExtra("ID", -1), MainActivity.database.getHistoryCode(detail.getLongExtra("ID", -1)));

        main.findViewById(R.id.btn_erase).performClick();
        assertEquals("", field.getText().toString());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void voiceSearchNeedsANetworkAndPutsThePickedPhraseInTheField() throws Exception {
        final MainActivity main = AppDriver.main();
        // One MainActivity serves both passes: first the default dictionary fragment, then the
        // legacy one swapped in, so the mic is tested on each.
        for (boolean legacy : new boolean[] {false, true}) {
            if (legacy) {
                main.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, new LegacyDictionaryFragment()).commitNow();
            }
            final EditText field = main.findViewById(R.id.ed_search);
            // voiceSearch picks the last of the phrases "houses" and "house", so the field must
            // read "house".
            AppDriver.voiceSearch(main, "Plese Connect to Internet!", "houses", "house");
            assertEquals("house", field.getText().toString());
            if (legacy) {
                // The legacy list shows at once, while the autocomplete field needs its
                // worker-thread query to finish before its adapter has rows.
                assertEquals(View.VISIBLE, main.findViewById(R.id.listview).getVisibility());
            } else {
                AppDriver.idleUntil(5000, () -> ((AutoCompleteTextView) field).getAdapter().getCount() > 0);
            }
        }
    }
}
