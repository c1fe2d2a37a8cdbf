/*
 * Stand-in for the Siemens phone's color_game Layer: visibility, position and drawing are
 * handed on to the MIDP 2.0 layer that a subclass sets.
 */
package com.siemens.mp.color_game;

import javax.microedition.lcdui.Graphics;

public abstract class Layer {
    javax.microedition.lcdui.game.Layer layer;

    public void setVisible(boolean visible) {
        layer.setVisible(visible);
    }

    public boolean isVisible() {
        return layer.isVisible();
    }

    public void setPosition(int x, int y) {
        layer.setPosition(x, y);
    }

    public void paint(Graphics g) {
        layer.paint(g);
    }
}
