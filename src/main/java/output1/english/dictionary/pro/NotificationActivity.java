/*
 * Shows a randomly chosen dictionary entry in a full-window screen. onCreate opens its own
 * database, picks an id, loads that entry and records it in history. It then shows the entry's
 * label and favourite state and lists its descriptions through NotificationDefinitionAdapter. The
 * screen creates and owns a separate UK English speech engine for its speaker button. Closing
 * through the close button starts MainActivity before this screen finishes.
 */
package output1.english.dictionary.pro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.List;
import java.util.Locale;
import java.util.Random;

import output1.english.dictionary.pro.adapter.NotificationDefinitionAdapter;
import output1.english.dictionary.pro.database.DictionaryDatabase;
import output1.english.dictionary.pro.model.Progress;
import output1.english.dictionary.pro.model.WordEntry;

public class NotificationActivity extends Activity {
    private DictionaryDatabase database;
    private NotificationDefinitionAdapter adapter;
    private ListView listView;
    private TextView keyView;
    private ImageView closeView;
    private ImageView soundView;
    private ToggleButton rateToggle;
    /**
     * Copied from the loaded entry and used only to set the toggle's initial state.
     */
    private int favouriteState;
    /**
     * The entry shown; its label feeds the title and speech, and its id feeds favourite writes.
     */
    private Progress word;
    /**
     * This engine is separate from MainActivity.speech, and each new instance overwrites the
     * static field; ownSpeech keeps the one this instance made, which onDestroy releases.
     */
    public static TextToSpeech speech;
    private TextToSpeech ownSpeech;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE/*action bar*/);
        getWindow().getDecorView();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.activity_notification);

        // The init callback sets UK English unless the engine reports ERROR.
        speech = ownSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            public void onInit(final int status) {
                if (status != TextToSpeech.ERROR) {
                    ownSpeech.setLanguage(Locale.UK);
                }
            }
        });

        database = new DictionaryDatabase(this);
        database.openDatabase();
        // The same random id is used for both the entry lookup and the description lookup, so the
        // title and the list describe one word.
        final int id = randomWordId();
        word = database.getEntry(id);
        // Every opening of this screen adds the shown entry to history before anything is
        // displayed.
        database.insertHistory(word);
        // The toggle's initial state comes from the entry's favourite flag; only 1 checks it.
        favouriteState = word.getFavorite();
        final List<WordEntry> items = database.getDescriptions(id);
        keyView = (TextView) findViewById(R.id.textView_key);
        closeView = (ImageView) findViewById(R.id._buttonClose);
        soundView = (ImageView) findViewById(R.id.img_title_sound);
        rateToggle = (ToggleButton) findViewById(R.id.toggleButton_rate);
        listView = (ListView) findViewById(R.id.listView);
        keyView.setText(word.getLabel());
        if(favouriteState == 1)
            rateToggle.setChecked(true);
        else
            rateToggle.setChecked(false);
        // With no descriptions the list gets no adapter and stays empty.
        if(items.size() > 0)
            showEntries(items);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MainActivity before finishing, so closing returns the user to the
                // dictionary.
                startActivity(new Intent(NotificationActivity.this, MainActivity.class));
                finish();
            }
        });
        soundView.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                // This uses the static field, which the most recently created NotificationActivity
                // has set.
                speech.speak(word.getLabel(), TextToSpeech.QUEUE_FLUSH, null);
            }
        });
        // Attached after the initial setChecked, so only user changes are written, as 1 or 0, for
        // the shown entry's id.
        rateToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(final CompoundButton v, final boolean state) {
                database.setFavorite(word.getId(), state ? 1 : 0);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Closes this activity's database and releases the engine it made, not a newer
        // instance's.
        database.close();
        if (ownSpeech != null) {
            ownSpeech.stop();
            ownSpeech.shutdown();
        }
        super.onDestroy();
    }

    private void showEntries(final List<WordEntry> items) {
        adapter = new NotificationDefinitionAdapter(this, items);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private int randomWordId(){
        final Random r = new Random();
        // nextInt(147253) yields 0 to 147252, and adding 1 shifts the range to 1 to 147253
        // inclusive. For example, a draw of 0 gives id 1.
        return r.nextInt(147253)+1;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
