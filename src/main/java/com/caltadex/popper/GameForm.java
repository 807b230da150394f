package com.caltadex.popper;

import com.codename1.k.g_2;
import com.codename1.k.n;

/**
 * The form a level is played on: one GameRenderer, filling it.
 */
public class GameForm extends n {

    public GameForm() {
        a(new com.codename1.k.e.a_2());
        a((Object) "Center", (g_2) new GameRenderer());
    }
}
