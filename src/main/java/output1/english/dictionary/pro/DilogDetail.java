/*
 * Shows one word's definitions in a full-window screen with a transparent background. onCreate
 * reads the ID, WHO, FAVORITE and KEY extras and opens its own DictionaryDatabase. It loads the
 * word's descriptions into a ListView through DefinitionAdapter and wires the close, speak and
 * favourite controls. The database stays open from onCreate until onDestroy. Speech goes through
 * MainActivity's static engine, so that engine must already be set when the speaker is tapped.
 */
package output1.english.dictionary.pro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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

import output1.english.dictionary.pro.adapter.DefinitionAdapter;
import output1.english.dictionary.pro.database.DictionaryDatabase;
import output1.english.dictionary.pro.model.WordEntry;

public class DilogDetail extends Activity {
    private DictionaryDatabase database;
    private DefinitionAdapter adapter;
    private ListView listView;
    private TextView keyView;
    private ImageView cancelView;
    private ImageView soundView;
    private ToggleButton rateToggle;
    private long wordId;
    /**
     * Taken from the WHO extra, with -1 when it is absent; only the value 3 changes behaviour, by
     * moving the favourite lookup to the database.
     */
    private int who;
    private int favouriteState;
    private String keyText;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE/*action bar*/);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.activity_dilog);

        Intent intent = getIntent();
        // A missing ID extra gives -1, and that -1 is still passed on to getFavorite,
        // getDescriptions and setFavorite.
        wordId = intent.getLongExtra("ID", -1);
        who = intent.getIntExtra("WHO", -1);
        database = new DictionaryDatabase(this);
        database.openDatabase();
        // With WHO equal to 3 the flag is read fresh from the database, for example WHO=3 and
        // ID=42 uses getFavorite(42). With any other WHO it comes from the FAVORITE extra, which
        // falls back to -1.
        favouriteState = (who == 3)? database.getFavorite(wordId):intent.getIntExtra("FAVORITE", -1);
        keyText = intent.getStringExtra("KEY");
        List<WordEntry> items = database.getDescriptions(wordId);
        keyView = (TextView) findViewById(R.id.textView_key);
        cancelView = (ImageView) findViewById(R.id.imageView_cancel);
        soundView = (ImageView) findViewById(R.id.img_title_sound);
        rateToggle = (ToggleButton) findViewById(R.id.toggleButton_rate);
        listView = (ListView) findViewById(R.id.listView);
        keyView.setText(keyText);
        // Only the value 1 checks the toggle, so 0, -1 or any other value leaves it unchecked.
        if(favouriteState == 1)
            rateToggle.setChecked(true);
        else
            rateToggle.setChecked(false);
        // An empty result never gets an adapter, so the list shows no rows.
        if(items.size() > 0)
            showEntries(items);
        cancelView.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                finish();
            }
        });
        soundView.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                // QUEUE_FLUSH drops anything the shared engine is still saying and speaks the key
                // text at once.
                MainActivity.speech.speak(keyText, TextToSpeech.QUEUE_FLUSH, null);
            }
        });
        // The listener is attached after the initial setChecked, so showing the stored state does
        // not write it back. Each later toggle writes 1 or 0 straight to the database.
        rateToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(final CompoundButton v, final boolean state) {
                database.setFavorite(wordId, state ? 1 : 0);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Returns true without adding items, so the menu is empty.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Closes the database this screen opened in onCreate.
        database.close();
        super.onDestroy();
    }

    private void showEntries(final List<WordEntry> items) {
        adapter = new DefinitionAdapter(this, items);
        listView.setAdapter(adapter);
    }
}
