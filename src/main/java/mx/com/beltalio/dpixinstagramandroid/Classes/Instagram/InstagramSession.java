/*
 * Keeps the signed-in account in a private SharedPreferences file: the token and the profile photo
 * URL are written and removed together. A null token means no one is signed in.
 */
package mx.com.beltalio.dpixinstagramandroid.Classes.Instagram;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in account's access token and profile photo, kept in SharedPreferences.
 */
public class InstagramSession {

    private static final String PREFERENCIAS = "InstagramSession";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String PROFILE_PHOTO = "profile_photo";

    private final SharedPreferences preferencias;

    public InstagramSession(Context context) {
        preferencias = context.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
    }

    public void storeAccessToken(String accessToken, String profilePhoto) {
        // apply writes to disk later but updates the in-memory values at once, so a following
        // getAccessToken already sees the new token.
        preferencias.edit().putString(ACCESS_TOKEN, accessToken).putString(PROFILE_PHOTO, profilePhoto).apply();
    }

    public void resetAccessToken() {
        // Both keys go in one edit, so getProfilePhoto also returns null after sign-out.
        preferencias.edit().remove(ACCESS_TOKEN).remove(PROFILE_PHOTO).apply();
    }

    /**
     * Null when nobody is signed in.
     */
    public String getAccessToken() {
        return preferencias.getString(ACCESS_TOKEN, null);
    }

    public String getProfilePhoto() {
        return preferencias.getString(PROFILE_PHOTO, null);
    }
}
