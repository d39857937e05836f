/*
 * Checks the daily reminder MainActivity schedules when it starts, and the word-of-the-day screen
 * the notification opens. The first test sets the time zone so the current moment reads 20:00,
 * then fires the scheduled PendingIntent twice. The preference "CALL" is 1 after the app opens,
 * which suppresses the first reminder and resets it to 0, so the second firing posts the
 * notification. The second test opens NotificationActivity over a stopped main screen and follows
 * it through speech, history, favourite, closing and the return to the main screen.
 */
package output1.english.dictionary.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import output1.english.dictionary.pro.model.TimedNote;

/** Jobs 12 and 13: the daily reminder and the word of the day it opens. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Test
    public void dailyAlarmRemindsOnlyOnDaysTheAppWasNotOpened() throws Exception {
        // Opened in the evening: a zone where it is now 20:00, after the day's 17:30.
        final TimeZone evening = new SimpleTimeZone(
                (int) (20 * 60 - System.currentTimeMillis() / 60000 % 1440) * 60000, "evening");
        // The offset above is 20:00 minus the current UTC minute of the day. At 09:15 UTC, minute
        // 555, it is 1200 − 555 = 645 minutes, or +10:45, so local time reads 20:00; after 20:00
        // UTC the offset is negative. The default zone is saved so it can be put back.
        final TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(evening);
        final MainActivity main;
        // Only MainActivity's creation runs in the evening zone, so its alarm is computed from
        // 20:00, and finally restores the default even if setup throws.
        try {
            main = AppDriver.main();
        } finally {
            TimeZone.setDefault(zone);
        }
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(main);
        assertEquals(1, settings.getInt("CALL", -1));
        final ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) main.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        // 20:00 is past 17:30, so the first trigger has to be the next day's 17:30.
        assertTrue("tomorrow's 17:30, not a past one", alarm.triggerAtTime > System.currentTimeMillis());
        // The trigger time is read back in the evening zone and must equal 17 × 60 + 30 = 1050
        // minutes into the day.
        final Calendar at = Calendar.getInstance(evening);
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(17 * 60 + 30, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));

        final NotificationManager notifications = main.getSystemService(NotificationManager.class);
        // The first firing finds CALL at 1, posts nothing and resets CALL to 0.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("opened today: no reminder", 0, shadowOf(notifications).size());
        assertEquals(0, settings.getInt("CALL", -1));

        // The second firing finds CALL at 0 and posts the reminder.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(notifications).size());
        final Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(main.getString(R.string.notification_title), shadowOf(reminder).getContentTitle());
        assertEquals(main.getString(R.string.notification_subject), shadowOf(reminder).getContentText());
        assertEquals(R.drawable.ic_launcher, reminder.getSmallIcon().getResId());
        // Tapping the notification is expected to open NotificationActivity.
        final Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void wordOfTheDayIsRecordedAndCanBeKeptSpokenAndClosed() throws Exception {
        // Opened from the notification while the app's main screen is open below it.
        final ActivityController<MainActivity> open = Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        final Activity word = AppDriver.start(new Intent(open.get(), NotificationActivity.class));
        // The screen picks the word itself, so the test only requires it to be non-empty and then
        // follows whichever word it is.
        final String shown = ((TextView) word.findViewById(R.id.textView_key)).getText().toString();
        assertTrue(shown.length() > 0);
        final ListView definitions = word.findViewById(R.id.listView);
        final View first = definitions.getAdapter().getView(0, null, definitions);
        assertEquals("Definition 1.", ((TextView) first.findViewById(R.id.tv_def_number)).getText().toString());
        // NotificationActivity has its own speech object, and endsWith allows for text the row
        // shows before the spoken part, such as a part-of-speech prefix.
        first.findViewById(R.id.img_sound).performClick();
        assertTrue(((TextView) first.findViewById(R.id.tv_definition)).getText().toString()
                .endsWith(shadowOf(NotificationActivity.speech).getLastSpokenText()));
        // Showing the word records it in history, where it is the only entry and so sits at index
        // 0.
        final TimedNote recorded = MainActivity.database.getHistory().get(0);
        assertEquals(shown, recorded.getText());

        word.findViewById(R.id.img_title_sound).performClick();
        assertEquals(shown, shadowOf(NotificationActivity.speech).getLastSpokenText());
        final ToggleButton favourite = word.findViewById(R.id.toggleButton_rate);
        favourite.performClick();
        // The favourite is stored under the word id that the history entry carries.
        assertEquals(1, MainActivity.database.getFavorite(recorded.getWordId()));

        // Closing finishes the screen and starts MainActivity, and that intent is built into a
        // second main screen.
        word.findViewById(R.id._buttonClose).performClick();
        assertTrue(word.isFinishing());
        final ActivityController<MainActivity> reopened =
                Robolectric.buildActivity(MainActivity.class, shadowOf(word).getNextStartedActivity()).setup();
        final MainActivity main = reopened.get();
        AppDriver.pick(main, R.id.nav_history);
        // The shown word must appear as a row in the reopened screen's history list.
        AppDriver.tapRow((ListView) main.findViewById(R.id.listview), shown);

        // Exit there brings back the main screen that was open, which keeps its database and speech.
        AppDriver.pick(main, R.id.nav_exit);
        // The first main screen is resumed before the second is destroyed, and destroying the
        // second must leave the static history and MainActivity.speech usable.
        open.restart().resume();
        reopened.pause().stop().destroy();
        assertEquals(shown, MainActivity.database.getHistory().get(0).getText());
        assertFalse(shadowOf(MainActivity.speech).isShutdown());
    }
}
