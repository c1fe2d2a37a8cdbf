/*
 * Stand-in for the Siemens phone's color_game Sprite: frames and drawing are handed on to
 * MIDP 2.0's javax.microedition.lcdui.game.Sprite.
 */
package com.siemens.mp.color_game;

import javax.microedition.lcdui.Image;

public class Sprite extends Layer {
    javax.microedition.lcdui.game.Sprite sprite;

    public Sprite(Image image, int frameWidth, int frameHeight) {
        layer = sprite = new javax.microedition.lcdui.game.Sprite(image, frameWidth, frameHeight);
    }

    public void setFrame(int frame) {
        sprite.setFrame(frame);
    }

    public int getFrame() {
        return sprite.getFrame();
    }

    public int getRawFrameCount() {
        return sprite.getRawFrameCount();
    }
}
