/*
 * Exercises PerfilActivity end to end through Telefono. Each test signs in and waits until every
 * post page has loaded, then taps buttons and checks the grid, colours, dialogs, downloads and
 * started activities. Helpers drain the main looper after clicks because the activity's reactions
 * run as queued callbacks. Expected values such as ten posts, six likes and names like 1_10 are
 * what the local server returns for the signed-in account.
 */
package mx.com.beltalio.dpixinstagramandroid.Activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import mx.com.beltalio.dpixinstagramandroid.Classes.Instagram.InstagramSession;
import mx.com.beltalio.dpixinstagramandroid.R;

@RunWith(RobolectricTestRunner.class)
public class PerfilActivityTest {

    @BeforeClass
    public static void encender() throws Exception {
        Telefono.encender();
    }

    @AfterClass
    public static void apagar() {
        Telefono.apagar();
    }

    /**
     * Clicks, then idles the main looper so posted work such as dialogs, toasts or fragment
     * commits has run before the caller asserts.
     */
    private static void tocar(PerfilActivity perfil, int id) {
        perfil.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * foto("1_7") gives the server URL followed by img/1_7.jpg.
     */
    private static String foto(String id) {
        return Telefono.servidor.getUrl() + "img/" + id + ".jpg";
    }

    @Test
    public void muestraLosDatosLaFotoYTodasLasPaginasDePosts() throws Exception {
        final PerfilActivity perfil = Telefono.iniciarSesion();

        assertEquals("Beltalio Pruebas", perfil.txtNombre.getText().toString());
        assertEquals("beltalio", perfil.txtUsuario.getText().toString());
        assertEquals("10", perfil.txtPosts.getText().toString());
        assertEquals("2", perfil.txtSeguidores.getText().toString());
        assertEquals("2", perfil.txtSeguidos.getText().toString());
        // The grid runs newest first: position 0 is 1_10 and position 9 is 1_1, so every page has
        // been joined in order.
        assertEquals(10, perfil.grdFotos.getCount());
        assertEquals(foto("1_10"), perfil.grdFotos.getItemAtPosition(0));
        assertEquals(foto("1_1"), perfil.grdFotos.getItemAtPosition(9));
        // The profile picture loads asynchronously, so it is awaited, not asserted.
        Telefono.esperar(() -> perfil.imgPerfil.getDrawable() != null);
    }

    @Test
    public void likesMuestraTodosLosLikesYFotosRegresa() throws Exception {
        final PerfilActivity perfil = Telefono.iniciarSesion();
        int primario = perfil.getResources().getColor(R.color.colorPrimary);
        int texto = perfil.getResources().getColor(R.color.textColorPrimary);

        tocar(perfil, R.id.btnLikes);
        // Likes come from the network, so the test waits for all six rather than checking after
        // the click.
        Telefono.esperar(() -> perfil.grdFotos.getCount() == 6);
        assertEquals(foto("3_1"), perfil.grdFotos.getItemAtPosition(5));
        // The selected tab swaps colours: primary background with textColorPrimary text, while the
        // other tab gets the reverse.
        assertEquals(primario, ((ColorDrawable) perfil.btnLikes.getBackground()).getColor());
        assertEquals(texto, perfil.btnLikes.getCurrentTextColor());
        assertEquals(texto, ((ColorDrawable) perfil.btnFotos.getBackground()).getColor());
        assertEquals(primario, perfil.btnFotos.getCurrentTextColor());

        tocar(perfil, R.id.btnFotos);
        // This is checked right after the click with no wait, so the posts already loaded are
        // shown without a new fetch.
        assertEquals(10, perfil.grdFotos.getCount());
        assertEquals(primario, ((ColorDrawable) perfil.btnFotos.getBackground()).getColor());
        assertEquals(primario, perfil.btnLikes.getCurrentTextColor());
    }

    @Test
    public void recargarCancelaLasPaginasEnCursoYCargaTodoDeNuevo() throws Exception {
        final PerfilActivity perfil = Telefono.iniciarSesion();
        // Cleared so the wait below can tell that the reload's profile answer has arrived.
        perfil.txtPosts.setText("");

        perfil.findViewById(R.id.btnRecargar).performClick();
        // Tapped again before the first page of that reload is back.
        perfil.btnRecargarOnClick(null);
        Telefono.esperar(() -> perfil.grdFotos.getCount() == 10 && perfil.txtPosts.getText().length() > 0);
        // Gives late answers from the cancelled reload time to arrive before the final checks.
        Telefono.dejarCorrer();

        assertEquals("10", perfil.txtPosts.getText().toString());
        assertEquals(10, perfil.grdFotos.getCount());
        tocar(perfil, R.id.btnLikes);
        // After the reload the likes are ready at once: six without waiting.
        assertEquals(6, perfil.grdFotos.getCount());
    }

    /** Ids count from 0. Marks the download in flight as done and tells the app, as DownloadManager does. */
    private static void terminarDescarga(PerfilActivity perfil, ShadowDownloadManager descargas) {
        // Only the newest request is marked, since the activity queues the next download only
        // after this one completes.
        shadowOf(descargas.getRequest(descargas.getRequestCount() - 1)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        perfil.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The run is over: nothing more queued, the progress dialog gone, and the closing dialog. */
    private static void assertFinDeDescarga(ProgressDialog progreso, ShadowDownloadManager descargas, int cantidad, String titulo) {
        assertEquals(cantidad, descargas.getRequestCount());
        assertFalse(progreso.isShowing());
        AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(titulo, shadowOf(aviso).getTitle().toString());
        // The count is matched with a space on each side, so 10 does not match inside 100.
        assertTrue(shadowOf(aviso).getMessage().toString().contains(" " + cantidad + " "));
    }

    @Test
    public void descargarBajaLosPostsUnoPorUnoHastaElFinal() throws Exception {
        final PerfilActivity perfil = Telefono.iniciarSesion();
        ShadowDownloadManager descargas = shadowOf((DownloadManager) perfil.getSystemService(Context.DOWNLOAD_SERVICE));
        // Tapped before the first page of a reload is back: nothing to download yet.
        perfil.btnRecargarOnClick(null);
        tocar(perfil, R.id.btnDescargar);
        assertEquals(0, descargas.getRequestCount());
        Telefono.esperar(() -> perfil.grdFotos.getCount() == 10);

        tocar(perfil, R.id.btnDescargar);
        ProgressDialog progreso = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progreso.isShowing());
        for (int i = 1; i <= 10; i++) {
            // One request at a time: request i appears only after request i - 1 was marked done,
            // and each one downloads the grid's URL at that position.
            assertEquals(i, descargas.getRequestCount());
            DownloadManager.Request request = descargas.getRequest(i - 1);
            assertEquals(perfil.grdFotos.getItemAtPosition(i - 1), shadowOf(request).getUri().toString());
            // Posts go to Pictures/DPix/self/ with the zero-based index padded to five digits,
            // then 36 characters of UUID, so the first file starts with 00000.
            assertTrue(shadowOf(request).getDestination().getPath().matches(".*/Pictures/+DPix/self/" + String.format("%05d", i - 1) + "[-0-9a-f]{36}\\.jpg"));
            terminarDescarga(perfil, descargas);
        }

        assertFinDeDescarga(progreso, descargas, 10, "Descarga completada");
    }

    @Test
    public void cancelarDetieneLaDescargaDeLikesTrasLaQueEstaEnCurso() throws Exception {
        final PerfilActivity perfil = Telefono.iniciarSesion();
        ShadowDownloadManager descargas = shadowOf((DownloadManager) perfil.getSystemService(Context.DOWNLOAD_SERVICE));
        tocar(perfil, R.id.btnLikes);
        Telefono.esperar(() -> perfil.grdFotos.getCount() == 6);

        tocar(perfil, R.id.btnDescargar);
        // The first like finishes before cancelling. Like files go under DPix/likes with an
        // unpadded index, so the second starts with 1.
        terminarDescarga(perfil, descargas);
        assertTrue(shadowOf(descargas.getRequest(1)).getDestination().getPath().matches(".*/Pictures/+DPix/likes/1[-0-9a-f]{36}\\.jpg"));
        ProgressDialog progreso = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Cancel while the second download is running. No third request is queued, but the running
        // one still finishes and ends the run with a cancelled notice.
        progreso.getButton(ProgressDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, descargas.getRequestCount());
        terminarDescarga(perfil, descargas);

        assertFinDeDescarga(progreso, descargas, 2, "Descarga cancelada");
    }

    @Test
    public void perfilMuestraElAviso() throws Exception {
        PerfilActivity perfil = Telefono.iniciarSesion();
        tocar(perfil, R.id.btnPerfil);
        assertEquals(perfil.getString(R.string.msg_perfil), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void salirBorraElTokenYVuelveAlInicioSinHistorial() throws Exception {
        PerfilActivity perfil = Telefono.iniciarSesion();
        // Sign-out clears the token and restarts LoginActivity with NEW_TASK and CLEAR_TASK, so
        // the profile screen is not left behind.
        tocar(perfil, R.id.btnSalir);

        assertNull(new InstagramSession(perfil).getAccessToken());
        Intent siguiente = shadowOf(perfil).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), siguiente.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, siguiente.getFlags());
        assertTrue(perfil.isFinishing());
    }

    private static String[] fotosDelVisor(PerfilActivity perfil, int posicion) {
        // Idles first so the dialog fragment that the tap committed is attached and has its view.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment visor = (DialogFragment) perfil.getFragmentManager().findFragmentByTag("Imagen");
        ViewPager pager = (ViewPager) visor.getView();
        assertEquals(posicion, pager.getCurrentItem());
        String[] fotos = visor.getArguments().getStringArray("fotos");
        // One page for each URL the activity passed in.
        assertEquals(fotos.length, pager.getAdapter().getCount());
        visor.dismiss();
        return fotos;
    }

    @Test
    public void tocarUnaCeldaAbreElVisorEnEsaFotoDeLaListaMostrada() throws Exception {
        final PerfilActivity perfil = Telefono.iniciarSesion();
        // Position 3 of the posts is 1_7, counting down from 1_10.
        perfil.grdFotos.performItemClick(null, 3, 3);
        assertEquals(foto("1_7"), fotosDelVisor(perfil, 3)[3]);

        tocar(perfil, R.id.btnLikes);
        Telefono.esperar(() -> perfil.grdFotos.getCount() == 6);
        perfil.grdFotos.performItemClick(null, 5, 5);
        // The viewer gets the list now shown, the six likes, and not the posts.
        String[] likes = fotosDelVisor(perfil, 5);
        assertEquals(6, likes.length);
        assertEquals(foto("3_1"), likes[5]);
    }

    @Test
    public void tocarLaFotoDePerfilLaAbreSinElTamanoS150x150() throws Exception {
        PerfilActivity perfil = Telefono.iniciarSesion();
        tocar(perfil, R.id.imgPerfil);
        // The viewer opens the stored picture URL with s150x150 removed: img/s150x150/beltalio.jpg
        // becomes img//beltalio.jpg.
        assertArrayEquals(new String[]{Telefono.servidor.getUrl() + "img//beltalio.jpg"}, fotosDelVisor(perfil, 0));
    }

    @Test
    public void buscarAbreElPrimerUsuarioEncontrado() throws Exception {
        final PerfilActivity perfil = Telefono.iniciarSesion();
        tocar(perfil, R.id.btnBusqueda);
        // The search button shows the search bar and swaps its icon to the cancel one.
        assertEquals(View.VISIBLE, perfil.busquedaContainer.getVisibility());
        assertEquals(R.drawable.ic_cancel_white_24dp, shadowOf(perfil.btnBusqueda.getDrawable()).getCreatedFromResId());

        perfil.txtBusqueda.setText("mari");
        tocar(perfil, R.id.btnBuscar);
        Telefono.esperar(() -> shadowOf(perfil).peekNextStartedActivity() != null);
        // Builds UsuarioActivity from the intent the profile started, so the extras checked are
        // the ones it received.
        UsuarioActivity usuario = Robolectric.buildActivity(UsuarioActivity.class, shadowOf(perfil).getNextStartedActivity()).setup().get();
        assertEquals("Mariana Ruiz", ((TextView) usuario.findViewById(R.id.txtNombre)).getText().toString());
        assertEquals("mariana", ((TextView) usuario.findViewById(R.id.txtUsuario)).getText().toString());
        Telefono.esperar(() -> ((ImageView) usuario.findViewById(R.id.imgPerfil)).getDrawable() != null);

        // A second tap hides the bar, clears its text and restores the search icon.
        tocar(perfil, R.id.btnBusqueda);
        assertEquals(View.GONE, perfil.busquedaContainer.getVisibility());
        assertEquals("", perfil.txtBusqueda.getText().toString());
        assertEquals(R.drawable.ic_search_white_24dp, shadowOf(perfil.btnBusqueda.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void buscarSinCoincidenciaAvisaYSinTextoNoHaceNada() throws Exception {
        PerfilActivity perfil = Telefono.iniciarSesion();
        tocar(perfil, R.id.btnBusqueda);
        // Empty-text searches by the keyboard action and by the button. The test expects neither
        // to start an activity.
        perfil.txtBusqueda.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        tocar(perfil, R.id.btnBuscar);

        perfil.txtBusqueda.setText("zzz");
        // The keyboard's search action alone sends the search. A no-match answer shows an alert
        // and does not open UsuarioActivity.
        perfil.txtBusqueda.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Telefono.esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Usuario no encontrado", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(shadowOf(perfil).getNextStartedActivity());
    }
}
