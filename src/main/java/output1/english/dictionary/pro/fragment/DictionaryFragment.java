/*
 * Gives a search screen where typing into an autocomplete field pulls matching words from a
 * DictionaryDatabase connection opened in onCreateView, through a cursor adapter that also handles
 * taps on suggestions. Choosing a suggestion may record it in history through
 * MainActivity.database, then starts RecycleDilogDetail with the word's id, text and favorite
 * flag, and clears the field. The mic button starts speech recognition only when ConnectionUtils
 * reports a connection. onActivityResult then lists the recognized phrases in a dialog, and
 * picking one fills the search field. The fragment's own database connection lasts from
 * onCreateView until onDestroy.
 */
package output1.english.dictionary.pro.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import output1.english.dictionary.pro.MainActivity;
import output1.english.dictionary.pro.R;
import output1.english.dictionary.pro.RecycleDilogDetail;
import output1.english.dictionary.pro.database.DictionaryDatabase;
import output1.english.dictionary.pro.model.ConnectionUtils;
import output1.english.dictionary.pro.model.Progress;

public class DictionaryFragment extends androidx.fragment.app.Fragment {

    /**
     * Links startActivityForResult to onActivityResult. Results with any other request code go
     * straight to super.
     */
    private static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;

    Context context;
    /**
     * Opened in onCreateView and closed in onDestroy. The same instance is handed to the adapter,
     * so it must stay open while suggestions can be queried.
     */
    private DictionaryDatabase database;
    private Button eraseButton, micButton;
    private AutoCompleteTextView searchField;
    Dialog dialog;
    ListView dialogListView;
    /**
     * Kept in a field so the dialog's click listener can turn a tapped position back into the
     * recognized phrase.
     */
    ArrayList<String> matches;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        context = getActivity();
        View mainView = inflater.inflate(R.layout.fragment_dictionary_autocomplete, container,
                false);

        searchField = (AutoCompleteTextView) mainView.findViewById(R.id.ed_search);
        // Filtering starts after one typed character. For example, "a" already produces a query.
        searchField.setThreshold(1);
        database = new DictionaryDatabase(getActivity());
        // Opened before the adapter is built, because the adapter's background queries use this
        // connection.
        database.openDatabase();

        SuggestionAdapter suggestionAdapter = new SuggestionAdapter(database, getActivity());

        searchField.setAdapter(suggestionAdapter);

        // The same adapter object supplies the suggestion rows and handles taps on them.
        searchField.setOnItemClickListener(suggestionAdapter);

        micButton = (Button) mainView.findViewById(R.id.btn_mic);

        eraseButton = (Button) mainView.findViewById(R.id.btn_erase);

        eraseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is below the one-character threshold, so clearing the field starts no
                // new query.
                searchField.setText("");
            }
        });

        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVoiceRecognition();

            }
        });

        return mainView;
    }

    /**
     * Starts with no cursor and gets rows from runQueryOnBackgroundThread. Rows must have the
     * columns "_id", "string" and "fav"; getColumnIndexOrThrow throws IllegalArgumentException
     * when one is missing.
     */
    class SuggestionAdapter extends androidx.cursoradapter.widget.CursorAdapter implements AdapterView.OnItemClickListener {

        private DictionaryDatabase database;

        public SuggestionAdapter(DictionaryDatabase database, Context context) {
            // A null cursor leaves the dropdown empty until the first filter result arrives.
            super(context, null);
            this.database = database;
        }


        /**
         * When getFilterQueryProvider() is non-null, its runQuery result is used. Otherwise searchKeys runs, with a
         * null query replaced by "@@@@" so it always receives a string.
         */
        @Override
        public Cursor runQueryOnBackgroundThread(CharSequence query) {
            if (getFilterQueryProvider() != null) {
                return getFilterQueryProvider().runQuery(query);
            } else {
                return database.searchKeys(query != null ? query.toString() : "@@@@");
            }
        }

        @Override
        public String convertToString(Cursor cursor) {
            // The returned text is what the field shows once a suggestion is chosen.
            int i = cursor.getColumnIndexOrThrow("string");
            return cursor.getString(i);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            int i = cursor.getColumnIndexOrThrow("string");
            // tv_word comes from the row_list_autocomplete layout that newView inflates.
            TextView tv = (TextView) view.findViewById(R.id.tv_word);
            tv.setText(cursor.getString(i));
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            return inflater.inflate(R.layout.row_list_autocomplete, parent, false);
        }


        @Override
        public void onItemClick(AdapterView<?> listView, View view, int position, long id) {

            // CursorAdapter's item for a position is the shared cursor moved to that row, so it is
            // read right away, before anything else can move it.
            Cursor cursor = (Cursor) listView.getItemAtPosition(position);
            final Long listId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            final String listKey = cursor.getString(cursor.getColumnIndexOrThrow("string"));
            final int listFav = cursor.getInt(cursor.getColumnIndexOrThrow("fav"));
            Progress progress = new Progress();
            progress.setId(listId);
            progress.setFavorite(listFav);
            progress.setLabel(listKey);
            // History is written only when getHistoryCode for this id returns 0.
            if (MainActivity.database.getHistoryCode(progress.getId()) == 0)
                MainActivity.database.insertHistory(progress);
            Intent intent = new Intent(DictionaryFragment.this.getActivity(), RecycleDilogDetail.class);
            intent.putExtra("ID", listId);
            intent.putExtra("KEY", listKey);
            intent.putExtra("FAVORITE", listFav);
            intent.putExtra("WHO", 1);
            DictionaryFragment.this.startActivity(intent);
            // Clearing after startActivity leaves the field empty when the user comes back.
            searchField.setText("");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == VOICE_RECOGNITION_REQUEST_CODE) {
            // RESULT_OK is the static Activity constant, read through the instance. A cancelled
            // recognition shows no dialog.
            if (resultCode == getActivity().RESULT_OK) {
                dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.dialog_matches_frag);
                dialog.setTitle("Select Matching Text");
                dialogListView = (ListView) dialog.findViewById(R.id.list);
                matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // The adapter wraps the same matches list, so a list position indexes matches
                // directly.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, matches);
                dialogListView.setAdapter(adapter);
                dialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The chosen phrase replaces the field text, and the dialog then closes.
                        searchField.setText(matches.get(position));
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
        // Called for every request code, including the one handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startVoiceRecognition() {
        if (ConnectionUtils.isConnected(context)) {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            // Starting from the fragment sends the result back to this fragment's
            // onActivityResult.
            startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
        } else {
            Toast.makeText(getActivity(), "Plese Connect to Internet!", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Closes the connection that onCreateView opened for the suggestions.
        database.close();
        super.onDestroy();

    }
}
