package com.codename1.k;

import com.codename1.k.e.Layout;

/**
 * Stand-in for the framework's Form: a screen sized to the display, with a title area and a content
 * pane that holds what is added to it.
 */
public class n extends h_2 {
    private final h_2 titleArea = new h_2(new com.codename1.k.e.e());
    private final h_2 contentPane = new h_2(new com.codename1.k.e.e());
    private boolean scrollable = true;
    private com.codename1.k.a.c transition;

    public n() {
        super(new com.codename1.k.e.a_2());
        a_("Form");
        super.a("North", titleArea);
        super.a("Center", contentPane);
        setBounds(0, 0, k.c().getWidth(), k.c().getHeight());
    }

    /** The title area. */
    public g_2 bp() {
        return titleArea;
    }

    /** The content pane. */
    public g_2 bJ() {
        return contentPane;
    }

    /** Sets whether the content scrolls. */
    public void x(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /** Sets the transition it is shown with. */
    public void b(com.codename1.k.a.c transition) {
        this.transition = transition;
    }

    /** Shows it: it becomes the display's current form. */
    public void bA() {
        k.c().show(this);
    }

    @Override
    public void i(g_2 child) {
        contentPane.i(child);
    }

    @Override
    public void a(Object constraint, g_2 child) {
        contentPane.a(constraint, child);
    }

    @Override
    public void a(Layout layout) {
        contentPane.a(layout);
    }
}
