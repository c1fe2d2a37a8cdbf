/*
 * Keeps sprites in slots that are reused after removal, and paints the visible ones in slot order,
 * so a sprite in a later slot is drawn over earlier ones.
 */
import com.siemens.mp.color_game.Sprite;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteList {
    Sprite[] sprites;
    SpriteList() { this(8); }

    /*Initial capacity; grows when full*/
    SpriteList(int size) {
        sprites = new Sprite[size];
        for (int i = 0; i < size; i++) sprites[i] = null;
    }

    public void add(Sprite sprite) {
        for (int i = 0; i < sprites.length; i++) {
            if (sprites[i] == null) {
                sprites[i] = sprite;
                return;
            }
        }
        // Capacity doubles 8, 16 … 256; once a 256-slot list is full, the sprite is not added.
        if (sprites.length > 255) {
            return;
        } else {
            int i = 0;
            //copy old array
            Sprite old[] = new Sprite[sprites.length*2];
            for (i = 0; i < sprites.length; i++) {
                old[i] = sprites[i];
            }
            for (; i < old.length; i++) old[i] = null;
            sprites = old;
            // The recursive call lands in the first new empty slot, at the old length.
            this.add(sprite);
        }
    }

    /**
     * Compares by reference and clears every slot holding that sprite.
     */
    public void remove(Object sprite) {
        for (int i = 0; i < sprites.length; i++) {
            if (sprite == sprites[i]) sprites[i] = null;
        }
    }

    /**
     * Paints only when the offset is (0,0); any other offset draws nothing.
     */
    public void paintAtOriginImage(Image image, int x, int y) {
        if (x == 0 && y == 0) paintVisible(image.getGraphics());
    }

    public void paintAtOriginGraphics(Graphics g, int x, int y) {
        if (x == 0 && y == 0) paintVisible(g);
    }

    public void paintVisible(Graphics g) {
        for (int i = 0; i < sprites.length; i++) {
            if (sprites[i] != null) {
                if (sprites[i].isVisible()) sprites[i].paint(g);
            }
        }


    }


}
