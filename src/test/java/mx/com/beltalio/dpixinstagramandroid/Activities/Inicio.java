package mx.com.beltalio.dpixinstagramandroid.Activities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: the stand-in server, then the app from its launcher icon, signed in through
 * the WebView, and what the profile screen shows once it has loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class Inicio {

    @Test
    public void arrancar() throws Exception {
        Telefono.encender();
        PerfilActivity perfil = Telefono.iniciarSesion();
        System.out.println(perfil.txtNombre.getText() + " (" + perfil.txtUsuario.getText() + ")");
        System.out.println(perfil.txtPosts.getText() + " posts, " + perfil.txtSeguidores.getText()
                + " seguidores, " + perfil.txtSeguidos.getText() + " seguidos");
        System.out.println(perfil.grdFotos.getCount() + " fotos en la cuadrícula");
        Telefono.apagar();
    }
}
