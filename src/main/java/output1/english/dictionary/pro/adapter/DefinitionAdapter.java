/*
 * Builds one ListView row per WordEntry: a numbered heading, the definition with a part-of-speech
 * prefix, and optional synonym, antonym, hyponym, hypernym and example blocks. getView reuses a
 * recycled row when one is offered, keeping its looked-up views in a DefinitionViewHolder stored
 * as the row's tag. It then rebinds every field through bindDefinition. The speaker icon reads the
 * definition aloud through the shared TextToSpeech in MainActivity.speech, which must be ready
 * before a tap.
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

import output1.english.dictionary.pro.MainActivity;
import output1.english.dictionary.pro.R;
import output1.english.dictionary.pro.model.WordEntry;

public class DefinitionAdapter extends BaseAdapter {
    Context context;
    /**
     * Static, so every construction replaces the inflater shared by all instances of this adapter.
     */
    private static LayoutInflater inflater;
    /**
     * Kept by reference, not copied, so getCount and getView read whatever the caller's list holds
     * at that moment.
     */
    public List<WordEntry> items;

    public DefinitionAdapter(Context context, List<WordEntry> list) {
        items = list;
        this.context = context;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Each optional row is shown only when its text is non-empty. Both branches set visibility
     * because rows are recycled, and a row hidden for one entry would otherwise stay hidden for
     * the next.
     */
    private void bindDefinition(WordEntry entry, final DefinitionViewHolder holder) {
        String text;
        if (entry.getSynonyms().length() > 0) {
            holder.synonymLayout.setVisibility(View.VISIBLE);
            // Each newline becomes a comma, two spaces and a newline, so "big\nlarge" shows "big,
            // " above "large".
            text = entry.getSynonyms().replaceAll("\n", ",  \n");
            holder.synonym.setText(text);
        } else {
            holder.synonymLayout.setVisibility(View.GONE);
        }
        if (entry.getAntonyms().length() > 0) {
            holder.antonymLayout.setVisibility(View.VISIBLE);
            text = entry.getAntonyms().replaceAll("\n", ", \n");
            holder.antonym.setText(text);
        } else {
            holder.antonymLayout.setVisibility(View.GONE);
        }
        if (entry.getHyponyms().length() > 0) {
            holder.hyponymLayout.setVisibility(View.VISIBLE);
            text = entry.getHyponyms().replaceAll("\n", ", \n");
            holder.hyponym.setText(text);
        } else {
            holder.hyponymLayout.setVisibility(View.GONE);
        }
        if (entry.getHypernyms().length() > 0) {
            holder.hypernymLayout.setVisibility(View.VISIBLE);
            text = entry.getHypernyms().replaceAll("\n", ", \n");
            holder.hypernym.setText(text);
        } else {
            holder.hypernymLayout.setVisibility(View.GONE);
        }
        if (entry.getExamples().length() > 0) {
            holder.exampleLayout.setVisibility(View.VISIBLE);
            // Each line except the last gets a period before its break, and one more period is
            // appended. So "run fast\nrun far" becomes "run fast. " then "run far.".
            text = entry.getExamples().replaceAll("\n", ". \n");
            holder.example.setText(text + ".");
            // Returning here skips the hide below, which gives the same result as an else branch.
            return;
        }
        holder.exampleLayout.setVisibility(View.GONE);
    }

    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the WordEntry, so callers that
        // need the entry read items directly.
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
        final DefinitionViewHolder holder;
        // A null convertView means no recycled row is available, so views are inflated, looked up
        // once and cached in the tag. Otherwise the cached holder is reused and every field below
        // is overwritten.
        if (convertView == null) {
            holder = new DefinitionViewHolder();
            rowView = inflater.inflate(R.layout.row_dilog, null);
            holder.synonymLayout = rowView.findViewById(R.id.linear_synonym);
            holder.antonymLayout = rowView.findViewById(R.id.linear_antonym);
            holder.hyponymLayout = rowView.findViewById(R.id.linear_hyponym);
            holder.hypernymLayout = rowView.findViewById(R.id.linear_hypernym);
            holder.exampleLayout = rowView.findViewById(R.id.linear_example);

            holder.defNumber = rowView.findViewById(R.id.tv_def_number);
            holder.definition = rowView.findViewById(R.id.tv_definition);
            holder.synonym = rowView.findViewById(R.id.tv_synonym);
            holder.antonym = rowView.findViewById(R.id.tv_antonym);
            holder.hyponym = rowView.findViewById(R.id.tv_hyponym);
            holder.hypernym = rowView.findViewById(R.id.tv_hypernym);
            holder.example = rowView.findViewById(R.id.tv_example);

            holder.sound = rowView.findViewById(R.id.img_sound);
            rowView.setTag(holder);
        }else {
            rowView = convertView;
            holder = (DefinitionViewHolder) rowView.getTag();
        }
        // Numbering is 1-based from the adapter position, so position 0 shows "Definition 1.".
        holder.defNumber.setText("Definition " + (position + 1) + ".");
        String partOfSpeech = entry.getPartOfSpeech();
        // Unknown part-of-speech codes get no prefix
        String str = "";
        // The single-letter code selects a part-of-speech prefix; a null code throws here.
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
        // A new listener is set on each bind so that a recycled row speaks its current entry, not
        // the one it first showed.
        holder.sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.speech.speak(entry.getDefinition(), TextToSpeech.QUEUE_FLUSH, null);
            }
        });
        return rowView;
    }

    /**
     * Caches the row's child views so that recycled rows skip repeated findViewById lookups.
     */
    public class DefinitionViewHolder {
        LinearLayout synonymLayout;
        LinearLayout hyponymLayout;
        LinearLayout hypernymLayout;
        LinearLayout antonymLayout;
        LinearLayout exampleLayout;
        TextView defNumber;
        TextView definition;
        TextView synonym;
        TextView antonym;
        TextView hyponym;
        TextView hypernym;
        TextView example;
        ImageView sound;
    }
}
