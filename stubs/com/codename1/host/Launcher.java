package com.codename1.host;

import com.caltadex.popper.PopperApp;
import com.codename1.k.k;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Stand-in for the phone's port of the framework: starts the app and shows the display's current
 * form in a window. Everything runs on the Swing event thread, the UI thread: window events, timers
 * and the animation frames, about 30 a second. Escape is the phone's back key; minimising the window
 * sends the app to the background, restoring it brings the app back, and closing it stops the app.
 */
public class Launcher {

    /** Creates the app, hands it the store's answers, and sets it up and starts it. */
    public static PopperApp start() {
        PopperApp app = new PopperApp();
        com.codename1.g.a_2.setCallback(app);
        app.setup(null);
        app.startApp();
        return app;
    }

    public static void main(String[] args) {
        EventQueue.invokeLater(Launcher::open);
    }

    private static void open() {
        final PopperApp app = start();
        final k display = k.c();
        final JPanel screen = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                display.paint((Graphics2D) g);
            }
        };
        screen.setPreferredSize(new Dimension(display.getWidth(), display.getHeight()));
        screen.setFocusable(true);
        screen.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                display.pointerPressed(e.getX(), e.getY());
                screen.repaint();
            }
        });
        screen.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    display.backPressed();
                } else {
                    display.keyPressed(e.getKeyCode());
                }
                screen.repaint();
            }
        });
        screen.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                display.setSize(screen.getWidth(), screen.getHeight());
                screen.repaint();
            }
        });
        JFrame frame = new JFrame(app.getClass().getSimpleName());
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowIconified(WindowEvent e) {
                app.restoreForm();
            }

            @Override
            public void windowDeiconified(WindowEvent e) {
                app.startApp();
                screen.repaint();
            }

            @Override
            public void windowClosing(WindowEvent e) {
                app.onStop();
                System.exit(0);
            }
        });
        frame.add(screen);
        frame.pack();
        frame.setVisible(true);
        screen.requestFocusInWindow();
        new Timer(33, e -> {
            if (display.frame()) {
                screen.repaint();
            }
        }).start();
    }
}
