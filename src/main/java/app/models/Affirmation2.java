package app.models;

/**
 * One affirmation of the list; favorite is 1 where the user liked it.
 */
public final class Affirmation2 {
    public int id;
    public int favorite;
    public String text;

    public Affirmation2(int id, int favorite, String text) {
        this.id = id;
        this.favorite = favorite;
        this.text = text;
    }
}
