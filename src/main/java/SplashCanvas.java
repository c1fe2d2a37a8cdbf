/*
 * Runs a timed splash sequence on its own thread: three images shown in turn, then screen 0. Track
 * 1 starts with the last image, and any key skips straight to screen 0.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class SplashCanvas extends Canvas implements Runnable {
    WaveGame game;
    boolean running = true;
    Image image;
    long startTime;
    int stage = 0;

    public SplashCanvas(WaveGame game) {
        this.game = game;
        image = WaveGame.loadImage(5);
        startTime = System.currentTimeMillis();
        repaint();
    }

    public void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0,0, 101, 80);
        g.drawImage(image,50,40,Graphics.HCENTER | Graphics.VCENTER);
        // Lines shrinking from 7 pixels to 1 pixel wide form a small downward-pointing mark in the
        // bottom-right corner.
        if (stage <=2) {
            g.setColor(0xFFFFFF);
            g.fillRect(92,75,8,5);
            g.setColor(0x000000);
            g.drawLine(93,76,99,76);
            g.drawLine(94,77,98,77);
            g.drawLine(95,78,97,78);
            g.drawLine(96,79,96,79);
        }
    }

    public void run() {
        while(running) {
            // Each stage waits until 3000 ms have passed since startTime, polling without
            // sleeping.
            if (System.currentTimeMillis() - startTime < 3000) {
                continue;
            }
                switch(stage) {
                    case 0:
                        image = WaveGame.loadImage(6);
                        startTime = System.currentTimeMillis();
                        stage = 1;
                        repaint();
                        break;

                    case 1:
                        image = WaveGame.loadImage(7);
                        // Setting startTime 3000 ms ahead keeps the last image up for 6000 ms
                        // before the next check passes.
                        startTime = System.currentTimeMillis() + 6000 - 3000;
                        stage = 2;
                        repaint();
                        // Track 1 starts while the last image is still showing.
                        game.playMusic(1);
                        break;
                         

                    case 2:
                        // Hands over to screen 0, then ends the loop and drops the image
                        // reference.
                        game.showScreen(0);
                        running = false;
                        image = null;
                        return;
                }
        }
    }

    /**
     * Clearing running makes the run loop exit on its next check.
     */
    public void keyPressed(int key) {
        game.showScreen(0);
        running = false;
    }
    
}
