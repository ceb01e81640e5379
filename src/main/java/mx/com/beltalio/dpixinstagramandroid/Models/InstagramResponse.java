package mx.com.beltalio.dpixinstagramandroid.Models;

/**
 * The users/self answer: {"meta": ..., "data": user}.
 */
public class InstagramResponse {

    private Usuario data;

    public Usuario getData() {
        return data;
    }
}
