package output1.english.dictionary.pro.model;

/**
 * Represents a keys row: the word's id, its label and its favourite flag.
 */
public class Progress {
    String label;
    int favorite;
    long id;

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
       this.favorite = favorite;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getId() {
        return this.id;
    }

    public String getLabel() {
        return this.label;
    }
}
