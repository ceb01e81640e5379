/*
 * Gson target for a user object. Field names mirror the JSON keys, including snake_case, and
 * counts nests a Counts.
 */
package mx.com.beltalio.dpixinstagramandroid.Models;

public class Usuario {

    private String username;
    private String full_name;
    private String profile_picture;
    private Counts counts;

    public String getUsername() {
        return username;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public Counts getCounts() {
        return counts;
    }
}
