/*
 * Shows one item card: a scrolling title from the item's text id, a picture, and one or two
 * coloured marker sprites with a digit under each, all taken from game.tricks.items[cardIndex].
 * The constructor builds the sprites and calls setText, which sets up horizontal scrolling when
 * the title is wider than the canvas; each paint then moves the scroll on. Key presses are passed
 * to game.onKey as keypad codes, and the right and system keys clear active so the item part stops
 * being drawn.
 */
import com.siemens.mp.color_game.Sprite;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class CardCanvas extends Canvas {
    WaveGame game;
    int cardIndex;
    Sprite leftSprite,rightSprite;
    Sprite leftBackground, rightBackground;
    public boolean active;
    int scrollSpeed = 0;
    int scrollRange = 0;
    int scrollOffset = 0;
    /**
     * Inset of the 6x6 marker inside its 16x16 background, indexed by colour 0 to 3; colour 1
     * gives {7,5}, which puts the left marker at (11,30) and the right one at (35,30).
     */
    int offsets[][] = new int[][]{{5,1},{7,5},{5,8},{3,5}};
    String text =null;
    Font font = null;
    Object rightTarget, leftTarget;

    CardCanvas(WaveGame game, Object right, Object left, int index) {
        this.game = game;
        rightTarget = right;
        leftTarget = left;
        active = true;
        cardIndex = index;
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        
        // Any exception while creating sprites is swallowed and leaves the affected sprites null;
        // paint null-checks each one before drawing it.
        try {
            leftBackground = WaveGame.createSprite(26,16,16);
            leftBackground.setVisible(true);
            leftBackground.setPosition(4, 25);
            int color = game.tricks.items[index].colors[0];
            leftSprite = WaveGame.createSprite(22 + color,6,6);
            leftSprite.setVisible(true);
            leftSprite.setPosition(offsets[color][0]+4, offsets[color][1]+25);
            // The second background and marker exist only for two-colour items, the same test
            // paint uses.
            if (game.tricks.items[index].colors.length > 1) {
                rightBackground = WaveGame.createSprite(26,16,16);
                rightBackground.setVisible(true);
                rightBackground.setPosition(28, 25);
                color = game.tricks.items[index].colors[1];
                rightSprite = WaveGame.createSprite(22 + color,6,6);
                rightSprite.setVisible(true);
                rightSprite.setPosition(offsets[color][0]+4+24, offsets[color][1]+25);
            }
        } catch (Exception e) {}
        
        setText(WaveGame.getString(game.tricks.items[index].config[5]));

        repaint();
      

    }

    void dismiss() {

    }


    /**
     * A null text leaves the previous text and scroll settings unchanged. Scrolling is set up only
     * when the string is wider than the canvas: a 130-pixel title on a 100-pixel canvas gives
     * scrollRange 30 and speed 2, while a narrower title keeps speed 0 and never moves.
     */
    void setText(String text) {
        if (text==null) return;
        int width = getWidth();
        this.text = text;

        int pixels = font.stringWidth(this.text);

        if (pixels > width) {
            scrollRange = pixels - width;
            scrollSpeed = 2;
        }
    }

    public void paint(Graphics g) {
        int width = getWidth();

        
        //draw card text description
        g.drawImage(ImageAssets.backgroundImage,-20,-20, Graphics.TOP| Graphics.LEFT);
        g.drawImage(ImageAssets.waveImages[0],0,80, Graphics.BOTTOM | Graphics.LEFT);
        g.setColor(0);
        if (text != null) {
            g.setColor(0);
            g.setFont(font);
            // A negative x shifts the text left by the scroll offset, hiding that many pixels past
            // the left edge.
            g.drawString(text,-scrollOffset,0,Graphics.TOP | Graphics.LEFT);
            g.drawLine(0,font.getHeight(), width, font.getHeight());
            //pixels beyond border on the left
            if (scrollSpeed != 0) {
                // The offset moves 2 pixels per paint and bounces between the ends: with range 30
                // it goes 2, 4 … 30, 28 … 0 and forward again. It moves only when something
                // repaints the canvas.
                scrollOffset = scrollOffset + scrollSpeed;
                if (scrollOffset <= 0) {
                    scrollOffset = 0;
                    scrollSpeed = 2;
                }
                if (scrollOffset >= scrollRange) {
                    scrollOffset = scrollRange;
                    scrollSpeed = -2;
                }
            }
        }

        //draw the item
        if (active) {
            g.drawImage(WaveGame.loadImage(8+cardIndex),getWidth()/2 + 10, 20, Graphics.LEFT|Graphics.TOP);
            char var = ' ';
            //draw card word description
            int color = game.tricks.items[cardIndex].colors[0];
            g.setColor(0);
            // Maps colour 0, 1, 2, 3 to the digits 2, 6, 8, 4 drawn under the marker; any other
            // value draws a blank.
            switch(color) {
                case 0: var = '2'; break;
                case 1: var = '6'; break;
                case 2: var = '8'; break;
                case 3: var = '4'; break;
                default: var = ' ';
            }
            g.drawChar(var,12,45,Graphics.TOP|Graphics.HCENTER);
            if (leftBackground != null) {
                leftBackground.setPosition(4, 25);
                leftBackground.paint(g);
            }
            if (leftSprite != null)
                leftSprite.paint(g);

            if (game.tricks.items[cardIndex].colors.length > 1) {
                int color2 = game.tricks.items[cardIndex].colors[1];
                switch(color2) {
                    case 0: var = '2'; break;
                    case 1: var = '6'; break;
                    case 2: var = '8'; break;
                    case 3: var = '4'; break;
                    default: var = ' ';
                }
                g.drawChar(var,36,45,Graphics.TOP|Graphics.HCENTER);
                if (rightBackground != null) {
                    rightBackground.setPosition(28, 25);
                    rightBackground.paint(g);
                }
                if (rightSprite != null)
                    rightSprite.paint(g);
            }
        }
    }

   
     protected void keyPressed(int keyCode) {
        switch(keyCode) {
            // -61 falls through to -1, so both codes share the right-hand handling; a null target
            // makes the key do nothing.
            case -61: //Right

            case -1:
                if (rightTarget == null) break;
                active = false;
                game.onKey(KEY_NUM9);
                break;
            // Unlike the right key, this path leaves active set.
            case -4: //Left
            case -62:
                if (leftTarget == null) break;
                game.onKey(KEY_NUM7);
                break;
            case -12:
                //system
                active = false;
                dismiss();
                game.onKey(KEY_NUM8);
                break;


        }

    }

    



}
