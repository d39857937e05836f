package output1.english.dictionary.pro.model;

/**
 * Represents a progress entry with a label, a count and a timestamp.
 */
public class Progress {
    String label;
    /**
     * Backs getCount and setCount.
     */
    int count2;
    /**
     * Despite its name, this holds the timestamp returned by getTimestamp, not the count.
     */
    long count;

    public int getCount() {
        return count2;
    }

    public void setCount(int ignored) {
       count2 = ignored;
    }

    public void setTimestamp(long count) {
        this.count = count;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getTimestamp() {
        return this.count;
    }

    public String getLabel() {
        return this.label;
    }
}
