/*
 * Holds one item's description row and drives its animation over one or two Sprite sheets. The
 * constructor decodes the row into colours, a repeating flag and a frame count. createSprites must
 * run after frameWidth and frameHeight are set; addToLayer then puts the sprites in a SpriteList
 * and shows frame 0. nextFrame steps until frameCount, showFrame picks which sheet is visible, and
 * removeFromLayer takes both sprites out and drops them.
 */
import com.siemens.mp.color_game.Sprite;

class FrameSprite {

    int currentFrame;
    public int frameWidth;
    public int frameCount;
    public int[] colors;
    public int[] config;         //description/configuration
    public boolean selected;   //Selected in current cycle
    public boolean repeating;
    public Sprite primary, secondary;
    public int frameHeight;

    public FrameSprite(int[] description) {
        config = description;
        
        // A negative count marks a plain sequence shown in order; a positive one means the entries
        // from config[7] onward list 1-based sheet frames, so item 5 plays 10 steps through
        // {1,…,9,3,10}.
        frameCount = config[6];
        if (frameCount < 0) frameCount = -frameCount;
        repeating = (config[3] != 0);
        selected = false;
        
        //Select colors;
        if (config[2] == -1) colors = new int[]{config[1]};
        else colors = new int[]{config[1],config[2]};
    }
    
    /**
     * Does nothing if sprites already exist; releaseSprites lets it build them again. Only the
     * listed sheet ids get a second sheet, whose id is 100 plus the first.
     */
    public void createSprites() {
        if (primary != null) return;
        
        primary = WaveGame.createSprite(config[0],frameWidth, frameHeight);
                
        switch(config[0]) {
            case 37:
            case 43:
            case 44:
            case 45:
            case 46:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
                this.secondary = WaveGame.createSprite(100+config[0],frameWidth, frameHeight);
        }
    }

    public void releaseSprites() {
        primary = null; secondary = null;
    }

    public void addToLayer(SpriteList set) {
        primary.setVisible(true);
        if (secondary != null) secondary.setVisible(false);
        set.add(primary);
        if (secondary != null) set.add(secondary);
        resetFrame();
    }

    void showFrame(int frame) {
        // Frames at or beyond the primary sheet's own count live on the secondary sheet. For
        // example, if primary held 8 frames, table entry 10 is frame 9, which is 8 or more, so
        // secondary shows frame 1; entry 3 shows primary frame 2.
        int half = primary.getRawFrameCount();
        //automatically show the right sprite!
        if (frame >= half && secondary != null) {
            primary.setVisible(false);
            secondary.setVisible(true);
            if (config[6] < 0) { //single animation
                secondary.setFrame(frame-half);
            } else {
                //if its the first half, we want primary!
                if ((config[frame + 7]-1) >= half) {
                    primary.setVisible(false);
                    secondary.setVisible(true);
                    secondary.setFrame((config[frame + 7]-1) - half);
                }
                else {
                    primary.setVisible(true);
                    secondary.setVisible(false);
                    primary.setFrame((config[frame+7]-1));
                }
            }
        } else {
            if (config[6] < 0) { //single animation
                primary.setVisible(true);
                if (secondary != null) secondary.setVisible(false);
                primary.setFrame(frame);
            }                     
            else {
                //if its the first half, we want primary!
                if (config[frame+7]-1 >= half) {
                    primary.setVisible(false);
                    if (secondary != null) {
                        secondary.setVisible(true);
                        secondary.setFrame((config[frame + 7]-1) - half);
                    }
                } else {
                    primary.setVisible(true);
                    if (secondary != null) secondary.setVisible(false);
                    primary.setFrame((config[frame+7]-1));
                }
            }
        }  
    }

    public void resetFrame() {
        currentFrame = 0;
        showFrame(currentFrame);
    }

    public boolean nextFrame(){
        currentFrame++;
        // Returns false once the last step has passed; the final frame stays on screen and
        // currentFrame is held at frameCount.
        if (currentFrame < frameCount) {
            showFrame(currentFrame);
            return true;
        } else { 
            currentFrame = frameCount; //not negative
            return false;
        }
        
    }

    public void hideSprites() {
        primary.setVisible(false);
        if (secondary != null) secondary.setVisible(false);
    }

    /**
     * Reports true only if every sprite was already hidden, but removes and releases them either
     * way; returns false without touching anything when the primary sprite or the list is missing.
     */
    public boolean removeFromLayer(SpriteList set) {
        if (primary == null || set == null) return false;
        boolean success = false;
        if (secondary != null) {
            success = ((!primary.isVisible()) && (!secondary.isVisible()));
        } else {
            success =  (!primary.isVisible());
        }
        set.remove(primary);
        if (secondary != null) set.remove(secondary);
        releaseSprites();
        return success;
    }


}
