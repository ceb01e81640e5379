/*
 * Shows the signed-in user's profile: header counts, a grid of image URLs that switches between
 * the user's own posts (modo 1) and liked posts (modo 2), a user search that opens
 * UsuarioActivity, and bulk download of the list on screen. inicializar runs from onCreate and
 * from the reload button. It creates fresh URL lists, starts Retrofit requests that fetch page
 * after page and append to those lists, and wraps each list in an ImageAdapter. Downloads run one
 * file at a time. The first file is queued by descargarFotos or descargarLikes, and the completion
 * receiver queues each later one. modo, count, enqueue, progress and cancelar are shared by the
 * buttons, the receiver and the download methods.
 */
package mx.com.beltalio.dpixinstagramandroid.Activities;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import mx.com.beltalio.dpixinstagramandroid.Adapters.ImageAdapter;
import mx.com.beltalio.dpixinstagramandroid.Classes.ClsBus;
import mx.com.beltalio.dpixinstagramandroid.Classes.ClsConexion;
import mx.com.beltalio.dpixinstagramandroid.Classes.Instagram.InstagramSession;
import mx.com.beltalio.dpixinstagramandroid.Classes.Picasso.CircleTransform;
import mx.com.beltalio.dpixinstagramandroid.Fragments.FotoFragment;
import mx.com.beltalio.dpixinstagramandroid.Interfaces.ApiInstagram;
import mx.com.beltalio.dpixinstagramandroid.Models.InstagramResponse;
import mx.com.beltalio.dpixinstagramandroid.Models.Usuario;
import mx.com.beltalio.dpixinstagramandroid.R;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.GsonConverterFactory;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PerfilActivity extends AppCompatActivity {

    /**
     * These view fields are package-private because the generated binder assigns them directly.
     */
    @Bind(R.id.imgPerfil)
    ImageView imgPerfil;
    @Bind(R.id.txtNombre)
    TextView txtNombre;
    @Bind(R.id.txtUsuario)
    TextView txtUsuario;
    @Bind(R.id.txtPosts)
    TextView txtPosts;
    @Bind(R.id.txtSeguidores)
    TextView txtSeguidores;
    @Bind(R.id.txtSeguidos)
    TextView txtSeguidos;
    @Bind(R.id.grdFotos)
    GridView grdFotos;
    @Bind(R.id.btnFotos)
    Button btnFotos;
    @Bind(R.id.btnLikes)
    Button btnLikes;
    @Bind(R.id.busquedaContainer)
    LinearLayout busquedaContainer;
    @Bind(R.id.btnBusqueda)
    ImageView btnBusqueda;
    @Bind(R.id.txtBusqueda)
    TextView txtBusqueda;

    private InstagramSession session;
    /**
     * Replaced by every page request, so it only ever refers to the latest page call for posts.
     */
    private Call<JsonObject> callFotos;
    private Call<JsonObject> callLikes;
    /**
     * Grid position, download index and count all index this list in the order the pages returned
     * it; adapterFotos holds this same list object.
     */
    private ArrayList<String> fotosUrl;
    private ArrayList<String> likesUrl;
    private ImageAdapter adapterFotos;
    private ImageAdapter adapterLikes;
    /**
     * An empty string means no further page.
     */
    private String siguienteUrlFotos;
    private String siguienteUrlLikes;
    /**
     * Stays 0 until inicializar makes it 1, and survives reloads. It selects the grid adapter,
     * which list is downloaded, and which branch the receiver follows.
     */
    private int modo;
    private boolean busquedaAbierta;
    private DownloadManager dm;
    private BroadcastReceiver receiver;
    /**
     * Id of the single download in flight; the receiver checks only this id, so a broadcast counts
     * only when this download reports success.
     */
    private long enqueue;
    /**
     * Number of files finished in the current batch, which is also the index of the next file to
     * queue.
     */
    private int count;
    private ProgressDialog progress;
    /**
     * Read only when a download completes, so the file already queued still finishes before the
     * batch stops.
     */
    private boolean cancelar;
    /**
     * Picture URL found by searching the user's own username; null until that lookup succeeds.
     */
    private String profile_picture;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfil);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        // Downloads run one at a time: each completed download queues the next one
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(enqueue);
                    // The cursor holds at most the row for the tracked id and is empty if that
                    // download no longer exists.
                    Cursor c = dm.query(query);
                    if (c.moveToFirst()) {
                        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        // Any status other than success leaves count unchanged and queues nothing.
                        if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                            Log.i("Descarga", count + "");
                            progress.incrementProgressBy(1);
                            count++;
                            if(modo == 1){
                                // The maximum is reset from the list's current size because more
                                // pages may have been appended since the batch began. Example:
                                // with 3 URLs, the third success makes count 3, which equals the
                                // size, so the summary is shown.
                                progress.setMax(fotosUrl.size());
                                if(fotosUrl.size() == count){
                                    progress.dismiss();
                                    PresentarMensaje(getResources().getString(R.string.descarga_completada_msg) + " " + count + " " + getResources().getString(R.string.posts_descargados), getResources().getString(R.string.descarga_completada));
                                }else{
                                    // Cancellation is noticed only here, between files.
                                    if(!cancelar){
                                        descargarFoto(count);
                                    }else{
                                        progress.dismiss();
                                        PresentarMensaje(getResources().getString(R.string.descarga_cancelada_msg) + " " + count + " " + getResources().getString(R.string.posts_descargados), getResources().getString(R.string.descarga_cancelada));
                                    }
                                }
                            }
                            if(modo == 2){
                                progress.setMax(likesUrl.size());
                                if(likesUrl.size() == count){
                                    progress.dismiss();
                                    PresentarMensaje(getResources().getString(R.string.descarga_completada_msg) + " " + count + " " + getResources().getString(R.string.posts_descargados), getResources().getString(R.string.descarga_completada));
                                }else{
                                    if(!cancelar){
                                        descargarLike(count);
                                    }else{
                                        progress.dismiss();
                                        PresentarMensaje(getResources().getString(R.string.descarga_cancelada_msg) + " " + count + " " + getResources().getString(R.string.posts_descargados), getResources().getString(R.string.descarga_cancelada));
                                    }
                                }
                            }
                        }
                    }
                    // Closed on every completion broadcast, whether or not a row matched.
                    c.close();
                }
            }
        };
        // Registered by onResume alone: a second registration delivered each completion twice.

        inicializar();

    }

    @Override
    protected void onStop() {
        unregisterReceiver(receiver);
        super.onStop();
    }

    @Override
    public void onResume() {
        // Bus registration is paired with the unregister in onPause.
        ClsBus.getInstance().register(this);
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        super.onResume();
    }

    @Override
    public void onPause() {
        ClsBus.getInstance().unregister(this);
        super.onPause();
    }

    /**
     * Safe to call again for a reload: new lists and adapters replace the old ones, so earlier
     * results are dropped, while modo keeps its value.
     */
    private void inicializar() {
        session = new InstagramSession(this);
        fotosUrl = new ArrayList<>();
        likesUrl = new ArrayList<>();
        // Only the first run defaults to posts; a reload while showing likes stays in likes.
        if (modo == 0) {
            modo = 1;
        }
        busquedaAbierta = false;
        count = 0;
        dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // The load waits for the first layout because Picasso's fit() needs the view's measured
        // size; removing the listener first makes it run only once.
        imgPerfil.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                imgPerfil.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Picasso.with(PerfilActivity.this.getApplicationContext()).
                        load(session.getProfilePhoto()).
                        fit().
                        transform(new CircleTransform()).
                        into(imgPerfil);
            }
        });
        obtenerDatosGenerales();
        siguienteUrlFotos = "";
        siguienteUrlLikes = "";
        // An empty max id asks for the first page; the second argument of each request continues
        // from there.
        obtenerFotos("");
        obtenerLikes("");
        // The adapters are built after the requests start but wrap the same list objects, so pages
        // that arrive later show up once each callback notifies its adapter.
        configurarAdaptadorFotos();
        configurarAdaptadorLikes();
        if (modo == 1) {
            grdFotos.setAdapter(adapterFotos);
        }
        if (modo == 2) {
            grdFotos.setAdapter(adapterLikes);
        }

        txtBusqueda.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true for the search action even when the text is empty, so that key
                // press is always consumed.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String b = txtBusqueda.getText().toString();
                    if (!b.isEmpty()) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(PerfilActivity.this.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        buscarUsuario(b);
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Builds its own Retrofit client, fills the header from the user record on success, and then
     * looks up the profile picture by username; failures leave the header unchanged.
     */
    private void obtenerDatosGenerales(){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ClsConexion.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInstagram api = retrofit.create(ApiInstagram.class);
        Call<InstagramResponse> call = api.obtenerDatosGenerales(session.getAccessToken());
        call.enqueue(new Callback<InstagramResponse>() {
            @Override
            public void onResponse(Response<InstagramResponse> response) {
                if(response.isSuccess()){
                    Usuario usuario = response.body().getData();
                    txtNombre.setText(usuario.getFull_name());
                    txtUsuario.setText(usuario.getUsername());
                    txtPosts.setText(String.valueOf(usuario.getCounts().getMedia()));
                    txtSeguidores.setText(String.valueOf(usuario.getCounts().getFollowed_by()));
                    txtSeguidos.setText(String.valueOf(usuario.getCounts().getFollows()));
                    obtenerFotoPerfil(usuario.getUsername());
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * Searches for the given username and keeps the profile_picture of the first result. Any
     * parsing error, null body or empty result array is swallowed and leaves profile_picture as it
     * was.
     */
    private void obtenerFotoPerfil(final String usuario) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ClsConexion.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInstagram api = retrofit.create(ApiInstagram.class);
        Call<JsonObject> call = api.buscarQuery(session.getAccessToken(), usuario);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Response<JsonObject> response) {
                try {
                    String json = response.body().toString();
                    JSONObject respuestaJSON = new JSONObject(json);
                    if (respuestaJSON.getJSONObject("meta").getInt("code") == 200) {
                        JSONObject persona = respuestaJSON.getJSONArray("data").getJSONObject(0);
                        profile_picture = persona.getString("profile_picture");
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * Requests one page of the user's posts and appends each post's standard_resolution URL to
     * fotosUrl. If the page has a next_url, it takes max_id from that URL and requests the next
     * page. Example: page one has 20 posts and a next_url, so the list grows to 20 and the next
     * request is sent; a page without next_url ends the chain.
     */
    private void obtenerFotos(final String maxId) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ClsConexion.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInstagram api = retrofit.create(ApiInstagram.class);
        callFotos = api.obtenerFotos(session.getAccessToken(), maxId);
        callFotos.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Response<JsonObject> response) {
                try{
                    String json = response.body().toString();
                    JSONObject respuestaJSON = new JSONObject(json);
                    JSONArray data = respuestaJSON.getJSONArray("data");
                    JSONObject pagination = respuestaJSON.getJSONObject("pagination");
                    if(pagination.has("next_url")){
                        siguienteUrlFotos = pagination.getString("next_url");
                    }else{
                        siguienteUrlFotos = "";
                    }
                    int cantFotos = data.length();
                    for(int i = 0; i < cantFotos; i++) {
                        JSONObject foto = data.getJSONObject(i);
                        String urlImagen = foto.getJSONObject("images").getJSONObject("standard_resolution").getString("url");
                        fotosUrl.add(urlImagen);
                    }
                    // Keep requesting pages until there is no next page
                    if(siguienteUrlFotos != ""){
                        // The next page's cursor comes from the max_id parameter of next_url.
                        String maxTemp = obtenerVariablesGet(siguienteUrlFotos).get("max_id");
                        obtenerFotos(maxTemp);
                    }
                    adapterFotos.notifyDataSetChanged();
                }catch(Exception e){

                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * Works like obtenerFotos for liked posts, except that the page cursor is read from the
     * max_like_id parameter of next_url.
     */
    private void obtenerLikes(final String maxId) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ClsConexion.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInstagram api = retrofit.create(ApiInstagram.class);
        callLikes = api.obtenerLikes(session.getAccessToken(), maxId);
        callLikes.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Response<JsonObject> response) {
                try{
                    String json = response.body().toString();
                    JSONObject respuestaJSON = new JSONObject(json);
                    JSONArray data = respuestaJSON.getJSONArray("data");
                    JSONObject pagination = respuestaJSON.getJSONObject("pagination");
                    if(pagination.has("next_url")){
                        siguienteUrlLikes = pagination.getString("next_url");
                    }else{
                        siguienteUrlLikes = "";
                    }
                    int cantFotos = data.length();
                    for(int i = 0; i < cantFotos; i++) {
                        JSONObject foto = data.getJSONObject(i);
                        String urlImagen = foto.getJSONObject("images").getJSONObject("standard_resolution").getString("url");
                        likesUrl.add(urlImagen);
                    }
                    // Keep requesting pages until there is no next page
                    if(siguienteUrlLikes != ""){
                        String maxTemp = obtenerVariablesGet(siguienteUrlLikes).get("max_like_id");
                        obtenerLikes(maxTemp);
                    }
                    adapterLikes.notifyDataSetChanged();
                }catch(Exception e){

                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    private void configurarAdaptadorFotos() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Each cell is a third of the screen width; for example, 1080 px gives 360 px cells.
        adapterFotos = new ImageAdapter(this, fotosUrl, metrics.widthPixels / 3);
    }

    private void configurarAdaptadorLikes() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        adapterLikes = new ImageAdapter(this, likesUrl, metrics.widthPixels / 3);
    }

    /**
     * Searches for the typed name and opens UsuarioActivity for the first match, passing id,
     * username, profile_picture and full_name as extras. A non-200 meta code or any exception,
     * such as an empty data array, shows the not-found message. A network failure shows nothing.
     */
    private void buscarUsuario(final String usuario) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ClsConexion.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInstagram api = retrofit.create(ApiInstagram.class);
        Call<JsonObject> call = api.buscarQuery(session.getAccessToken(), usuario);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Response<JsonObject> response) {
                try {
                    String json = response.body().toString();
                    JSONObject respuestaJSON = new JSONObject(json);
                    if (respuestaJSON.getJSONObject("meta").getInt("code") == 200) {
                        JSONObject persona = respuestaJSON.getJSONArray("data").getJSONObject(0);
                        String id = persona.getString("id");
                        String username = persona.getString("username");
                        String profile_picture = persona.getString("profile_picture");
                        String full_name = persona.getString("full_name");
                        Intent intent = new Intent(PerfilActivity.this, UsuarioActivity.class);
                        Bundle b = new Bundle();
                        b.putString("id", id);
                        b.putString("username", username);
                        b.putString("profile_picture", profile_picture);
                        b.putString("full_name", full_name);
                        intent.putExtras(b);
                        startActivity(intent);
                    } else {
                        PresentarMensaje(getResources().getString(R.string.usuario_no_encontrado_msg), getResources().getString(R.string.usuario_no_encontrado));
                    }
                } catch (Exception e) {
                    PresentarMensaje(getResources().getString(R.string.usuario_no_encontrado_msg), getResources().getString(R.string.usuario_no_encontrado));
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    private void descargarFotos() {
        // An empty list (no posts, or the first page not back yet) has nothing to download.
        if (fotosUrl.isEmpty()) {
            return;
        }
        // count and cancelar are reset so that a new batch starts at index 0, even after a
        // cancelled batch.
        count = 0;
        cancelar = false;
        progress = new ProgressDialog(this);
        progress.setMax(fotosUrl.size());
        progress.setMessage(getResources().getString(R.string.descargando_posts));
        progress.setTitle(getResources().getString(R.string.dpix_descarga));
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog cannot be dismissed with back, so the cancel button is the only way out; that
        // button closes the dialog and raises cancelar.
        progress.setCancelable(false);
        progress.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelar = true;
            }
        });
        progress.show();
        descargarFoto(count);
    }

    /**
     * Queues a single URL and stores its id in enqueue for the receiver. The hidden notification
     * keeps progress inside the dialog only.
     */
    private void descargarFoto(int index) {
        DownloadManager.Request req = new DownloadManager.Request(Uri.parse(fotosUrl.get(index)));
        req.setDescription("DPix Descarga");
        req.setTitle("Dpix");
        req.allowScanningByMediaScanner();
        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        // The index is zero-padded to five digits, and a random UUID keeps repeated downloads from
        // colliding. Example: index 7 gives Pictures/DPix/self/00007<uuid>.jpg.
        req.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "/DPix/self/" + String.format("%05d", index) + UUID.randomUUID().toString() + ".jpg");
        enqueue = dm.enqueue(req);
    }

    /**
     * Mirrors descargarFotos for likesUrl; an empty list again returns without opening the dialog.
     */
    private void descargarLikes() {
        if (likesUrl.isEmpty()) {
            return;
        }
        count = 0;
        cancelar = false;
        progress = new ProgressDialog(this);
        progress.setMax(likesUrl.size());
        progress.setMessage(getResources().getString(R.string.descargando_posts));
        progress.setTitle(getResources().getString(R.string.dpix_descarga));
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setCancelable(false);
        progress.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelar = true;
            }
        });
        progress.show();
        descargarLike(count);
    }

    private void descargarLike(int index) {
        DownloadManager.Request req = new DownloadManager.Request(Uri.parse(likesUrl.get(index)));
        req.setDescription("DPix Descarga");
        req.setTitle("Dpix");
        req.allowScanningByMediaScanner();
        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        // Unlike posts, the index is not padded: index 7 gives Pictures/DPix/likes/7<uuid>.jpg.
        req.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "/DPix/likes/" + index + UUID.randomUUID().toString() + ".jpg");
        enqueue = dm.enqueue(req);
    }

    // Splits a query string into name/value pairs
    public Map<String, String> obtenerVariablesGet(String query) {
        // Each pair is split at '=' and only its first two parts are kept. A later duplicate name
        // overwrites an earlier one, and a pair with nothing after '=' throws
        // ArrayIndexOutOfBoundsException. Example: "a=1&b=2" gives {a=1, b=2}. If a whole URL is
        // passed, the first name also holds the text before its '='.
        String[] params = query.split("&");
        Map<String, String> map = new HashMap<String, String>();
        for (String param : params) {
            String name = param.split("=")[0];
            String value = param.split("=")[1];
            map.put(name, value);
        }
        return map;
    }

    /**
     * The message comes first and the title second, which is the reverse of the dialog's display
     * order.
     */
    private void PresentarMensaje(String mensaje, String titulo) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(titulo);
        alertDialog.setMessage(mensaje);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @OnClick(R.id.btnFotos)
    public void btnFotosOnClick(View view) {
        // Acts only when leaving likes mode: it swaps the two buttons' colors and shows the posts
        // adapter.
        if (modo == 2) {
            btnFotos.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            btnFotos.setTextColor(getResources().getColor(R.color.textColorPrimary));
            btnLikes.setBackgroundColor(getResources().getColor(R.color.textColorPrimary));
            btnLikes.setTextColor(getResources().getColor(R.color.colorPrimary));
            modo = 1;
            grdFotos.setAdapter(adapterFotos);
        }
    }

    @OnClick(R.id.btnLikes)
    public void btnLikesOnClick(View view) {
        // The mirror of btnFotosOnClick: it acts only when leaving posts mode.
        if (modo == 1) {
            btnFotos.setBackgroundColor(getResources().getColor(R.color.textColorPrimary));
            btnFotos.setTextColor(getResources().getColor(R.color.colorPrimary));
            btnLikes.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            btnLikes.setTextColor(getResources().getColor(R.color.textColorPrimary));
            modo = 2;
            grdFotos.setAdapter(adapterLikes);
        }
    }

    @OnClick(R.id.btnBuscar)
    public void btnBuscarOnClick(View view) {
        String busqueda = txtBusqueda.getText().toString();
        if (!busqueda.isEmpty()) {
            buscarUsuario(busqueda);
        }
    }

    @OnClick(R.id.btnBusqueda)
    public void btnBusquedaOnClick(View view) {
        // Toggles the search bar and its icon; closing the bar also clears the typed text.
        if (!busquedaAbierta) {
            busquedaContainer.setVisibility(View.VISIBLE);
            btnBusqueda.setImageResource(R.drawable.ic_cancel_white_24dp);
            busquedaAbierta = true;
        } else {
            busquedaContainer.setVisibility(View.GONE);
            btnBusqueda.setImageResource(R.drawable.ic_search_white_24dp);
            busquedaAbierta = false;
            txtBusqueda.setText("");
        }
    }

    @OnItemClick(R.id.grdFotos)
    public void grdFotosOnItemClick(int position) {
        FotoFragment dialog = new FotoFragment();
        Bundle bundle = new Bundle();
        if (modo == 1) {
            // The fragment receives the whole current list as an array, together with the tapped
            // position, so it can start at that image.
            bundle.putStringArray("fotos", fotosUrl.toArray(new String[fotosUrl.size()]));
        } else {
            bundle.putStringArray("fotos", likesUrl.toArray(new String[likesUrl.size()]));
        }
        bundle.putInt("posicion", position);
        dialog.setArguments(bundle);
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
        dialog.show(getFragmentManager(), "Imagen");
    }

    @OnClick(R.id.btnRecargar)
    public void btnRecargarOnClick(View view) {
        // Only the latest page call of each list is cancelled before inicializar rebuilds
        // everything; both calls exist because onCreate already ran inicializar.
        callFotos.cancel();
        callLikes.cancel();
        inicializar();
    }

    @OnClick(R.id.btnDescargar)
    public void btnDescargarOnClick(View view) {
        // Downloads whichever list the grid is currently showing.
        if (modo == 1) {
            descargarFotos();
        }
        if (modo == 2) {
            descargarLikes();
        }
    }

    @OnClick(R.id.btnSalir)
    public void btnSalirOnClick(View view) {
        session.resetAccessToken();
        Intent intent = new Intent(this, LoginActivity.class);
        // Clearing the task means that back cannot return to this screen after the token has been
        // reset.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.btnPerfil)
    public void btnPerfilOnClick(View view) {
        Toast.makeText(this, getResources().getString(R.string.msg_perfil), Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.imgPerfil)
    public void imgPerfilOnClick(View view){
        String url = session.getProfilePhoto();
        // The URL found by searching is preferred, and the session's photo is used while that
        // lookup has not succeeded.
        if(profile_picture != null && !profile_picture.isEmpty()){
            url = profile_picture;
        }
        FotoFragment dialog = new FotoFragment();
        Bundle bundle = new Bundle();
        // Removes the "s150x150" substring from the URL and opens it as a one-image gallery at
        // position 0.
        bundle.putStringArray("fotos", new String[]{url.replace("s150x150","")});
        bundle.putInt("posicion", 0);
        dialog.setArguments(bundle);
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
        dialog.show(getFragmentManager(), "Imagen");
    }

}
