/*
 * Decides at launch between signing in and going straight to the profile screen. onCreate checks
 * InstagramSession for a stored token. Without one, it shows a WebView on the OAuth authorize page
 * and watches each navigation for the redirect. guardarSesion then confirms the extracted token
 * with a users/self call and stores it together with the returned picture. abrirPerfil then
 * replaces this screen with PerfilActivity.
 */
package mx.com.beltalio.dpixinstagramandroid.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import mx.com.beltalio.dpixinstagramandroid.Classes.ClsConexion;
import mx.com.beltalio.dpixinstagramandroid.Classes.Instagram.InstagramSession;
import mx.com.beltalio.dpixinstagramandroid.Interfaces.ApiInstagram;
import mx.com.beltalio.dpixinstagramandroid.Models.InstagramResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.GsonConverterFactory;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The launcher. With a stored token it goes straight to PerfilActivity; else Instagram's sign-in
 * page opens in a WebView and its redirect to REDIRECT_URI#access_token=... signs the user in.
 */
public class LoginActivity extends AppCompatActivity {

    private static final String TOKEN = "#access_token=";

    private InstagramSession session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new InstagramSession(this);
        // A saved token skips the WebView entirely, so on this path no content view is ever set.
        if (session.getAccessToken() != null) {
            abrirPerfil();
            return;
        }
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(ClsConexion.REDIRECT_URI + TOKEN)) {
                    guardarSesion(url.substring(url.indexOf(TOKEN) + TOKEN.length()));
                    // Returning true stops the WebView from trying to load the custom-scheme
                    // address. Any other URL returns false and loads as usual.
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(ClsConexion.getAuthUrl());
    }

    /**
     * Asks users/self for the account's profile picture, then keeps it with the token.
     */
    private void guardarSesion(final String accessToken) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ClsConexion.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInstagram api = retrofit.create(ApiInstagram.class);
        Call<InstagramResponse> call = api.obtenerDatosGenerales(accessToken);
        call.enqueue(new Callback<InstagramResponse>() {
            @Override
            public void onResponse(Response<InstagramResponse> response) {
                // The token is stored only after users/self accepts it. A rejected token leaves
                // the session empty and this screen open.
                if (response.isSuccess()) {
                    session.storeAccessToken(accessToken, response.body().getData().getProfile_picture());
                    abrirPerfil();
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    private void abrirPerfil() {
        startActivity(new Intent(this, PerfilActivity.class));
        // finish drops the login screen from the back stack, so Back from the profile does not
        // return here.
        finish();
    }
}
