/*
 * Runs a search screen where each edit of a plain text field queries
 * MainActivity.database.searchEntries and shows the returned Progress entries in a ListView
 * through SimpleWordAdapter. When the text is non-empty but nothing matches, the typed word is
 * shown in a suggestion panel instead. Empty text hides both the list and the panel. Tapping an
 * entry writes it to history and opens RecycleDilogDetail with its id, label and favorite flag.
 * Voice input shows recognized phrases in a dialog, and the chosen phrase is set into the field,
 * which runs the text watcher and so the search again.
 */
package output1.english.dictionary.pro.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import output1.english.dictionary.pro.MainActivity;
import output1.english.dictionary.pro.R;
import output1.english.dictionary.pro.RecycleDilogDetail;
import output1.english.dictionary.pro.adapter.SimpleWordAdapter;
import output1.english.dictionary.pro.model.ConnectionUtils;
import output1.english.dictionary.pro.model.Progress;

public class LegacyDictionaryFragment extends androidx.fragment.app.Fragment {

    private static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;

    /**
     * Static, so it is shared by all instances of this fragment and replaced each time showEntries
     * gets a non-empty list.
     */
    public static SimpleWordAdapter adapter;
    Context context;
    private Button eraseButton, micButton;
    private EditText searchField;
    private TextView wordView;
    private ListView listView;
    /**
     * Starts as an empty ArrayList, so the clear() in the empty-text branch works before any
     * search has run. After a search, it holds the list returned by searchEntries.
     */
    private List<Progress> results;
    private LinearLayout suggestionLayout;
    Dialog dialog;
    ListView dialogListView;
    ArrayList<String> matches;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        context = getActivity();
        View mainView = inflater.inflate(R.layout.fragment_dictionary, container,
                false);

        results = new ArrayList<>();

        suggestionLayout = (LinearLayout) mainView.findViewById(R.id.linear_suggestion);
        listView = (ListView) mainView.findViewById(R.id.listview);
        searchField = (EditText) mainView.findViewById(R.id.ed_search);
        micButton = (Button) mainView.findViewById(R.id.btn_mic);
        wordView = (TextView) mainView.findViewById(R.id.textView_word);
        eraseButton = (Button) mainView.findViewById(R.id.btn_erase);

        eraseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchField.setText("");
                // Setting empty text also fires onTextChanged with length 0, and that hides the
                // list and the suggestion panel as well.
                listView.setVisibility(View.GONE);
            }
        });

        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVoiceRecognition();

            }
        });

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence query, int start, int before, int count) {
                // The database is queried only for non-empty text. Empty text never calls
                // searchEntries.
                if (query.length() != 0) {
                    listView.setVisibility(View.VISIBLE);
                    results = MainActivity.database.searchEntries(query.toString());
                } else {
                    // Emptying results makes the size check below take the else branch, where
                    // empty text hides the panel.
                    results.clear();
                    listView.setVisibility(View.GONE);
                }
                // Example: typing "xyz" with no matches gives size 0 and length 3, so wordView
                // shows "xyz" and the panel appears. With at least one match, the panel hides and
                // the entries are shown.
                if (results.size() > 0) {
                    suggestionLayout.setVisibility(View.GONE);
                    showEntries(results);
                } else {
                    if (query.length() != 0) {
                        wordView.setText(query.toString());
                        suggestionLayout.setVisibility(View.VISIBLE);
                    } else {
                        suggestionLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        return mainView;
    }

    /**
     * Does nothing for an empty list. Otherwise it installs a fresh adapter and listeners each
     * call, and the click listener captures entries, so a position always indexes the list that
     * was shown.
     */
    private void showEntries(final List<Progress> entries) {
        if (entries.size() > 0) {
            adapter = new SimpleWordAdapter(getActivity(), entries);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
                    // Each tap inserts into history with no earlier check, so tapping the same
                    // entry twice calls insertHistory twice.
                    MainActivity.database.insertHistory(entries.get(position));
                    Intent intent = new Intent(getActivity(), RecycleDilogDetail.class);
                    intent.putExtra("ID", entries.get(position).getId());
                    intent.putExtra("KEY", entries.get(position).getLabel());
                    intent.putExtra("FAVORITE", entries.get(position).getFavorite());
                    intent.putExtra("WHO", 1);
                    startActivity(intent);
                }
            });

            // Replaces any scroll listener set by an earlier call.
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    // reaching the end of the list triggers no action
                    if (listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1 &&
                            listView.getChildAt(listView.getChildCount() - 1).getBottom() <= listView.getHeight()) {

                    } else {
                    }

                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                    // Erase is enabled only while the list is idle. It is disabled during touch
                    // scrolls and flings.
                    eraseButton.setEnabled(scrollState == SCROLL_STATE_IDLE);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == VOICE_RECOGNITION_REQUEST_CODE) {
            // A cancelled recognition shows no dialog.
            if (resultCode == getActivity().RESULT_OK) {
                dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.dialog_matches_frag);
                dialog.setTitle("Select Matching Text");
                dialogListView = (ListView) dialog.findViewById(R.id.list);

                // The dialog adapter wraps this same list, so the tapped position indexes matches
                // directly.
                matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, matches);
                dialogListView.setAdapter(adapter);
                dialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // setText fires the TextWatcher, so the chosen phrase is searched at once.
                        searchField.setText(matches.get(position));
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
        // Called for every request code, whether or not it was handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startVoiceRecognition() {
        // The recognizer starts only when ConnectionUtils reports a connection. Otherwise a toast
        // is shown and nothing starts.
        if (ConnectionUtils.isConnected(context)) {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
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
        // Nothing to release here: this fragment opens no connection of its own and only queries
        // MainActivity.database.
        super.onDestroy();

    }
}
