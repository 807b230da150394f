package com.codename1.k.e;

import com.codename1.k.h_2;

import java.awt.Dimension;

/**
 * Stand-in for the framework's layout base type: places a container's components.
 */
public abstract class Layout {

    public abstract void layout(h_2 parent);

    public abstract Dimension preferredSize(h_2 parent);
}
