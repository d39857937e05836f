package output1.english.dictionary.pro.model;

/**
 * Represents a timed note.
 */
public class TimedNote {
    String text;
    long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Takes a timestamp but changes nothing; the stored timestamp changes only through
     * setTimestamp.
     */
    public void ignoreTimestamp(long ignored) {
        // No-op
    }
}
