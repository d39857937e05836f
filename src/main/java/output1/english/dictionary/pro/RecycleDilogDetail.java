/*
 * Shows one word's definitions like DilogDetail, but as cards in a vertical RecyclerView filled by
 * DefinitionCardAdapter. onCreate reads the ID, WHO, FAVORITE and KEY extras and opens its own
 * database for descriptions and favourite reads and writes. It configures the RecyclerView before
 * any adapter is attached. It also publishes a static click listener that ignores clicks. Speech
 * goes through MainActivity's static engine, and the database stays open until onDestroy.
 */
package output1.english.dictionary.pro;

import android.app.Activity;
import android.content.Context;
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
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import output1.english.dictionary.pro.adapter.DefinitionCardAdapter;
import output1.english.dictionary.pro.database.DictionaryDatabase;
import output1.english.dictionary.pro.model.WordEntry;

public class RecycleDilogDetail extends Activity {

    private DictionaryDatabase database;

    private TextView keyView;
    private ImageView closeView;
    private ImageView soundView;
    private ToggleButton rateToggle;

    private RecyclerView.Adapter adapter;

    private long wordId;
    /**
     * Taken from the WHO extra, with -1 when it is absent; only the value 3 makes the favourite
     * flag come from the database.
     */
    private int who;
    private int favouriteState;
    private String keyText;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Public and static, so code outside this class can read it; each onCreate replaces it with a
     * fresh NoopClickListener.
     */
    public static View.OnClickListener clickListener;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE/*action bar*/);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.activity_dilog_recycle);

        Intent intent = getIntent();
        wordId = intent.getLongExtra("ID", -1);
        who = intent.getIntExtra("WHO", -1);
        database = new DictionaryDatabase(this);
        database.openDatabase();
        // WHO equal to 3 reads the stored flag for wordId. Otherwise the FAVORITE extra is used,
        // falling back to -1, which leaves the toggle unchecked.
        favouriteState = (who == 3)? database.getFavorite(wordId):intent.getIntExtra("FAVORITE", -1);
        keyText = intent.getStringExtra("KEY");
        List<WordEntry> items = database.getDescriptions(wordId);
        keyView = (TextView) findViewById(R.id.textView_key);
        closeView = (ImageView) findViewById(R.id.imageView_cancel);
        soundView = (ImageView) findViewById(R.id.img_title_sound);
        rateToggle = (ToggleButton) findViewById(R.id.toggleButton_rate);
        clickListener = new NoopClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // False lets the RecyclerView's own size change with the adapter's contents.
        recyclerView.setHasFixedSize(false);
        // LinearLayoutManager with only a context lays the cards out in a single vertical list.
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        keyView.setText(keyText);
        if(favouriteState == 1)
            rateToggle.setChecked(true);
        else
            rateToggle.setChecked(false);
        // An empty description list attaches no adapter, so no cards appear.
        if(items.size() > 0)
            showEntries(items);
        closeView.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(final View v) {
                finish();
            }
        });
        soundView.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(final View v) {
                // QUEUE_FLUSH cuts off any speech in progress on the shared engine before speaking
                // the key text.
                MainActivity.speech.speak(keyText, TextToSpeech.QUEUE_FLUSH, null);
            }
        });
        // Attached after the initial setChecked, so showing the stored state writes nothing; later
        // toggles write 1 or 0 for wordId.
        rateToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(final CompoundButton v, final boolean state) {
                database.setFavorite(wordId, state ? 1 : 0);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Closes the database this screen opened in onCreate.
        database.close();
        super.onDestroy();
    }

    private void showEntries(final List<WordEntry> items) {
        adapter = new DefinitionCardAdapter(items, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Accepts a context but keeps nothing, and its onClick does nothing.
     */
    private static class NoopClickListener implements View.OnClickListener {
        private NoopClickListener(Context context) {
        }

        @Override
        public void onClick(View v) {
        }
    }
}
