/*
 * Lists Progress items as rows with a label, a speaker icon and a favorite toggle, and narrows
 * them by label through filter. items is the caller's own list and is cleared and refilled in
 * place, while allItems keeps the full set that filter draws from. Toggling a row writes the new
 * flag to MainActivity.database, then reloads both lists from its favorites so the rows follow the
 * stored state.
 */
package output1.english.dictionary.pro.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import output1.english.dictionary.pro.MainActivity;
import output1.english.dictionary.pro.R;
import output1.english.dictionary.pro.model.Progress;

public class FavoriteWordAdapter extends BaseAdapter {

    private static LayoutInflater inflater;
    Context context;
    public List<Progress> items;

    /**
     * Full set captured at construction. filter never edits it; only the toggle listener replaces
     * it.
     */
    private ArrayList<Progress> allItems;

    public FavoriteWordAdapter(Context context, List<Progress> list) {
        items = list;
        this.context = context;

        allItems = new ArrayList<>();
        allItems.addAll(items);
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void filter(String query) {
        // Both sides are lowercased with the default locale so matching ignores case: for "Ap",
        // the labels "Apple" and "grape" both match. A null query throws.
        query = query.toLowerCase(Locale.getDefault());
        items.clear();
        // An empty query restores every item from allItems.
        if (query.length() == 0) {
            items.addAll(allItems);
        } else {
            for (Progress progress : allItems) {
                if (progress.getLabel().toLowerCase(Locale.getDefault()).contains(query)) {
                    items.add(progress);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the Progress item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FavoriteViewHolder holder = new FavoriteViewHolder();
        View rowView;
        // A fresh row is inflated on every call and convertView is ignored, so no listener or
        // checked state carries over from another row.
        rowView = inflater.inflate(R.layout.fav_row_list, null);

        holder.word = (TextView) rowView.findViewById(R.id.tv_word);
        holder.sound = (ImageView) rowView.findViewById(R.id.img_sound);
        holder.rateToggle = (ToggleButton) rowView.findViewById(R.id.toggleButton_rate);

        final Progress progress = items.get(position);
        holder.word.setText(progress.getLabel());

        // The toggle starts checked only when the flag is exactly 1; any other value leaves it
        // unchecked.
        final int intValue = progress.getFavorite();
        if (intValue == 1) {
            // setChecked runs before the listener is attached, so showing the stored state does
            // not write to the database.
            holder.rateToggle.setChecked(true);
        } else {
            holder.rateToggle.setChecked(false);
        }
        holder.rateToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Stored as 1 for checked and 0 for unchecked, the same values read back
                    // above.
                    MainActivity.database.setFavorite(progress.getId(), 1);
                } else {
                    MainActivity.database.setFavorite(progress.getId(), 0);
                }
                // Refilled in place, so the caller's list, which its row clicks read, stays what
                // the rows show; allItems follows, so a later filter does not bring back removed
                // rows.
                items.clear();
                items.addAll(MainActivity.database.getFavorites());
                allItems.clear();
                allItems.addAll(items);
                notifyDataSetChanged();
            }
        });

        holder.sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speaks the label, and QUEUE_FLUSH drops any speech still playing.
                MainActivity.speech.speak(progress.getLabel(), TextToSpeech.QUEUE_FLUSH, null);
            }
        });
        return rowView;
    }

    public class FavoriteViewHolder {
        TextView word;
        ImageView sound;
        public ToggleButton rateToggle;
    }
}
