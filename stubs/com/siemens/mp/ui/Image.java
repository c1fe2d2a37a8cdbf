/*
 * Stand-in for the Siemens phone's image helpers, run in MicroEmulator.
 */
package com.siemens.mp.ui;

import java.io.IOException;
import java.lang.reflect.Field;

import javax.microedition.lcdui.game.Sprite;

public class Image {
    /** Loads the named resource as a MIDP image, at its own size. */
    public static javax.microedition.lcdui.Image createImageWithoutScaling(String name) throws IOException {
        return javax.microedition.lcdui.Image.createImage(name);
    }

    /** Flips the image in place: MicroEmulator mirrors a copy, whose pixels the image then takes. */
    public static void mirrorImageHorizontally(javax.microedition.lcdui.Image image) {
        javax.microedition.lcdui.Image mirrored = javax.microedition.lcdui.Image.createImage(image, 0, 0,
                image.getWidth(), image.getHeight(), Sprite.TRANS_MIRROR);
        try {
            Field pixels = image.getClass().getDeclaredField("img");
            pixels.setAccessible(true);
            pixels.set(image, pixels.get(mirrored));
        } catch (Exception e) {
            throw new IllegalArgumentException("not an image of MicroEmulator: " + e);
        }
    }
}
