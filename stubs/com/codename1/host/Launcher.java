/*
 * Opens a 480x800 window whose content pane hosts the Display, then builds and starts the app. The
 * store's answers arrive on the AWT thread and are re-posted to the UI thread with callSerially.
 * main also routes minimise, restore and close to the app on that thread.
 */
package com.codename1.host;

import com.caltadex.popper.PopperApp;
import com.codename1.g.a_2;
import com.codename1.g.b;
import com.codename1.ui.Display;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.JFrame;

/**
 * Stand-in for the phone that hosts the app: the framework's desktop port shows the display in a
 * window, 480x800 at first, and this starts the app in it. The framework's UI thread runs the app:
 * its forms, timers, animations, presses and keys; Escape is the phone's back key. The store's
 * answers reach the app on that thread. Minimising the window sends the app to the background,
 * restoring it brings the app back, and closing it stops the app.
 */
public class Launcher {

    /** Creates the app, hands it the store's answers, and sets it up and starts it: on the UI thread. */
    public static PopperApp start() {
        final PopperApp app = new PopperApp();
        a_2.setCallback(new b() {
            @Override
            public void a(final String sku) {
                Display.getInstance().callSerially(() -> app.a(sku));
            }

            @Override
            public void a(final String sku, final String error) {
                Display.getInstance().callSerially(() -> app.a(sku, error));
            }
        });
        app.setup(null);
        app.startApp();
        return app;
    }

    /** Opens the window and starts the framework's port in it. */
    public static JFrame open() throws Exception {
        final JFrame[] frame = new JFrame[1];
        EventQueue.invokeAndWait(() -> {
            frame[0] = new JFrame(PopperApp.class.getSimpleName());
            frame[0].setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            frame[0].getContentPane().setPreferredSize(new Dimension(480, 800));
            frame[0].pack();
        });
        Display.init(frame[0].getContentPane());
        EventQueue.invokeAndWait(() -> frame[0].setVisible(true));
        return frame[0];
    }

    public static void main(String[] args) throws Exception {
        JFrame frame = open();
        final PopperApp[] app = new PopperApp[1];
        Display.getInstance().callSeriallyAndWait(() -> app[0] = start());
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowIconified(WindowEvent e) {
                Display.getInstance().callSerially(app[0]::restoreForm);
            }

            @Override
            public void windowDeiconified(WindowEvent e) {
                Display.getInstance().callSerially(app[0]::startApp);
            }

            @Override
            public void windowClosing(WindowEvent e) {
                Display.getInstance().callSerially(() -> {
                    app[0].onStop();
                    System.exit(0);
                });
            }
        });
    }
}
