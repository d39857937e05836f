/*
 * Robolectric tests that run the app's DictionaryDatabase against its bundled dictionary asset.
 * The setup prepares and opens the database before each test, and the tests then check prefix
 * search, per-sense descriptions with their relations, lookups at both ends of the word-of-the-day
 * id range, favourite toggling and the history table. The favourite and history tests expect no
 * favourites or history at the start, and they undo their own writes before they finish.
 */
package output1.english.dictionary.pro.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import output1.english.dictionary.pro.model.Progress;
import output1.english.dictionary.pro.model.TimedNote;
import output1.english.dictionary.pro.model.WordEntry;

/** The shipped dictionary.sqlite read through the app's own DictionaryDatabase. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryDatabaseTest {
    private DictionaryDatabase database;

    @Before
    public void open() throws Exception {
        // prepareDatabase must run before openDatabase. It returns false when it had to copy the
        // asset and true when a copy already exists, so two calls in a row check both paths.
        database = new DictionaryDatabase(RuntimeEnvironment.getApplication());
        assertFalse("first run copies the asset", database.prepareDatabase());
        assertTrue("later runs keep the copy", database.prepareDatabase());
        database.openDatabase();
    }

    /**
     * searchEntries matches by prefix, so "dog" can also return longer words. Only an exact label
     * match gives the id, and an AssertionError fails the test when the word is missing.
     */
    private long idOf(final String word) {
        for (Progress entry : database.searchEntries(word)) {
            if (entry.getLabel().equals(word)) {
                return entry.getId();
            }
        }
        throw new AssertionError(word + " not found");
    }

    @Test
    public void prefixSearchesReturnOnlyWordsStartingWithThePrefix() {
        final List<Progress> entries = database.searchEntries("abs");
        assertTrue(entries.size() > 10);
        for (Progress entry : entries) {
            assertTrue(entry.getLabel(), entry.getLabel().toLowerCase().startsWith("abs"));
            // Nothing has been marked as a favourite in this test, so every search hit carries 0.
            assertEquals(0, entry.getFavorite());
        }
        // The cursor is read without a move, so searchKeys must return it already on its first
        // row, in the same order as searchEntries.
        final Cursor cursor = database.searchKeys("abs");
        assertEquals(entries.size(), cursor.getCount());
        assertEquals(entries.get(0).getLabel(), cursor.getString(cursor.getColumnIndexOrThrow("string")));
        // A prefix that matches no word gives an empty list, not null.
        assertEquals(0, database.searchEntries("qqxz").size());
    }

    @Test
    public void descriptionsHoldEachSenseWithItsRelations() {
        final List<WordEntry> senses = database.getDescriptions(idOf("dog"));
        // The shipped data holds eight senses for "dog", each a noun or a verb.
        assertEquals(8, senses.size());
        WordEntry domestic = null;
        for (WordEntry sense : senses) {
            assertTrue(sense.getPartOfSpeech().matches("[nv]"));
            assertTrue(sense.getDefinition().length() > 0);
            // the adapters measure every optional text
            assertTrue(sense.getSynonyms() != null && sense.getAntonyms() != null
                    && sense.getHyponyms() != null && sense.getHypernyms() != null
                    && sense.getExamples() != null);
            if (sense.getDefinition().startsWith("a member of the genus Canis")) {
                domestic = sense;
            }
        }
        // Relation lists are joined with newlines. The hyponym check accepts "puppy" either inside
        // the list or as its first entry.
        assertEquals("domestic dog\nCanis familiaris", domestic.getSynonyms());
        assertTrue(domestic.getHypernyms().contains("canine"));
        assertTrue(domestic.getHyponyms().contains("\npuppy\n") || domestic.getHyponyms().startsWith("puppy\n"));
        assertTrue(domestic.getExamples().contains("the dog barked all night"));

        final WordEntry good = database.getDescriptions(idOf("good")).get(0);
        assertTrue(good.getPartOfSpeech().matches("[nar]"));
        boolean antonym = false;
        // The antonym may sit on any sense of "good", so the results of all senses are ORed
        // together.
        for (WordEntry sense : database.getDescriptions(idOf("good"))) {
            antonym |= sense.getAntonyms().contains("bad");
        }
        assertTrue("good has the antonym bad", antonym);
    }

    @Test
    public void everyIdOfTheWordOfTheDayRangeIsARealWord() {
        // The two ids are the bounds of the word-of-the-day range, and both must resolve to a word
        // that has descriptions.
        for (int id : new int[] {1, 147253}) {
            final Progress entry = database.getEntry(id);
            assertEquals(id, entry.getId());
            assertTrue(entry.getLabel().length() > 0);
            assertFalse(database.getDescriptions(id).isEmpty());
        }
        // An unknown id still yields a Progress object, just with a null label.
        assertEquals(null, database.getEntry(999999).getLabel());
    }

    @Test
    public void favouritesKeepWhatWasWritten() {
        final long dog = idOf("dog");
        assertEquals(0, database.getFavorite(dog));
        // setFavorite returns the number of rows changed, which is 1 for an existing word and 0
        // for the unknown id 999999.
        assertEquals(1, database.setFavorite(dog, 1));
        assertEquals(1, database.getFavorite(dog));
        final List<Progress> favourites = database.getFavorites();
        assertEquals(1, favourites.size());
        assertEquals("dog", favourites.get(0).getLabel());
        assertEquals(1, favourites.get(0).getFavorite());
        assertEquals(1, database.setFavorite(dog, 0));
        assertTrue(database.getFavorites().isEmpty());
        assertEquals(0, database.setFavorite(999999, 1));
    }

    @Test
    public void historyKeepsLookedUpWordsUntilCleared() {
        final Progress dog = database.getEntry((int) idOf("dog"));
        assertEquals(0, database.getHistoryCode(dog.getId()));
        // getHistoryCode returns the word's id once that word is in history, and 0 when it is not.
        assertTrue(database.insertHistory(dog) > 0);
        assertEquals(dog.getId(), database.getHistoryCode(dog.getId()));
        final List<TimedNote> history = database.getHistory();
        assertEquals(1, history.size());
        assertEquals("dog", history.get(0).getText());
        assertEquals(dog.getId(), history.get(0).getWordId());
        assertTrue(database.clearHistory());
        assertTrue(database.getHistory().isEmpty());
        assertEquals(0, database.getHistoryCode(dog.getId()));
    }
}
