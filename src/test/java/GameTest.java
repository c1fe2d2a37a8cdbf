/*
 * Plays WaveGame in the emulator through Phone, pressing keys as a player would. play starts a
 * game or a training run from the main menu and keeps its ImageAssets screen in game. launch and
 * wipeOut steer the board by reading that screen's fields, such as state, angleIndex, targetX and
 * duration, and pressing keys until a flight or a fall happens. The tests then check score, clock,
 * highscore record, pause menu and options through those fields, the printed console and the
 * record stores. The game changes these fields on its own threads, so every check waits with
 * Phone.waitFor or a sleep first.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;

/** Games played in the emulator from the main menu, with the phone's keys. */
public class GameTest {
    /**
     * Set by play; close after each test ends the update threads of whichever phone it holds last.
     */
    Phone phone;
    ImageAssets game;

    @After
    public void close() {
        phone.close();
    }

    /** Starts entry 0 (game) or 1 (training) of the main menu. */
    void play(int entry) {
        // Each call starts a new phone with empty record stores, so the highscore starts at 0.
        phone = Phone.atMenu(null);
        phone.select(entry);
        // Waits for the game canvas itself to show, because its gameScreen is read right after.
        phone.waitFor(() -> phone.current() instanceof ImageAssets);
        game = phone.game.gameScreen;
    }

    /**
     * Rides to the right of the wave, turns the board up and adds power until it leaves the crest;
     * after a wipe-out, or a flight too short to key in a trick, it rides again.
     */
    void launch() {
        while (true) {
            // The ride must never reach state 4; the loop ends only in a flight lasting at least
            // 12.
            assertTrue(game.state != 4);
            if (game.state == 2) {
                Phone.sleep(20); // the flight's duration is set just after its state
                // A shorter flight is left to run out, and the loop rides again from the landing
                // or the fall.
                if (game.duration >= 12)
                    break;
                phone.waitFor(() -> game.state != 2);
            } else if (game.state == 3) {
                // After a fall, key 5 is pressed only once the drop sprite shows frame 5;
                // aWipeOutWaitsForAKey relies on the same frame.
                phone.waitFor(() -> game.dropSprite.getFrame() == 5);
                phone.press("5");
            } else if (game.targetX < 125) {
                if (game.angleIndex < 8 || game.angleIndex > 10)
                    phone.press(game.angleIndex < 8 ? "4" : "6");
            } else if (game.angleIndex > 2) {
                phone.press("4");
            } else {
                phone.press("2");
            }
            // Lets the game's fields change before the next round of checks.
            Phone.sleep(20);
        }
        Phone.sleep(330);
    }

    /** Turns the board down and adds power until it falls. */
    void wipeOut() {
        // Key 4 below 7 and key 6 above 8, until the angle is 6 to 8; from angle 3, for example,
        // key 4 is pressed three times.
        while (game.angleIndex < 6 || game.angleIndex > 8)
            phone.press(game.angleIndex < 7 ? "4" : "6");
        // Key 2 repeats while the board rides in state 1; the ride has to end in state 3, not in a
        // flight.
        while (game.state == 1)
            phone.press("2");
        assertEquals(3, game.state);
    }

    @Test
    public void aTrickKeyedInFlightScores() {
        play(0);
        assertFalse(game.practice);
        // Tick and clock are read together, so one second of play can be checked against both.
        int tick = game.tick;
        long time = game.timeLeftMs;
        Phone.sleep(1000);
        // One second must add 5 to 9 ticks and take 1000 ms off the clock, give or take 250 ms.
        assertTrue(game.tick - tick >= 5 && game.tick - tick <= 9);
        assertEquals(1000, time - game.timeLeftMs, 250);
        launch();
        // All four trick slots show once the flight has started.
        for (int i = 0; i < 4; i++)
            assertTrue(game.slotSprites[i].isVisible());
        phone.press("6"); // the one trick of the right side that starts with 6
        // Key 6 picks trick item 2 and hides slot 1.
        assertSame(phone.game.tricks.items[2], game.currentItem);
        assertFalse(game.slotSprites[1].isVisible());
        // Power is read before the landing, because the bonus is computed from it.
        int power = game.power;
        phone.waitFor(() -> game.state == 1);
        // Power 3 gives 0, 5 gives 5, 8 gives 8 + 2 = 10 and 12 gives 12 + 4 = 16, added to 10
        // points for the trick.
        int bonus = power < 4 ? 0 : power < 8 ? power : power < 10 ? power + 2 : power + 4;
        assertEquals(10 + bonus, game.score);
    }

    @Test
    public void aWipeOutWaitsForAKey() {
        play(0);
        wipeOut();
        // Even after frame 5 and another 300 ms the game stays in state 3; only key 5 brings it
        // back to state 1.
        phone.waitFor(() -> game.dropSprite.getFrame() == 5);
        Phone.sleep(300);
        assertEquals(3, game.state);
        phone.press("5");
        assertEquals(1, game.state);
    }

