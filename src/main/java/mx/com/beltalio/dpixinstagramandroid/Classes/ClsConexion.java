package mx.com.beltalio.dpixinstagramandroid.Classes;

/**
 * Where the Instagram API v1 and its OAuth sign-in live. The system property "dpix.instagram"
 * points the app at another host, such as the stand-in in stubs/ on this machine.
 */
public class ClsConexion {

    public static final String CLIENT_ID = "dpixinstagramandroid";
    public static final String REDIRECT_URI = "dpix://autorizado";

    private static String getHost() {
        return System.getProperty("dpix.instagram", "https://api.instagram.com/");
    }

    public static String getBaseUrl() {
        return getHost() + "v1/";
    }

    /**
     * Implicit flow: the token comes back in the redirect's fragment, #access_token=...
     */
    public static String getAuthUrl() {
        return getHost() + "oauth/authorize/?client_id=" + CLIENT_ID + "&redirect_uri="
                + REDIRECT_URI + "&response_type=token";
    }
}
