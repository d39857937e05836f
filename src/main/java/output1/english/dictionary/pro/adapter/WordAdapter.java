/*
 * Lists TimedNote items as rows of their text with a speaker icon, and narrows them by text
 * through filter. items is the caller's list and is cleared and refilled in place, while allItems
 * holds the full set that filter draws from. Each change ends in notifyDataSetChanged so the
 * ListView redraws. The icon speaks the note's text through MainActivity.speech.
 */
package output1.english.dictionary.pro.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import output1.english.dictionary.pro.MainActivity;
import output1.english.dictionary.pro.R;
import output1.english.dictionary.pro.model.TimedNote;

public class WordAdapter extends BaseAdapter {

    /**
     * Public and filled once at construction. filter reads it and never changes it.
     */
    public ArrayList<TimedNote> allItems;
    Context context;
    public List<TimedNote> items;
    private static LayoutInflater inflater;

    public WordAdapter(Context context, List<TimedNote> list) {
        items = list;
        this.context = context;

        allItems = new ArrayList<TimedNote>();
        allItems.addAll(items);
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void filter(String query) {
        // Both sides are lowercased with the default locale, so case is ignored: "Go" matches
        // "good" and "ego". A null query throws.
        query = query.toLowerCase(Locale.getDefault());
        this.items.clear();
        // An empty query restores the full set.
        if (query.length() == 0) {
            this.items.addAll(this.allItems);
        } else {
            for (TimedNote mt : this.allItems) {
                if (mt.getText().toLowerCase(Locale.getDefault()).contains(query)) {
                    this.items.add(mt);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the TimedNote.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final WordViewHolder holder = new WordViewHolder();
        // A new row is inflated on each call, and convertView is not reused.
        View rowView = inflater.inflate(R.layout.row_list, null);
        holder.word = (TextView) rowView.findViewById(R.id.tv_word);
        holder.sound = (ImageView) rowView.findViewById(R.id.img_sound);
        final TimedNote note = this.items.get(position);
        holder.word.setText(note.getText());
        holder.sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.speech.speak(note.getText(), TextToSpeech.QUEUE_FLUSH, null);
            }
        });
        return rowView;
    }

    public class WordViewHolder {
        TextView word;
        ImageView sound;
    }
}
