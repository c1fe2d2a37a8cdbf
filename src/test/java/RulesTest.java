/*
 * Checks the game's rules on its classes directly rather than through keys. It covers how
 * ItemBoard narrows the tricks, how FrameSprite plays frames across two sprites, how SpriteList
 * reuses slots, and the wave's zones and blocking in ImageAssets. It also covers flight length,
 * scoring and the highscore record. One phone at the main menu serves the whole class, and the
 * tests build their own ItemBoard and ImageAssets objects beside it, passing its WaveGame where
 * one is needed. frontSprite, backSprite and layerManager are static fields of ImageAssets, shared
 * by every instance.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.siemens.mp.color_game.Sprite;

/** The rules the game rests on, run on the classes of a WaveGame started in the emulator. */
public class RulesTest {
    /**
     * Shared by all tests, so record store changes made in one test remain for the next.
     */
    static Phone phone;

    @BeforeClass
    public static void start() {
        phone = Phone.atMenu(null);
    }

    @AfterClass
    public static void close() {
        phone.close();
    }

    @Test
    public void itemBoardNarrowsTheTricksKeyByKey() throws Exception {
        ItemBoard board = new ItemBoard();
        board.activateAll();
        board.selectByType(false); // right side: the tricks that do not repeat
        assertArrayEquals(new boolean[] {true, true, true, true}, board.getHighlights());
        // Key 2 turns off highlight 0 and leaves three tricks.
        assertEquals(3, board.advanceStep(0)); // 2: three tricks go on
        assertArrayEquals(new boolean[] {false, true, true, true}, board.getHighlights());
        assertEquals(1, board.advanceStep(3)); // 2 4
        // After keys 2 and 4, item 5 is the one trick left; a further key leaves none.
        assertSame(board.items[5], board.getLastItem());
        assertEquals(0, board.advanceStep(1)); // nothing is left

        // selectByType starts a fresh selection, so key 6 alone completes item 2.
        board.selectByType(false);
        assertEquals(1, board.advanceStep(1)); // 6 alone is a trick
        assertSame(board.items[2], board.getLastItem());

        board.selectByType(true);
        assertEquals(0, board.advanceStep(-1)); // not a trick key

        // With activeCount at 6, key 2 leaves a single trick, highlighted in slot 3 only.
        board.activeCount = 6; // only the first six tricks can be chosen
        board.selectByType(false);
        assertEquals(2, board.advanceStep(0)); // one trick, with a key still to come
        assertArrayEquals(new boolean[] {false, false, false, true}, board.getHighlights());
    }

    @Test
    public void frameSpritePlaysItsFramesAcrossTwoSprites() throws Exception {
        ItemBoard board = new ItemBoard();
        SpriteList layer = new SpriteList();
        FrameSprite run = board.items[3]; // 7 frames in a row
        run.createSprites();
        run.addToLayer(layer);
        // half is the first sprite's frame count: half - 1 steps leave it at its last frame, and
        // one more step switches to the second sprite's frame 0.
        int half = run.primary.getRawFrameCount();
        for (int frame = 1; frame < half; frame++)
            assertTrue(run.nextFrame());
        assertTrue(run.primary.isVisible());
        assertEquals(half - 1, run.primary.getFrame());
        assertTrue(run.nextFrame());
        assertFalse(run.primary.isVisible());
        assertTrue(run.secondary.isVisible());
        assertEquals(0, run.secondary.getFrame());
        // nextFrame answers false past the last frame; currentFrame ends at 7, on the second
        // sprite's frame 2.
        while (run.nextFrame())
            ;
        assertEquals(7, run.currentFrame);
        assertEquals(2, run.secondary.getFrame());
        // removeFromLayer answers false while the sprites still show, and primary is null
        // afterwards all the same.
        assertFalse(run.removeFromLayer(layer)); // still showing
        assertNull(run.primary);

        // Its frame list goes back to 3, so playback returns from the second sprite to frame 2 of
        // the first.
        FrameSprite table = board.items[5]; // frames 1 2 3 4 5 6 7 8 9 3
        table.createSprites();
        table.addToLayer(layer);
        assertTrue(table.primary.isVisible());
        assertEquals(0, table.primary.getFrame());
        half = table.primary.getRawFrameCount();
        for (int frame = 1; frame <= half; frame++)
            table.nextFrame();
        assertTrue(table.secondary.isVisible()); // frame 6 of the table
        assertEquals(0, table.secondary.getFrame());
        while (table.currentFrame < 9)
            table.nextFrame();
        assertTrue(table.primary.isVisible()); // frame 3 again
        assertFalse(table.secondary.isVisible());
        assertEquals(2, table.primary.getFrame());
        // Once the sprites are hidden, removeFromLayer answers true.
        table.hideSprites();
        assertTrue(table.removeFromLayer(layer));
    }

    @Test
    public void spriteListReusesSlotsAndGrows() {
        SpriteList list = new SpriteList();
        Sprite[] sprites = new Sprite[10];
        // Eight sprites fill an 8-slot array; removing sprites[3] frees slot 3, which the next add
        // takes without growing the array.
        for (int i = 0; i < sprites.length; i++)
            sprites[i] = WaveGame.createSprite(26, 16, 16);
        for (int i = 0; i < 8; i++)
            list.add(sprites[i]);
        list.remove(sprites[3]);
        list.add(sprites[8]);
        assertEquals(8, list.sprites.length);
        assertSame(sprites[8], list.sprites[3]);
        // The ninth sprite finds no free slot, so the array doubles to 16 and the sprite goes into
        // slot 8.
        list.add(sprites[9]);
        assertEquals(16, list.sprites.length);
        assertSame(sprites[9], list.sprites[8]);
    }

