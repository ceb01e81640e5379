/*
 * Stand-in for the Instagram API v1 and its OAuth sign-in page, for the tests and the README's
 * start: a small HTTP server on 127.0.0.1 over the accounts in stubs/datos.json, the first of
 * which is the one that signs in. Every media and profile picture URL serves foto.jpg.
 */
package instagram;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ServidorInstagram {

    private static final int POR_PAGINA = 4;

    private final JsonArray usuarios;
    private final byte[] foto;
    private final Set<String> tokens = Collections.synchronizedSet(new HashSet<String>());
    private final HttpServer server;
    private final String url;

    public ServidorInstagram() throws IOException {
        String datos = new String(Files.readAllBytes(Paths.get("stubs/datos.json")), StandardCharsets.UTF_8);
        usuarios = new JsonParser().parse(datos).getAsJsonObject().getAsJsonArray("usuarios");
        foto = Files.readAllBytes(Paths.get("stubs/instagram/foto.jpg"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::atender);
        server.start();
    }

    /** What ClsConexion's "dpix.instagram" property takes. */
    public String getUrl() {
        return url;
    }

    public void detener() {
        server.stop(0);
    }

    private void atender(HttpExchange exchange) throws IOException {
        String ruta = exchange.getRequestURI().getPath();
        Map<String, String> parametros = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String par : query == null ? new String[0] : query.split("&")) {
            String[] partes = par.split("=", 2);
            parametros.put(partes[0], partes.length > 1 ? URLDecoder.decode(partes[1], "UTF-8") : "");
        }
        if (ruta.startsWith("/img/")) {
            responder(exchange, 200, "image/jpeg", foto);
            return;
        }
        if (ruta.startsWith("/oauth/authorize")) {
            // Signs the first account in at once: no password page.
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.add(token);
            // The client_id and redirect_uri are not checked in this stub, whereas Instagram
            // refused an authorize request whose client or redirect URI was not registered.
            exchange.getResponseHeaders().set("Location", parametros.get("redirect_uri") + "#access_token=" + token);
            responder(exchange, 302, "text/plain", new byte[0]);
            return;
        }
        String token = parametros.get("access_token");
        JsonObject yo = usuarios.get(0).getAsJsonObject();
        JsonObject respuesta = new JsonObject();
        JsonObject meta = new JsonObject();
        respuesta.add("meta", meta);
        int code = 200;
        if (!tokens.contains(token)) {
            code = 400;
            meta.addProperty("error_type", "OAuthAccessTokenException");
        } else if (ruta.equals("/v1/users/self")) {
            respuesta.add("data", perfil(yo, true));
        } else if (ruta.equals("/v1/users/self/media/recent")) {
            List<String> ids = new ArrayList<>();
            for (int n = yo.get("posts").getAsInt(); n > 0; n--) {
                ids.add(yo.get("id").getAsString() + "_" + n);
            }
            pagina(respuesta, ruta, token, "max_id", parametros.get("max_id"), ids);
        } else if (ruta.equals("/v1/users/self/media/liked")) {
            pagina(respuesta, ruta, token, "max_like_id", parametros.get("max_like_id"), textos(yo.getAsJsonArray("likes")));
        } else if (ruta.equals("/v1/users/search")) {
            JsonArray data = new JsonArray();
            String q = parametros.get("q").toLowerCase();
            for (JsonElement usuario : usuarios) {
                if (usuario.getAsJsonObject().get("username").getAsString().startsWith(q)) {
                    data.add(perfil(usuario.getAsJsonObject(), false));
                }
            }
            respuesta.add("data", data);
        } else {
            code = 404;
        }
        meta.addProperty("code", code);
        responder(exchange, code, "application/json", respuesta.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject perfil(JsonObject usuario, boolean conCounts) {
        JsonObject perfil = new JsonObject();
        String username = usuario.get("username").getAsString();
        perfil.add("id", usuario.get("id"));
        perfil.addProperty("username", username);
        perfil.add("full_name", usuario.get("full_name"));
        perfil.addProperty("profile_picture", url + "img/s150x150/" + username + ".jpg");
        if (conCounts) {
            int seguidores = 0;
            for (JsonElement otro : usuarios) {
                if (textos(otro.getAsJsonObject().getAsJsonArray("sigue")).contains(usuario.get("id").getAsString())) {
                    seguidores++;
                }
            }
            JsonObject counts = new JsonObject();
            counts.add("media", usuario.get("posts"));
            counts.addProperty("follows", usuario.getAsJsonArray("sigue").size());
            counts.addProperty("followed_by", seguidores);
            perfil.add("counts", counts);
        }
        return perfil;
    }

    /** The media after the one named by the cursor (all from the start when it is empty). */
    private void pagina(JsonObject respuesta, String ruta, String token, String cursor, String desde, List<String> ids) {
        int inicio = desde == null || desde.isEmpty() ? 0 : ids.indexOf(desde) + 1;
        int fin = Math.min(inicio + POR_PAGINA, ids.size());
        JsonArray data = new JsonArray();
        for (String id : ids.subList(inicio, fin)) {
            JsonObject standard = new JsonObject();
            standard.addProperty("url", url + "img/" + id + ".jpg");
            JsonObject images = new JsonObject();
            // Only standard_resolution is given here, with no width or height, while Instagram's
            // media objects also carried low_resolution and thumbnail images.
            images.add("standard_resolution", standard);
            JsonObject media = new JsonObject();
            media.addProperty("id", id);
            media.add("images", images);
            data.add(media);
        }
        JsonObject pagination = new JsonObject();
        if (fin < ids.size()) {
            // The pagination object holds only next_url, whereas Instagram's also gave the cursor
            // on its own as next_max_id or next_max_like_id.
            pagination.addProperty("next_url", url + ruta.substring(1) + "?access_token=" + token + "&" + cursor + "=" + ids.get(fin - 1));
        }
        respuesta.add("data", data);
        respuesta.add("pagination", pagination);
    }

    private static List<String> textos(JsonArray array) {
        List<String> textos = new ArrayList<>();
        for (JsonElement elemento : array) {
            textos.add(elemento.getAsString());
        }
        return textos;
    }

    private static void responder(HttpExchange exchange, int code, String tipo, byte[] cuerpo) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", tipo);
        exchange.sendResponseHeaders(code, cuerpo.length == 0 ? -1 : cuerpo.length);
        try (OutputStream salida = exchange.getResponseBody()) {
            salida.write(cuerpo);
        }
    }
}
