/*
 * Shows WordEntry definitions as ListView rows for the notification screen: a numbered heading,
 * the definition with a part-of-speech prefix, and synonym, antonym, hyponym, hypernym and example
 * blocks that appear only when their text is non-empty. getView reuses a recycled row when given
 * one, keeping its views in a NotificationDefinitionViewHolder tag, then rebinds all fields
 * through bindDefinition. List texts are shown as stored, line breaks included. The speaker icon
 * uses NotificationActivity.speech, which must be set up before a tap.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import output1.english.dictionary.pro.NotificationActivity;
import output1.english.dictionary.pro.R;
import output1.english.dictionary.pro.model.WordEntry;

public class NotificationDefinitionAdapter extends BaseAdapter {

    /**
     * Static, so each new adapter replaces the inflater shared by all instances.
     */
    private static LayoutInflater inflater;
    Context context;
    /**
     * The caller's list, held by reference and read by the rows at bind time.
     */
    public List<WordEntry> items;

    public NotificationDefinitionAdapter(Context context, List<WordEntry> list) {
        items = list;
        this.context = context;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Sets visibility in both branches so a recycled row that hid a block for one entry shows it
     * again for the next. A null field throws on length().
     */
    private void bindDefinition(WordEntry entry, final NotificationDefinitionViewHolder holder) {

        if (entry.getSynonyms().length() > 0) {
            holder.synonymLayout.setVisibility(View.VISIBLE);
            // Text is set unchanged, so "big\nlarge" shows on two lines with no comma.
            holder.synonym.setText(entry.getSynonyms());
        } else {
            holder.synonymLayout.setVisibility(View.GONE);
        }

        if (entry.getAntonyms().length() > 0) {
            holder.antonymLayout.setVisibility(View.VISIBLE);
            holder.antonym.setText(entry.getAntonyms());
        } else {
            holder.antonymLayout.setVisibility(View.GONE);
        }

        if (entry.getHyponyms().length() > 0) {
            holder.hyponymLayout.setVisibility(View.VISIBLE);
            holder.hyponym.setText(entry.getHyponyms());
        } else {
            holder.hyponymLayout.setVisibility(View.GONE);
        }

        if (entry.getHypernyms().length() > 0) {
            holder.hypernymLayout.setVisibility(View.VISIBLE);
            holder.hypernym.setText(entry.getHypernyms());
        } else {
            holder.hypernymLayout.setVisibility(View.GONE);
        }

        if (entry.getExamples().length() > 0) {
            holder.exampleLayout.setVisibility(View.VISIBLE);
            // No period is added to the examples here.
            holder.example.setText(entry.getExamples());
        } else {
            holder.exampleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        final WordEntry entry = items.get(position);
        final NotificationDefinitionViewHolder holder;
        // Without a recycled row, the layout is inflated, each view is looked up once, and the
        // views are cached in the tag. A recycled row reuses that cache, and every field is
        // overwritten below.
        if (convertView == null) {
            holder = new NotificationDefinitionViewHolder();
            rowView = inflater.inflate(R.layout.row_dilog, null);
            holder.synonymLayout = (LinearLayout) rowView.findViewById(R.id.linear_synonym);
            holder.antonymLayout = (LinearLayout) rowView.findViewById(R.id.linear_antonym);
            holder.hyponymLayout = (LinearLayout) rowView.findViewById(R.id.linear_hyponym);
            holder.hypernymLayout = (LinearLayout) rowView.findViewById(R.id.linear_hypernym);
            holder.exampleLayout = (LinearLayout) rowView.findViewById(R.id.linear_example);

            holder.defNumber = (TextView) rowView.findViewById(R.id.tv_def_number);
            holder.definition = (TextView) rowView.findViewById(R.id.tv_definition);
            holder.synonym = (TextView) rowView.findViewById(R.id.tv_synonym);
            holder.antonym = (TextView) rowView.findViewById(R.id.tv_antonym);
            holder.hyponym = (TextView) rowView.findViewById(R.id.tv_hyponym);
            holder.hypernym = (TextView) rowView.findViewById(R.id.tv_hypernym);
            holder.example = (TextView) rowView.findViewById(R.id.tv_example);

            holder.sound = (ImageView) rowView.findViewById(R.id.img_sound);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (NotificationDefinitionViewHolder) rowView.getTag();
        }
        // 1-based number, so position 2 reads "Definition 3.".
        holder.defNumber.setText("Definition " + (position + 1) + ".");
        String partOfSpeech = entry.getPartOfSpeech();
        // Unknown part-of-speech codes get no prefix
        String str = "";
        // The code maps n, v, a and r to a prefix, and a null code throws here.
        if (partOfSpeech.equals("n")) {
            str = "(Noun) ";
        } else if (partOfSpeech.equals("v")) {
            str = "(Verb) ";
        } else if (partOfSpeech.equals("a")) {
            str = "(Adjective) ";
        } else if (partOfSpeech.equals("r")) {
            str = "(Adverb) ";
        }
        holder.definition.setText(str + entry.getDefinition());
        bindDefinition(entry, holder);
        // Attached again on each bind so a recycled row speaks its current entry.
        holder.sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationActivity.speech.speak(entry.getDefinition(), TextToSpeech.QUEUE_FLUSH, null);
            }
        });
        return rowView;
    }

    /**
     * Caches a row's child views so a recycled row needs no new lookups.
     */
    public class NotificationDefinitionViewHolder {
        TextView defNumber;
        TextView definition;
        TextView synonym;
        TextView antonym;
        TextView hyponym;
        TextView hypernym;
        TextView example;
        ImageView sound;

        LinearLayout synonymLayout;
        LinearLayout hyponymLayout;
        LinearLayout hypernymLayout;
        LinearLayout antonymLayout;
        LinearLayout exampleLayout;

    }
}