    @Test
    public void boardRulesOfTheWave() {
        ImageAssets game = new ImageAssets(phone.game, false);
        // The results agree with dividing by 3 and rounding to nearest: 5/3 ≈ 1.67 gives 2, 4/3 ≈
        // 1.33 gives 1, -5/3 gives -2.
        assertEquals(2, game.scaleByThird(5));
        assertEquals(1, game.scaleByThird(4));
        assertEquals(-2, game.scaleByThird(-5));
        assertEquals(0, game.scaleByThird(0));

        // At y 30 and angle 5, x 91 is zone 1, x 71 zone 2 and x 125 zone 3; at y 5 the zone is 0.
        game.posY = 30;
        game.angleIndex = 5;
        game.targetX = 91;
        assertEquals(1, game.hitZone()); // the middle
        // Zone 1 is not blocked even with holdMode; zone 2 is blocked with holdMode or at angle
        // 13, zone 3 at angle 1.
        game.holdMode = true;
        assertFalse(game.isBlocked()); // the middle never launches
        game.targetX = 71;
        assertEquals(2, game.hitZone());
        assertTrue(game.isBlocked()); // left, held
        game.holdMode = false;
        assertFalse(game.isBlocked());
        game.angleIndex = 13;
        assertTrue(game.isBlocked()); // left, turned up to the right
        game.targetX = 125;
        game.angleIndex = 1;
        assertEquals(3, game.hitZone());
        assertTrue(game.isBlocked()); // right, turned up to the left
        game.angleIndex = 5;
        assertFalse(game.isBlocked());
        game.posY = 5;
        assertEquals(0, game.hitZone()); // above the wave

        game.posY = 30;
        game.angleIndex = 3;
        // At x 76 and angle 3 the front sprite gives zone 2; with the frame stepped back and forth
        // and the back sprite shown instead, the same position gives zone 1.
        game.targetX = 76; // the front and the back sprite touch at other points
        assertEquals(2, game.hitZone());
        game.prevFrame();
        game.nextFrame();
        ImageAssets.frontSprite.setVisible(false);
        ImageAssets.backSprite.setVisible(true);
        assertEquals(1, game.hitZone());
    }

    @Test
    public void flightLastsByPowerAndScoresWithItsBonus() {
        ImageAssets game = new ImageAssets(phone.game, false);
        // Launching at x 125 with power 0 raises power to 1 and lasts 7 on the right side; x 71
        // with power 4 lasts 15 on the left.
        game.targetX = 125;
        game.power = 0;
        game.launch();
        assertEquals(1, game.power);
        assertEquals(7, game.duration);
        assertFalse(game.leftSide);
        game.targetX = 71;
        game.power = 4;
        game.launch();
        assertEquals(15, game.duration);
        assertTrue(game.leftSide);

        // Each pair is a power and the bonus added to 10 points for the trick: power 8 gives 10,
        // power 12 gives 16.
        int[][] bonus = {{3, 0}, {5, 5}, {8, 10}, {12, 16}};
        for (int[] powerAndBonus : bonus) {
            land(game, powerAndBonus[0], true);
            assertEquals(10 + powerAndBonus[1], game.score);
            assertEquals(1, game.state);
        }
        // If the trick's sprites still show, the landing scores nothing and ends in state 3.
        land(game, 8, false); // the trick was still showing
        assertEquals(0, game.score);
        assertEquals(3, game.state);
    }

    /** Ends a flight with the trick of key 6 on the right side. */
    static void land(ImageAssets game, int power, boolean trickDone) {
        // launch runs first, so the score and power set after it are the ones finishRound sees.
        game.launch();
        game.score = 0;
        game.power = power;
        game.currentItem = phone.game.tricks.items[2];
        game.currentItem.createSprites();
        game.currentItem.addToLayer(ImageAssets.layerManager);
        if (trickDone)
            game.currentItem.hideSprites();
        // Setting tick to duration puts the flight at its end when finishRound runs.
        game.tick = game.duration;
        game.finishRound();
    }

    @Test
    public void scoreRecord() throws Exception {
        WaveGame game = phone.game;
        // Four bytes, big-endian: 500 is 0x000001F4, and 0xF4 is -12 as a signed byte.
        assertArrayEquals(new byte[] {0, 0, 1, -12}, game.encodeScore(500));
        assertEquals(500, game.decodeScore(game.encodeScore(500)));
        // A negative score survives the round trip, and null decodes to 0.
        assertEquals(-7, game.decodeScore(game.encodeScore(-7)));
        assertEquals(0, game.decodeScore(null));

        // updateScore keeps the larger score, and -1 resets it to 0 both in memory and in record 1
        // of the store.
        game.updateScore(300);
        game.updateScore(200);
        assertEquals(300, game.highScore);
        game.updateScore(-1); // reset
        assertEquals(0, game.highScore);
        RecordStore rs = RecordStore.openRecordStore("highscore", false);
        assertEquals(0, game.decodeScore(rs.getRecord(1)));
        rs.closeRecordStore();
    }
}
