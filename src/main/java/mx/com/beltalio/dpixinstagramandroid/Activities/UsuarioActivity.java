/*
 * Shows one found user by reading the full_name, username and profile_picture string extras of the
 * starting intent into two text views and a Picasso-loaded image.
 */
package mx.com.beltalio.dpixinstagramandroid.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import mx.com.beltalio.dpixinstagramandroid.Classes.Picasso.CircleTransform;
import mx.com.beltalio.dpixinstagramandroid.R;

/**
 * A search result: the user's picture, full name and username, from the extras PerfilActivity
 * passes.
 */
public class UsuarioActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usuario);
        Bundle b = getIntent().getExtras();
        ((TextView) findViewById(R.id.txtNombre)).setText(b.getString("full_name"));
        ((TextView) findViewById(R.id.txtUsuario)).setText(b.getString("username"));
        // The picture goes through CircleTransform before display. The load is asynchronous, so
        // imgPerfil stays empty until Picasso delivers the bitmap.
        Picasso.with(this).load(b.getString("profile_picture")).transform(new CircleTransform()).into((ImageView) findViewById(R.id.imgPerfil));
    }
}
