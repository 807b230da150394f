package com.caltadex.popper;

import com.codename1.ui.Command;
import com.codename1.ui.Form;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.layouts.BorderLayout;

/**
 * The form a level is played on: one GameRenderer, filling it. The back key goes to the game.
 */
public class GameForm extends Form {

    public GameForm() {
        final GameRenderer renderer = new GameRenderer();
        setLayout(new BorderLayout());
        addComponent(BorderLayout.CENTER, renderer);
        setBackCommand(new Command("Back") {
            @Override
            public void actionPerformed(ActionEvent e) {
                renderer.backPressed();
            }
        });
    }
}
