/*
 * Holds the 13 item descriptions and narrows them to a single item by colour. selectByType marks
 * the items whose repeating flag matches, and getHighlights reports which colours could come next.
 * Each advanceStep call keeps only the items whose colour at the current step equals the given
 * one, then moves on to the next step. getLastItem hands out the item found, with its sprites
 * built, and clearSelection deselects everything and releases every item's sprites.
 */
import com.siemens.mp.color_game.Sprite;

class ItemBoard {
    /**
     * Each row is a FrameSprite description: sprite id, first colour, second colour or -1,
     * repeating flag, a value not read here, text id, then frame count or a frame
     * table.
     */
    int[][] itemData = new int[][]{
        /*0*/{32,1,-1,1,10,32,-5},
           /*1*/{33,3,-1,1,10,16,-7},
           /*2*/{36,1,-1,0,10,18,-4},
           /*3*/{37,3,-1,0,10,34,-7},
           /*4*/{43,0,1,1,40,31,-8},
           /*5*/{49,0,3,0,40,17, 10, 1,2,3,4,5,6,7,8,9,3,10},
           /*6*/{44,2,3,1,40,13, 9, 1,2,3,4,5,6,7,8,3,4,5,9},
           /*7*/{48,0,1,0,40,9,-7},
           /*8*/{50,2,1,0,40,33,10,1,2, 3,4,5,6,7,8,3,9,10},
           /*9*/{46,2,0,1,60,6,-6},
           /*10*/{51,2,0,0,60,12,9, 1,2,3,4,5,6,7,8,3,4,5,6,9},
           /*11*/{47,0,2,1,60,39,-5},
           /*12*/{52,0,2,0,60,5,-9}};

    public FrameSprite[] items;
    public Sprite primaryIcon, secondaryIcon;
    boolean highlights[] = new boolean[4];

    int step;
    int lastIndex;
    int activeCount;

    public ItemBoard() throws Exception {
        // Sized to the 13 rows of itemData; the per-index sizes set below must be in place before
        // createSprites uses them.
        items = new FrameSprite[13];
        for (int i = 0; i < this.itemData.length; i++) {
            items[i] = new FrameSprite(itemData[i]);
            switch(i) {
                case 0:
                    items[i].frameWidth = 32;
                    items[i].frameHeight = 42;
                    break;
                case 1:
                    items[i].frameWidth = 32;
                    items[i].frameHeight = 32;
                    break;
                case 2:
                    items[i].frameWidth = 32;
                    items[i].frameHeight = 38;
                    break;
                case 3:
                    items[i].frameWidth = 32;
                    items[i].frameHeight = 41;
                    break;
                case 4:
                    items[i].frameWidth = 32;
                    items[i].frameHeight = 42;
                    break;
                case 5:
                    items[i].frameWidth = 32;
                    items[i].frameHeight = 38;
                    break;
                case 6:
                    items[i].frameWidth = 32;
                    items[i].frameHeight = 32;
                    break;
                case 7:
                    items[i].frameWidth = 40;
                    items[i].frameHeight = 42;
                    break;
                case 8:
                    items[i].frameWidth = 32;
                    items[i].frameHeight = 41;
                    break;
                case 9:
                    items[i].frameWidth = 32;
                    items[i].frameHeight = 48;
                    break;
                case 10:
                    items[i].frameWidth = 40;
                    items[i].frameHeight = 42;
                    break;
                case 11:
                    items[i].frameWidth = 40;
                    items[i].frameHeight = 48;
                    break;
                case 12:
                    items[i].frameWidth = 40;
                    items[i].frameHeight = 43;
                    break;
            }
        }
        primaryIcon = WaveGame.createSprite(31, 32, 45);
        secondaryIcon = WaveGame.createSprite(35, 32, 45);
    }

    public void activateAll() {
        // Only items with an index below activeCount can be selected; this makes all 13 eligible.
        activeCount = 13;
    }

    public void selectByType(boolean type) {
        clearSelection();
        for (int i = 0; i < 13; i++) {
            if (items[i].repeating == type && i < activeCount) items[i].selected = true;
        }
        // Starting at step 0 means colours are matched from each item's first one.
        step = 0;

    }

    public boolean[] getHighlights() {
        // The same array is cleared and returned on every call, so a caller holding it sees it
        // change on the next call. Items with no colour at the current step add nothing.
        highlights[3] = highlights[2] = highlights[1] = highlights[0] = false;
        for (int i = 0; i < 13; i++) {
            FrameSprite item = items[i];
            if (item.selected && step < item.colors.length) {
                highlights[item.colors[step]] = true;
            }
        }
        return highlights;

    }

    //returns 1 on single unique selection
    //returns 2 on single unique selection that advances to another step
    //returns 0 on no items
    //returns greater than 1 on fail/multiple selection
    public int advanceStep(int color) {
        // Worked example: after selectByType(false) with all items active, items 2, 3, 5, 7, 8, 10
        // and 12 are selected; advanceStep(0) keeps 5, 7 and 12 and returns 3, then advanceStep(3)
        // keeps only item 5, whose two colours are used up, so it returns 1. When several match,
        // lastIndex holds the highest one.
        int count = 0;
        for (int i = 0; i < 13; i++ ) {
            FrameSprite item = items[i];
            if (item.selected) {
                if (item.colors.length > step && item.colors[step] == color) {
                    count++;
                    //set the cursor to the 1 selected for that step.
                    lastIndex = i;
                } 
                else item.selected = false;
            }
        }
        // The step advances even when nothing matched.
        step++;
        if (count == 1 && items[lastIndex].colors.length > step) return 2;
        return count;

    }

    /**
     * Text id of the item, the same value CardCanvas passes to WaveGame.getString.
     */
    public int getNameId(int i) {
        return items[i].config[5];
    }

   /**
    * Returns the item from the latest match in advanceStep, rebuilding its sprites if they were
    * released.
    */
   public FrameSprite getLastItem() {
       FrameSprite item = items[lastIndex];
       item.createSprites();
       return item;
   }

    public void clearSelection() {
        for (int i = 0;i < 13; i++) {
            items[i].selected = false;
            items[i].releaseSprites();
        }
    }




}
