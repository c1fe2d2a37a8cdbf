/*
 * Draws string 42 near mid-height and, when built with ready set, calls game.showGame from every
 * paint.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class MessageCanvas extends Canvas {
    WaveGame game;
    boolean ready;

    public MessageCanvas(WaveGame game, boolean ready) {
        this.game = game;
        this.ready = ready;
    }

    public void paint(Graphics g) {
        g.setColor(0x000000);
        g.drawString(WaveGame.getString(42),0,getHeight()/2-5,Graphics.TOP | Graphics.LEFT);
        if (ready) game.showGame();
    }



    
}
