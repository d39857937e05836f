/*
 * Hosts the app's main screen: a toolbar, a navigation drawer and a content frame. Its fragments
 * are the dictionary, favourites and history, and other drawer items open external views. onCreate
 * prepares and opens a DictionaryDatabase and schedules a daily reminder broadcast. It also
 * creates a UK English TextToSpeech engine and shows the dictionary fragment. The database and
 * engine are published through static fields that other screens read, and each instance keeps its
 * own references so it can restore and release them. Drawer selections all go through
 * selectNavItem, which swaps the fragment and title and closes the drawer.
 */
package output1.english.dictionary.pro;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

import output1.english.dictionary.pro.database.DictionaryDatabase;
import output1.english.dictionary.pro.fragment.DictionaryFragment;
import output1.english.dictionary.pro.fragment.FavoriteFragment;
import output1.english.dictionary.pro.fragment.HistoryFragment;
import output1.english.dictionary.pro.fragment.LegacyDictionaryFragment;
import output1.english.dictionary.pro.reminder.CallReminderReceiver;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Static so other activities can reach them; DilogDetail and RecycleDilogDetail speak through
     * speech. A newer MainActivity replaces them, so each instance keeps its own, points these
     * back at them in onResume and releases only its own in onDestroy.
     */
    public static DictionaryDatabase database;
    public static TextToSpeech speech;
    /**
     * The database this instance created; onResume republishes it and onDestroy closes it.
     */
    private DictionaryDatabase ownDatabase;
    /**
     * The engine this instance created; the init callback configures it and onDestroy shuts it
     * down.
     */
    private TextToSpeech ownSpeech;

    @Override
    public void onBackPressed() {
        // Back only toggles the drawer and never leaves the activity; the activity is closed
        // through the exit item in the drawer.
        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Both the shared field and this instance's own field point at the same new object.
        database = ownDatabase = new DictionaryDatabase(this);
        try {
            // prepareDatabase comes before openDatabase. If either throws IOException, the message
            // is shown as a toast and onCreate carries on with the rest of its setup.
            database.prepareDatabase();
            database.openDatabase();
            database.searchEntries("a");
        } catch (final IOException e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        // This runs on every onCreate; see scheduleDailyAlarm for why repeated calls do not stack
        // alarms.
        scheduleDailyAlarm();

        speech = ownSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            public void onInit(final int status) {
                // Any status other than ERROR switches the engine to UK English. On ERROR the
                // language is left untouched.
                if (status != TextToSpeech.ERROR) {
                    ownSpeech.setLanguage(Locale.UK);
                }
            }
        });

        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        final androidx.appcompat.app.ActionBarDrawerToggle drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );
        // The toggle listens to drawer movement so the toolbar's drawer icon follows the drawer's
        // state. syncState matches the icon to the drawer's current open or closed state.
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();

        final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Opens the app on the dictionary page as if that drawer item had been picked.
        selectNavItem(R.id.nav_home);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Releases only what this instance made, so a newer MainActivity's objects held in the
        // static fields stay open.
        ownDatabase.close();
        if (ownSpeech != null) {
            ownSpeech.stop();
            ownSpeech.shutdown();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i("BANANEALARM", "onNewIntent(), intent = " + intent);

        // Logs the "test" extra only when the intent carries extras.
        if(intent.getExtras() != null)
            Log.i("BANANEALARM", "in onNewIntent = " + intent.getExtras().getString("test"));

        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it instead of the one that started
        // the activity.
        setIntent(intent);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();

        // The item id is read but not used; every item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    private void selectNavItem(final int id) {
        //set title to empty. Each selected list item will set the title
        String title = "";
        androidx.fragment.app.Fragment fragment = null;
        switch (id) {
            case R.id.nav_home:
                title = "Dictionary";
                // On Honeycomb and later the dictionary page uses DictionaryFragment, and on older
                // releases it uses LegacyDictionaryFragment.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    fragment = new DictionaryFragment();
                else
                    fragment = new LegacyDictionaryFragment();
                break;
            case R.id.nav_favourite:
                title = "Favourite";
                fragment = new FavoriteFragment();
                break;
            case R.id.nav_history:
                title = "History";
                fragment = new HistoryFragment();
                break;
            case R.id.nav_more:
                // The more, like, exit and share items leave fragment null, so the current page
                // and title stay as they are.
                final Intent intentMore = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(getString(R.string.more)));
                startActivity(intentMore);
                break;
            case R.id.nav_like:
                final String appPackageName = this.getPackageName();
                try {
                    // This first tries the store app's market URI. If no activity handles it,
                    // ActivityNotFoundException leads to the same details page opened as a web
                    // address.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + appPackageName)));
                } catch (final ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                break;
            case R.id.nav_exit:
                finish();
                break;
            case R.id.nav_share:
                final Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                final String shareBody = "Hello i'm just using this awesome " + getResources().getString(R.string.app_name)+
                               " Android App, It contains more than 250000 words with meaning, examples, synonyms, hyponyms, hypernyms, antonyms, and much more. you can download it from the link below. '' http://play.google.com/store/apps/details?id=" +    this.getPackageName();
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "English Dictionary.");
                // The chooser lets the user pick which app sends the plain-text message and
                // subject.
                final Intent i = Intent.createChooser(sharingIntent, "Share");

                startActivity(i);
                break;
            default:
                break;
        }

        // Only the home, favourite and history items reach this block. The new fragment replaces
        // whatever is in content_frame, and the toolbar title then changes to match.
        if (fragment != null) {
            final androidx.fragment.app.FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
            fragmentManager.replace(R.id.content_frame, fragment);
            fragmentManager.commit();

            setTitle(title);
        }

        // Close the navigation drawer
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Every selection ends with the drawer closed, including the items that start other
        // activities.
        drawer.closeDrawer(Gravity.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        database = ownDatabase;
        speech = ownSpeech;
    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem menuItem) {
        selectNavItem(menuItem.getItemId());
        return true;
    }

    @Override
    public void setTitle(final CharSequence title) {
        final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        // The title goes to the support action bar set from the toolbar in onCreate, not to the
        // window title.
        actionBar.setTitle(title);
    }

    public void scheduleDailyAlarm() {
        // Stores CALL=1 in the default shared preferences before each scheduling.
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putInt("CALL", 1);
        editor.apply();

        final Calendar calendar = Calendar.getInstance();
        // The start time is the next 17:30:00, today or, once that has passed, tomorrow, and
        // milliseconds keep their current value; the alarm then repeats every INTERVAL_DAY (24
        // hours).
        calendar.set(Calendar.HOUR_OF_DAY, 17);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 0);
        // For example, a call at 18:00 puts 17:30 today in the past, so the first alarm moves to
        // 17:30 tomorrow. A call at 09:00 keeps 17:30 today.
        if (calendar.before(Calendar.getInstance()))
            calendar.add(Calendar.DATE, 1);
        final AlarmManager alarmManager = (AlarmManager) getSystemService(this.ALARM_SERVICE);
        // The fixed request code 1 and FLAG_UPDATE_CURRENT give every call an equal PendingIntent
        // for CallReminderReceiver. setRepeating with an equal PendingIntent replaces the earlier
        // alarm instead of adding a second one.
        final PendingIntent alarmIntent = PendingIntent.getBroadcast(MainActivity.this, 1, new Intent(MainActivity.this, CallReminderReceiver.class),  PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),AlarmManager.INTERVAL_DAY, alarmIntent);
    }
}
