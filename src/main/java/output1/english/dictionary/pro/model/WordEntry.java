/*
 * Holds seven text attributes of a word entry, each read through a getter and written through a
 * matching setter; the remaining setters accept a value and discard it, so nothing they receive
 * reaches any getter.
 */
package output1.english.dictionary.pro.model;

/**
 * Model class representing a word entry with various linguistic attributes.
 */
public class WordEntry {

    /**
     * The fields have package access, so code in the same package can set them without a setter;
     * each stays null until written.
     */
    String partOfSpeech;
    String hyponyms;
    String antonyms;
    String synonyms;
    String definition;
    String hypernyms;
    String examples;

    public String getAntonyms() {
        return antonyms;
    }

    /**
     * The count passed here is dropped, since no field holds it.
     */
    public void setCount(long ignored) {
        // No-op
    }

    public void setNote(String ignored) {
        // No-op
    }

    public String getPartOfSpeech() {
        return partOfSpeech;
    }


    public void setAntonyms(String antonyms) {
        this.antonyms = antonyms;
    }

    public String getDefinition() {
        return definition;
    }

    public void setPartOfSpeech(String partOfSpeech) {
        this.partOfSpeech = partOfSpeech;
    }


    public String getExamples() {
        return examples;
    }


    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getHypernyms() {
        return hypernyms;
    }


    public void setExamples(String examples) {
        this.examples = examples;
    }

    public String getHyponyms() {
        return hyponyms;
    }


    public void setHypernyms(String hypernyms) {
        this.hypernyms = hypernyms;
    }

    public String getSynonyms() {
        return synonyms;
    }

    public void setHyponyms(String hyponyms) {
        this.hyponyms = hyponyms;
    }

    // The following setters store nothing

    public void setSynonym(String ignored) {
    }

    /**
     * This singular form discards its value; only setAntonyms changes what getAntonyms returns.
     */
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
     * Only this plural setter fills synonyms; setSynonym leaves it unchanged.
     */
    public void setSynonyms(String synonyms) {
        this.synonyms = synonyms;
    }
}
