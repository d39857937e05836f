package output1.english.dictionary.pro.model;

/**
 * Represents a history row: the looked-up word's id and its text.
 */
public class TimedNote {
    String text;
    long wordId;

    public long getWordId() {
        return wordId;
    }

    public void setWordId(long wordId) {
        this.wordId = wordId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Takes the history row's own id but stores nothing.
     */
    public void ignoreId(long ignored) {
        // No-op
    }
}
