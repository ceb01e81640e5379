package mx.com.beltalio.dpixinstagramandroid.Classes;

import com.squareup.otto.Bus;

/**
 * The app's one event bus; screens register while they are in the foreground.
 */
public class ClsBus {

    private static final Bus BUS = new Bus();

    public static Bus getInstance() {
        return BUS;
    }
}
