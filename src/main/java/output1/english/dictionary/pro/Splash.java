/*
 * Shows a splash layout while it prepares and opens the dictionary database. It then waits 2.5
 * seconds on a background thread before starting MainActivity. An IOException during setup is
 * shown as a toast and does not stop the wait. Finishing in onPause takes Splash out of the back
 * stack once MainActivity covers it, and onDestroy then closes its database.
 */
package output1.english.dictionary.pro;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.List;

import output1.english.dictionary.pro.database.DictionaryDatabase;
import output1.english.dictionary.pro.model.Progress;

public class Splash extends AppCompatActivity {
    private DictionaryDatabase database;
    ProgressBar progressBar;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        database = new DictionaryDatabase(this);
        try {
            // prepareDatabase runs before openDatabase, so the open works on a prepared database.
            database.prepareDatabase();
            database.openDatabase();
        } catch (final IOException e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // The bar stays hidden until SplashTask's onPreExecute shows it.
        progressBar.setVisibility(View.GONE);

        // Wait for 2.5 second in separate thread before start next activity.

        final SplashTask splashTask = new SplashTask();
        // The empty string is ignored; the task only sleeps.
        splashTask.execute("");

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Once MainActivity starts and Splash is paused, Splash finishes, so Back from
        // MainActivity does not come back here.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Closes the database this screen opened in onCreate.
        database.close();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    public class SplashTask extends AsyncTask<String, String, List<Progress>> {

        @Override
        protected List<Progress> doInBackground(final String... params) {

            try {
                // The sleep runs off the main thread, so the splash keeps drawing. An interrupt
                // ends the wait early and MainActivity still starts.
                Thread.sleep(2500);
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }
            // No list is produced; onPostExecute receives null and does not use it.
            return null;
        }

        @Override
        protected void onPostExecute(final List<Progress> result) {
            progressBar.setVisibility(View.GONE);
            // onPostExecute runs on the main thread, so the activity can be started here safely
            // after the delay.
            startActivity(new Intent(Splash.this, MainActivity.class));
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }
    }
}
