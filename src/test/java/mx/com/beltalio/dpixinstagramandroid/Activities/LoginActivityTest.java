/*
 * Drives LoginActivity from the launcher intent under Robolectric, against the local server that
 * Telefono starts once per class. It covers three entries: a redirect carrying a token the server
 * accepts, a token stored before launch, and a token the server rejects.
 */
package mx.com.beltalio.dpixinstagramandroid.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mx.com.beltalio.dpixinstagramandroid.Classes.ClsConexion;
import mx.com.beltalio.dpixinstagramandroid.Classes.Instagram.InstagramSession;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void encender() throws Exception {
        Telefono.encender();
    }

    @AfterClass
    public static void apagar() {
        Telefono.apagar();
    }

    @Test
    public void laRedireccionConTokenGuardaLaSesionYAbreElPerfil() throws Exception {
        final Activity login = Telefono.abrirApp();
        Telefono.seguirRedireccion(login);
        // The profile opens only after the users/self answer comes back, so the test waits for the
        // started intent instead of checking at once.
        Telefono.esperar(() -> shadowOf(login).peekNextStartedActivity() != null);

        InstagramSession session = new InstagramSession(login);
        // A 32-character token shows the full value after the fragment marker was stored. The
        // photo URL is the one users/self returned.
        assertEquals(32, session.getAccessToken().length());
        assertEquals(Telefono.servidor.getUrl() + "img/s150x150/beltalio.jpg", session.getProfilePhoto());
        assertEquals(PerfilActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void conTokenGuardadoAbreElPerfilSinWebView() throws Exception {
        // Stored through the application context before launch, so LoginActivity reads it from the
        // same preferences file.
        new InstagramSession(RuntimeEnvironment.getApplication()).storeAccessToken("guardado", "foto");
        Activity login = Telefono.abrirApp();

        assertEquals(PerfilActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        // An empty content frame shows the early return skipped creating the WebView.
        assertEquals(0, ((ViewGroup) login.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void unTokenRechazadoNoIniciaSesion() throws Exception {
        Activity login = Telefono.abrirApp();
        WebView webView = (WebView) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(ClsConexion.getAuthUrl(), shadowOf(webView).getLastLoadedUrl());

        // The client is called directly with an unknown token; true shows the URL was taken as the
        // redirect even though the server will reject it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, ClsConexion.REDIRECT_URI + "#access_token=desconocido"));
        // Lets the rejected users/self answer arrive, so the null checks see its outcome and not a
        // call still pending.
        Telefono.dejarCorrer();

        assertNull(new InstagramSession(login).getAccessToken());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
