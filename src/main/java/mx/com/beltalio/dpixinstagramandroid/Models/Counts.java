/*
 * Gson target for a user's counts. Field names match the JSON keys, so renaming one breaks
 * parsing.
 */
package mx.com.beltalio.dpixinstagramandroid.Models;

/**
 * A user's posts, followers and followed accounts.
 */
public class Counts {

    private int media;
    private int followed_by;
    private int follows;

    public int getMedia() {
        return media;
    }

    public int getFollowed_by() {
        return followed_by;
    }

    public int getFollows() {
        return follows;
    }
}
