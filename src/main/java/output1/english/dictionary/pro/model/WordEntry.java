package output1.english.dictionary.pro.model;

/**
 * Model class representing a word entry with various linguistic attributes.
 */
public class WordEntry {

    /**
     * Every field starts null, so each getter returns null until its matching setter runs.
     */
    String word;
    String pronunciation;
    String phonetic;
    String partOfSpeech;
    String definition;
    String example;
    String translation;

    /**
     * Phonetic and pronunciation are separate fields; setting one leaves the other unchanged.
     */
    public String getPhonetic() {
        return phonetic;
    }

    /**
     * Accepts a count but stores nothing, since this class has no count field.
     */
    public void setCount(long ignored) {
        // No-op
    }

    /**
     * Accepts a note but drops it; no getter can return it.
     */
    public void setNote(String ignored) {
        // No-op
    }

    public String getWord() {
        return word;
    }


    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public String getDefinition() {
        return definition;
    }

    public void setWord(String word) {
        this.word = word;
    }


    public String getTranslation() {
        return translation;
    }


    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getExample() {
        return example;
    }


    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getPronunciation() {
        return pronunciation;
    }


    public void setExample(String example) {
        this.example = example;
    }

    public String getPartOfSpeech() {
        return partOfSpeech;
    }

    public void setPronunciation(String pronunciation) {
        this.pronunciation = pronunciation;
    }

    // The following setters store nothing

    public void setSynonym(String ignored) {
    }

    public void setAntonym(String ignored) {
    }

    public void setRelated(String ignored) {
    }

    public void setUsage(String ignored) {
    }

    public void setRegion(String ignored) {
    }

    public void setDialect(String ignored) {
    }

    public void setFrequency(String ignored) {
    }

    public void setSource(String ignored) {
    }

    public void setTags(String ignored) {
    }

    public void setCategory(String ignored) {
    }

    /**
     * Unlike the no-op setters above it, this one stores its value.
     */
    public void setPartOfSpeech(String partOfSpeech) {
        this.partOfSpeech = partOfSpeech;
    }
}
