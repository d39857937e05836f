/*
 * Shows Progress items as plain rows of a label and a speaker icon that reads the label aloud
 * through MainActivity.speech. Each getView call inflates a new row and reads items by reference
 * from the caller's list.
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

import output1.english.dictionary.pro.MainActivity;
import output1.english.dictionary.pro.R;
import output1.english.dictionary.pro.model.Progress;

public class SimpleWordAdapter extends BaseAdapter {

    private static LayoutInflater inflater;
    Context context;
    /**
     * Package-private and shared with the caller, so the count and rows follow its current
     * contents.
     */
    List<Progress> items;

    private ArrayList<Progress> allItems;
    public SimpleWordAdapter(Context context, List<Progress> list) {
        items = list;
        this.context = context;

        allItems = new ArrayList<>();
        allItems.addAll(items);
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        final SimpleWordViewHolder holder = new SimpleWordViewHolder();
        View rowView;
        // convertView is not reused, so every call inflates and looks up a new row.
        rowView = inflater.inflate(R.layout.row_list, null);

        holder.word = (TextView) rowView.findViewById(R.id.tv_word);
        holder.sound = (ImageView) rowView.findViewById(R.id.img_sound);

        final Progress progress = items.get(position);

        holder.word.setText(progress.getLabel());

        holder.sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // QUEUE_FLUSH cuts off any speech already playing.
                MainActivity.speech.speak(progress.getLabel(), TextToSpeech.QUEUE_FLUSH, null);
            }
        });
        return rowView;
    }

    public class SimpleWordViewHolder {
        TextView word;
        ImageView sound;
    }
}