    @Test
    public void theClockEndsTheGameAndKeepsTheHighscore() throws Exception {
        play(0);
        // 5.6 s left ends the game within seconds, with 120 as the score to keep.
        game.score = 120;
        game.timeLeftMs = 5600;
        phone.waitFor(() -> phone.game.player != null); // track 2
        // By the time the player is set, the 5.6 s clock has passed the five-second warning.
        assertEquals(5, game.warnedSeconds);
        phone.waitFor(() -> game.state == 4);
        assertEquals(120, phone.game.highScore);
        // The highscore is written to record 1 of the store "highscore", in the form decodeScore
        // reads.
        RecordStore rs = RecordStore.openRecordStore("highscore", false);
        assertEquals(120, phone.game.decodeScore(rs.getRecord(1)));
        rs.closeRecordStore();
        Phone.sleep(500); // the box shows
        phone.press("5");
        // Key 5 on the box leads back to the main menu list.
        phone.waitForScreen(0);
        assertTrue(phone.current() instanceof List);
    }

    @Test
    public void trainingHasNoClockAndNoHighscore() {
        play(1);
        assertTrue(game.practice);
        Phone.sleep(500);
        // In training the clock still reads 90000 ms after half a second of play.
        assertEquals(90000, game.timeLeftMs);
        game.score = 50;
        // END leaves training for the main menu, and the score of 50 is not taken as a highscore.
        phone.press("END");
        phone.waitForScreen(0);
        assertEquals(0, phone.game.highScore);
    }

    @Test
    public void aHeldHashKeyTogglesHoldModeOnce() {
        play(0);
        // The key stays down across many ticks: holdMode must turn on once and not flip back while
        // the key is held.
        phone.hold("POUND", true);
        phone.waitFor(() -> game.holdMode);
        for (int i = 0; i < 10; i++) {
            Phone.sleep(40); // several ticks with the key still down
            assertTrue(game.holdMode);
        }
        phone.hold("POUND", false);
    }

    @Test
    public void pauseBoxAndPauseMenu() {
        play(0);
        // Key 0 shows the pause box, and a second press of key 0 below ends it.
        phone.press("0");
        assertTrue(game.paused);
        int angle = game.angleIndex;
        phone.press("4"); // game keys do nothing while paused
        assertEquals(angle, game.angleIndex);
        long time = game.timeLeftMs;
        // The clock stays still while paused.
        Phone.sleep(500);
        assertEquals(time, game.timeLeftMs);
        phone.press("0");
        assertFalse(game.paused);

        // SOFT2 opens the pause menu, screen 1, on its first entry, Continue.
        phone.press("SOFT2");
        phone.waitForScreen(1);
        assertEquals("Pause", ((List) phone.current()).getTitle());
        phone.press("SELECT"); // Continue
        phone.waitFor(() -> phone.current() == game);
        time = game.timeLeftMs;
        Phone.sleep(500);
        // After Continue the clock runs again.
        assertTrue(game.timeLeftMs < time);

        game.score = 70;
        phone.press("SOFT2");
        phone.waitForScreen(1);
        phone.select(1); // Highscore
        phone.waitForScreen(5);
        // Item 1 of the highscore form shows the current game's score.
        assertEquals("Dieses Spiel: 70", ((StringItem) ((Form) phone.current()).get(1)).getText());
        phone.press("SOFT1");
        phone.waitForScreen(1);
        // Going to Options and back returns to the pause menu, and Continue there resumes the same
        // game screen.
        phone.select(3); // Options
        phone.waitForScreen(13);
        phone.press("SOFT1");
        phone.waitForScreen(1);
        phone.press("SELECT"); // Continue
        phone.waitFor(() -> phone.current() == game);

        phone.press("END");
        phone.waitForScreen(0);
        // Unlike training, END from a game keeps its score of 70 as the highscore.
        assertEquals(70, phone.game.highScore);
    }

    @Test
    public void optionsApplyInPlay() {
        play(0);
        // Clears the console so that only output from here on is checked.
        Phone.console.reset();
        com.siemens.mp.game.Light.setLightOff(); // the phone's light timed out
        // With the options at {1, 1, 1}, as Phone sets them, the game switches the light back on
        // by itself.
        phone.waitFor(() -> Phone.console.toString().contains("Light: on"));
        Phone.console.reset();
        launch();
        phone.waitFor(() -> game.state == 1); // landed
        wipeOut();
        String said = Phone.console.toString();
        // Splitting on the text gives 3 parts for exactly two 100 ms vibrations; the 300 ms one
        // comes from wipeOut.
        assertEquals(3, said.split("Vibrator: 100 ms").length); // launch and landing
        assertTrue(said.contains("Vibrator: 300 ms"));
        // Closed here because a second phone replaces it, and only the last phone is closed after
        // the test.
        phone.close();

        play(0);
        // With options 2 and 0 cleared, the five-second warning comes with no player set and no
        // vibration printed.
        WaveGame.options[2] = 0;
        WaveGame.options[0] = 0;
        Phone.console.reset();
        launch();
        game.timeLeftMs = 5600;
        phone.waitFor(() -> game.warnedSeconds == 5);
        assertNull(phone.game.player);
        assertFalse(Phone.console.toString().contains("Vibrator"));
    }
}
