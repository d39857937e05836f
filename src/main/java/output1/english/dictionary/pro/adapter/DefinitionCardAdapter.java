/*
 * RecyclerView counterpart that renders each WordEntry as a card: a numbered heading, the
 * definition with a part-of-speech prefix, and five optional blocks shown only when their text is
 * non-empty. onCreateViewHolder inflates a card, attaches the shared click listener from
 * RecycleDilogDetail, and lets DefinitionCardViewHolder look up the child views once.
 * onBindViewHolder then fills those views for a position each time a card is bound or rebound. The
 * speaker icon speaks the definition through MainActivity.speech.
 */
package output1.english.dictionary.pro.adapter;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import output1.english.dictionary.pro.MainActivity;
import output1.english.dictionary.pro.R;
import output1.english.dictionary.pro.RecycleDilogDetail;
import output1.english.dictionary.pro.model.WordEntry;

public class DefinitionCardAdapter extends RecyclerView.Adapter<DefinitionCardAdapter.DefinitionCardViewHolder> {
    /**
     * Held by reference, so getItemCount and onBindViewHolder read the caller's list. Changes to
     * it need a notify call before they show.
     */
    private List<WordEntry> items;

    /**
     * The context argument is not stored, and inflation uses the parent's context instead.
     */
    public DefinitionCardAdapter(List<WordEntry> items, Context context) {

        this.items = items;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Only delegates to the superclass, so no extra setup happens on attach.
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final DefinitionCardAdapter.DefinitionCardViewHolder holder, int position) {

        // Every view is overwritten below, because a rebound holder may still carry the previous
        // card's text and visibility.
        final WordEntry entry = items.get(position);
        TextView defNumber = holder.defNumber;
        TextView definition = holder.definition;
        TextView synonym = holder.synonym;
        TextView antonym = holder.antonym;
        TextView hyponym = holder.hyponym;
        TextView hypernym = holder.hypernym;
        TextView example = holder.example;

        LinearLayout synonymLayout = holder.synonymLayout;
        LinearLayout antonymLayout = holder.antonymLayout;
        LinearLayout hyponymLayout = holder.hyponymLayout;
        LinearLayout hypernymLayout = holder.hypernymLayout;
        LinearLayout exampleLayout = holder.exampleLayout;

        ImageView sound = holder.sound;

        // position is the adapter position, so the first card reads "Definition 1.".
        defNumber.setText("Definition " + (position + 1) + ".");

        // getPartOfSpeech carries a single-letter code. Anything other than n, v, a or r gets an empty
        // prefix, and a null code throws.
        String partOfSpeechPrefix;
        if (entry.getPartOfSpeech().equals("n")) {
            partOfSpeechPrefix = "(Noun) ";
        } else if (entry.getPartOfSpeech().equals("v")) {
            partOfSpeechPrefix = "(Verb) ";
        } else if (entry.getPartOfSpeech().equals("a")) {
            partOfSpeechPrefix = "(Adjective) ";
        } else if (entry.getPartOfSpeech().equals("r")) {
            partOfSpeechPrefix = "(Adverb) ";
        } else {
            partOfSpeechPrefix = "";
        }
        definition.setText(partOfSpeechPrefix + entry.getDefinition());

        String text;
        if (entry.getSynonyms().length() > 0) {
            synonymLayout.setVisibility(View.VISIBLE);
            // Synonym lines are joined with a comma and two spaces, the other lists with one
            // space, so "hot\nwarm" becomes "hot,  " then "warm".
            text = entry.getSynonyms().replaceAll("\n", ",  \n");
            synonym.setText(text);
        } else {
            // GONE rather than INVISIBLE, so an empty block takes no space in the card.
            synonymLayout.setVisibility(View.GONE);
        }

        if (entry.getAntonyms().length() > 0) {
            antonymLayout.setVisibility(View.VISIBLE);
            text = entry.getAntonyms().replaceAll("\n", ", \n");
            antonym.setText(text);
        } else {
            antonymLayout.setVisibility(View.GONE);
        }

        if (entry.getHyponyms().length() > 0) {
            hyponymLayout.setVisibility(View.VISIBLE);
            text = entry.getHyponyms().replaceAll("\n", ", \n");
            hyponym.setText(text);
        } else {
            hyponymLayout.setVisibility(View.GONE);
        }

        if (entry.getHypernyms().length() > 0) {
            hypernymLayout.setVisibility(View.VISIBLE);
            text = entry.getHypernyms().replaceAll("\n", ", \n");
            hypernym.setText(text);
        } else {
            hypernymLayout.setVisibility(View.GONE);
        }

        if (entry.getExamples().length() > 0) {
            exampleLayout.setVisibility(View.VISIBLE);
            text = entry.getExamples().replaceAll("\n", ". \n");
            // One period is appended because the replacement only ends lines that are followed by
            // a break, so "a\nb" ends up as "a. " and "b.".
            example.setText(text + ".");
        } else {
            exampleLayout.setVisibility(View.GONE);
        }

        // Set again on every bind so the listener captures this position's entry, not one from an
        // earlier bind of the same holder.
        sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.speech.speak(entry.getDefinition(), TextToSpeech.QUEUE_FLUSH, null);
            }
        });
    }

    @Override
    public DefinitionCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dilog_cardview, parent, false);
        // The same listener object is attached to every card, and the clicked card is the view it
        // receives.
        v.setOnClickListener(RecycleDilogDetail.clickListener);
        return new DefinitionCardViewHolder(v);
    }

    /**
     * Static nested class, so it holds no reference to the adapter. All view lookups happen once
     * in its constructor.
     */
    static class DefinitionCardViewHolder extends RecyclerView.ViewHolder {
        LinearLayout hyponymLayout;
        LinearLayout hypernymLayout;
        LinearLayout antonymLayout;
        LinearLayout synonymLayout;
        LinearLayout exampleLayout;
        TextView defNumber;
        TextView definition;
        TextView synonym;
        TextView antonym;
        TextView hyponym;
        TextView hypernym;
        TextView example;
        ImageView sound;

        public DefinitionCardViewHolder(View itemView) {
            super(itemView);
            this.synonymLayout = itemView.findViewById(R.id.linear_synonym);
            this.antonymLayout = itemView.findViewById(R.id.linear_antonym);
            this.hyponymLayout = itemView.findViewById(R.id.linear_hyponym);
            this.hypernymLayout = itemView.findViewById(R.id.linear_hypernym);
            this.exampleLayout = itemView.findViewById(R.id.linear_example);

            this.defNumber = itemView.findViewById(R.id.tv_def_number);
            this.definition = itemView.findViewById(R.id.tv_definition);
            this.synonym = itemView.findViewById(R.id.tv_synonym);
            this.antonym = itemView.findViewById(R.id.tv_antonym);
            this.hyponym = itemView.findViewById(R.id.tv_hyponym);
            this.hypernym = itemView.findViewById(R.id.tv_hypernym);
            this.example = itemView.findViewById(R.id.tv_example);

            this.sound = itemView.findViewById(R.id.img_sound);
        }
    }
}
