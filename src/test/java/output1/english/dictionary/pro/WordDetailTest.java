/*
 * Checks both word detail screens, the RecyclerView card screen and the ListView screen, against
 * the same expectations for "dog". These cover the header, eight numbered definitions with their
 * word lists, the hidden antonym section, speech for a definition and for the title, a favourite
 * toggle written through to the database, and closing. rows builds each row through whichever
 * adapter the screen has, so one check serves both screens. The last test covers part-of-speech
 * prefixes, antonyms and a history opening that reads the favourite from the database.
 */
package output1.english.dictionary.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Jobs 6, 7 and 11: the word detail screens and pronunciation. */
@RunWith(RobolectricTestRunner.class)
public class WordDetailTest {

    private static String text(final View row, final int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Every definition row the screen's own adapter makes. */
    private static List<View> rows(final Activity screen) {
        final List<View> rows = new ArrayList<>();
        final RecyclerView recycler = screen.findViewById(R.id.recycler_view);
        // The card screen has recycler_view; when it is absent, the rows come from the list
        // screen's listView.
        if (recycler != null) {
            final RecyclerView.Adapter adapter = recycler.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // Each row gets a fresh holder of view type 0; reusing one holder would add the
                // same itemView to the list repeatedly, bound only to the last row.
                final RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, 0);
                adapter.bindViewHolder(holder, i);
                rows.add(holder.itemView);
            }
        } else {
            final ListView list = screen.findViewById(R.id.listView);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                rows.add(list.getAdapter().getView(i, null, list));
            }
        }
        return rows;
    }

    private static void checkDogScreen(final Activity screen) {
        assertEquals("dog", text(screen.getWindow().getDecorView(), R.id.textView_key));
        final List<View> rows = rows(screen);
        // Dog has eight definitions, with the noun first and a verb sense as the last row, index
        // 7.
        assertEquals(8, rows.size());
        final View first = rows.get(0);
        assertEquals("Definition 1.", text(first, R.id.tv_def_number));
        assertEquals("Definition 2.", text(rows.get(1), R.id.tv_def_number));
        assertTrue(text(first, R.id.tv_definition).startsWith("(Noun) a member of the genus Canis"));
        // Exact text, so the separator between synonyms is pinned as a comma, two spaces and a
        // newline.
        assertEquals("domestic dog,  \nCanis familiaris", text(first, R.id.tv_synonym));
        assertTrue(text(first, R.id.tv_hypernym).startsWith("canine, \ncanid"));
        assertTrue(text(first, R.id.tv_hyponym).contains("puppy, \n"));
        assertTrue(text(first, R.id.tv_example).endsWith("the dog barked all night."));
        // Dog has no antonym, so its section is hidden while the hypernym section shows.
        assertEquals(View.GONE, first.findViewById(R.id.linear_antonym).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.linear_hypernym).getVisibility());
        assertTrue(text(rows.get(7), R.id.tv_definition).startsWith("(Verb) go after with the intent to catch"));

        first.findViewById(R.id.img_sound).performClick();
        // The spoken text is the definition without its "(Noun) " prefix.
        assertTrue(shadowOf(MainActivity.speech).getLastSpokenText().startsWith("a member of the genus Canis"));
        screen.findViewById(R.id.img_title_sound).performClick();
        assertEquals("dog", shadowOf(MainActivity.speech).getLastSpokenText());

        final ToggleButton favourite = screen.findViewById(R.id.toggleButton_rate);
        assertFalse(favourite.isChecked());
        favourite.performClick();
        assertEquals(1, MainActivity.database.getFavorite(AppDriver.idOf("dog")));
        // A second click reverses the first, setting the stored favourite back to 0.
        favourite.performClick();
        assertEquals(0, MainActivity.database.getFavorite(AppDriver.idOf("dog")));
        screen.findViewById(R.id.imageView_cancel).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cardScreenShowsNumberedDefinitionsAndKeepsTheFavourite() throws Exception {
        AppDriver.main();
        // MainActivity is started first because detail looks the word's id up through
        // MainActivity.database.
        checkDogScreen(AppDriver.detail(RecycleDilogDetail.class, "dog", 1));
    }

    @Test
    public void listScreenIsRegisteredAndShowsTheSame() throws Exception {
        final MainActivity main = AppDriver.main();
        // getActivityInfo throws NameNotFoundException when DilogDetail is not declared in the
        // manifest, so this call is the registration check.
        main.getPackageManager().getActivityInfo(new ComponentName(main, DilogDetail.class), 0);
        checkDogScreen(AppDriver.detail(DilogDetail.class, "dog", 1));
    }

    @Test
    public void partOfSpeechCodesGetTheirPrefixesAndHistoryReadsTheFavouriteFromTheDatabase() throws Exception {
        AppDriver.main();
        final StringBuilder prefixes = new StringBuilder();
        for (View row : rows(AppDriver.detail(RecycleDilogDetail.class, "fast", 1))) {
            // The regex cuts each definition at its first ") ": for example, "(Adjective) acting
            // or moving quickly" becomes "(Adjective)", while text without ") " is kept whole.
            prefixes.append(text(row, R.id.tv_definition).replaceAll("\\) .*", ")"));
        }
        // "fast" has senses in all four parts of speech, so every prefix must appear among its
        // rows.
        for (String prefix : new String[] {"(Noun)", "(Verb)", "(Adjective)", "(Adverb)"}) {
            assertTrue(prefixes + " lacks " + prefix, prefixes.toString().contains(prefix));
        }
        boolean antonym = false;
        for (View row : rows(AppDriver.detail(RecycleDilogDetail.class, "good", 1))) {
            // The flag becomes true if any row shows a visible antonym section containing "bad".
            antonym |= row.findViewById(R.id.linear_antonym).getVisibility() == View.VISIBLE
                    && text(row, R.id.tv_antonym).contains("bad");
        }
        assertTrue("good shows its antonym bad", antonym);

        // detail always sends FAVORITE 0, so a checked toggle on the WHO 3 screen can only come
        // from the database value set here.
        MainActivity.database.setFavorite(AppDriver.idOf("dog"), 1);
        final Activity fromHistory = AppDriver.detail(RecycleDilogDetail.class, "dog", 3);
        assertTrue(((ToggleButton) fromHistory.findViewById(R.id.toggleButton_rate)).isChecked());
    }
}
