/*
 * Retrofit service: each method is a GET relative to the base URL, with the access token as a
 * query parameter.
 */
package mx.com.beltalio.dpixinstagramandroid.Interfaces;

import com.google.gson.JsonObject;

import mx.com.beltalio.dpixinstagramandroid.Models.InstagramResponse;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The Instagram API v1 endpoints the app calls. An empty maxId asks for the first page.
 */
public interface ApiInstagram {

    /**
     * This answer is parsed into InstagramResponse. The other calls hand back a raw JsonObject for
     * the caller to read.
     */
    @GET("users/self")
    Call<InstagramResponse> obtenerDatosGenerales(@Query("access_token") String accessToken);

    @GET("users/self/media/recent")
    Call<JsonObject> obtenerFotos(@Query("access_token") String accessToken, @Query("max_id") String maxId);

    /**
     * Paging here uses max_like_id rather than max_id.
     */
    @GET("users/self/media/liked")
    Call<JsonObject> obtenerLikes(@Query("access_token") String accessToken, @Query("max_like_id") String maxId);

    @GET("users/search")
    Call<JsonObject> buscarQuery(@Query("access_token") String accessToken, @Query("q") String q);
}
