package mx.com.beltalio.dpixinstagramandroid.Activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import instagram.ServidorInstagram;

/**
 * Runs the app under Robolectric as a phone would, against the stand-in server in stubs/.
 */
class Telefono {

    static ServidorInstagram servidor;

    static void encender() throws Exception {
        servidor = new ServidorInstagram();
        System.setProperty("dpix.instagram", servidor.getUrl());
    }

    static void apagar() {
        servidor.detener();
    }

    /** Lets the main looper and the clock run until the condition holds, ten seconds at most. */
    static void esperar(BooleanSupplier condicion) throws InterruptedException {
        for (int i = 0; i < 500 && !condicion.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condicion.getAsBoolean());
    }

    /** Lets late answers in for half a second, before checking that nothing more happened. */
    static void dejarCorrer() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Starts the activity the launcher starts: the manifest's MAIN/LAUNCHER one. */
    static Activity abrirApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> clase = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(clase, intent).setup().get();
    }

    /** Loads the WebView's page as a browser would and hands the server's redirect to its client. */
    static void seguirRedireccion(Activity activity) throws Exception {
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ShadowWebView sombra = shadowOf(webView);
        HttpURLConnection conexion = (HttpURLConnection) new URL(sombra.getLastLoadedUrl()).openConnection();
        conexion.setInstanceFollowRedirects(false);
        sombra.getWebViewClient().shouldOverrideUrlLoading(webView, conexion.getHeaderField("Location"));
    }

    /** Signs in from the app's start and returns the screen it opens, once all its posts show. */
    static PerfilActivity iniciarSesion() throws Exception {
        final Activity login = abrirApp();
        seguirRedireccion(login);
        esperar(() -> shadowOf(login).peekNextStartedActivity() != null);
        final PerfilActivity perfil = Robolectric.buildActivity(PerfilActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        esperar(() -> perfil.txtPosts.getText().toString().equals(String.valueOf(perfil.grdFotos.getCount())));
        return perfil;
    }
}
