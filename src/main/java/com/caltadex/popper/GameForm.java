/*
 * Builds the form a level is played on by giving it to a new GameRenderer's fill.
 */
package com.caltadex.popper;

import com.codename1.ui.Form;

/**
 * The form a level is played on: one GameRenderer, filling it. The back key goes to the game.
 */
public class GameForm extends Form {

    public GameForm() {
        new GameRenderer().fill(this);
    }
}
