/*
 * Drives the main menu and the pause menu through Phone and checks which screens they lead to by
 * the number in WaveGame.screen: the highscore screen with its reset question, the trick list and
 * cards, options, info and exit. It also tests the alias encoding and the command routing. open
 * moves down a list from its first entry and waits for the expected screen number, and text reads
 * a StringItem of the current Form. Phone.atMenu(phone) hands the old record store manager to the
 * new phone, so records written before a restart are read again.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** The menus, used from the main menu and the pause menu with the phone's keys. */
public class MenuTest {
    /**
     * Reassigned on each restart; close after the test acts on the last phone only.
     */
    Phone phone;

    @After
    public void close() {
        phone.close();
    }

    /** Selects an entry of a list that shows its first entry, and waits for the screen it opens. */
    void open(int entry, int screen) {
        phone.select(entry);
        phone.waitForScreen(screen);
    }

    /**
     * Needs a Form on screen whose item at that index is a StringItem, or the casts fail.
     */
    String text(int item) {
        return ((StringItem) ((Form) phone.current()).get(item)).getText();
    }

    @Test
    public void highscoreSurvivesARestartAndCanBeReset() throws Exception {
        phone = Phone.atMenu(null);
        // The score is stored before the restart that has to bring it back.
        phone.game.updateScore(250);
        phone = Phone.atMenu(phone);
        open(2, 5);
        assertEquals("Punkte: 250", text(0));
        phone.press("SOFT2"); // Reset
        // Screen 11 asks for confirmation: SOFT1 keeps the score, SOFT2 sets it to 0.
        phone.waitForScreen(11);
        phone.press("SOFT1"); // No
        phone.waitForScreen(5);
        assertEquals("Punkte: 250", text(0));
        phone.press("SOFT2");
        phone.waitForScreen(11);
        phone.press("SOFT2"); // Yes
        phone.waitForScreen(5);
        assertEquals("Punkte: 0", text(0));
        phone.press("SOFT1");
        phone.waitForScreen(0);
        // Another restart shows that the reset reached the record store.
        phone = Phone.atMenu(phone);
        assertEquals(0, phone.game.highScore);
    }

    @Test
    public void trickListAndCards() {
        phone = Phone.atMenu(null);
        open(3, 6);
        Form info = (Form) phone.current();
        assertEquals("Tricks", info.getTitle());
        // The info form's first item is language string 20; SOFT2 moves on to the list of 13
        // tricks on screen 14.
        assertEquals(WaveGame.getString(20), text(0));
        phone.press("SOFT2");
        phone.waitForScreen(14);
        List tricks = (List) phone.current();
        assertEquals(13, tricks.size());
        assertEquals("Aerial", tricks.getString(0));
        assertEquals("Doppelter Korkenzieher", tricks.getString(12));
        // Entry 12 opens the card of the last trick on screen 15.
        open(12, 15);
        CardCanvas card = (CardCanvas) phone.current();
        assertEquals("Doppelter Korkenzieher", card.text);
        assertTrue(card.scrollRange > 0); // wider than the screen
        assertTrue(card.leftSprite.isVisible() && card.rightSprite.isVisible()); // keys 2 and 8
        // Paint is called directly on a 101 by 80 off-screen image; two paints move scrollOffset
        // by 4.
        javax.microedition.lcdui.Graphics g = javax.microedition.lcdui.Image.createImage(101, 80).getGraphics();
        int offset = card.scrollOffset;
        card.paint(g);
        card.paint(g);
        assertEquals(offset + 4, card.scrollOffset);
        // END leaves the card for the list, then SOFT1 goes back to the info form, and SOFT1 again
        // to the main menu.
        phone.press("END");
        phone.waitForScreen(14);
        phone.press("SOFT1");
        phone.waitForScreen(6);
        phone.press("SOFT1");
        phone.waitForScreen(0);
    }

    @Test
    public void optionsAreKeptAndAppliedAtTheNextStart() throws Exception {
        phone = Phone.atMenu(null);
        open(5, 13);
        List options = (List) phone.current();
        boolean[] flags = new boolean[3];
        options.getSelectedFlags(flags);
        // All three options start checked, as Phone resets them to {1, 1, 1}.
        assertArrayEquals(new boolean[] {true, true, true}, flags);
        phone.press("UP"); // the list opens on its last checked entry
        phone.press("SELECT"); // backlight off
        Phone.console.reset();
        phone.press("SOFT1");
        phone.waitForScreen(0);
        // Leaving the options applies the cleared light option right away.
        assertTrue(Phone.console.toString().contains("Light: off"));
        RecordStore rs = RecordStore.openRecordStore("Options", false);
        // Record 1 of the store "Options" holds one byte per entry.
        assertArrayEquals(new byte[] {1, 0, 1}, rs.getRecord(1));
        rs.closeRecordStore();

        // After the restart the stored bytes are loaded and the light is not switched on; the
        // console text is the failure message.
        phone = Phone.atMenu(phone);
        assertArrayEquals(new byte[] {1, 0, 1}, WaveGame.options);
        assertFalse(Phone.console.toString(), Phone.console.toString().contains("Light: on"));
        open(5, 13);
        ((List) phone.current()).getSelectedFlags(flags);
        assertArrayEquals(new boolean[] {true, false, true}, flags);
    }

    @Test
    public void infoShowsTheAboutTextAndVersion() {
        phone = Phone.atMenu(null);
        phone.select(4);
        phone.waitFor(() -> phone.current() instanceof Alert);
        Alert info = (Alert) phone.current();
        assertEquals("Info", info.getTitle());
        // Info is an Alert with language string 66 and version 3.1 on a second line; SOFT2 returns
        // to screen 0.
        assertEquals(WaveGame.getString(66) + "\n3.1", info.getString());
        phone.press("SOFT2");
        phone.waitFor(() -> phone.current() instanceof List);
        assertEquals(0, WaveGame.screen);
    }

    @Test
    public void exitEndsTheMIDletFromBothMenus() {
        phone = Phone.atMenu(null);
        // Entry 6 of the main menu ends the MIDlet, and so does entry 4 of the pause menu opened
        // from a running game.
        phone.select(6);
        phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != phone.game);

        phone = Phone.atMenu(null);
        phone.press("SELECT");
        phone.waitFor(() -> phone.current() instanceof ImageAssets);
        phone.press("SOFT2");
        phone.waitForScreen(1);
        open(4, 1);
        phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != phone.game);
    }

    @Test
    public void aliasIsKeptAsBigEndianUtf16() {
        phone = Phone.atMenu(null);
        // Big-endian UTF-16: A is 0x0041, b is 0x0062 and the euro sign is 0x20AC.
        byte[] bytes = {0, 65, 0, 98, 0x20, (byte) 0xAC};
        assertArrayEquals(bytes, phone.game.encodeAlias("Ab\u20ac"));
        // A trailing odd byte is dropped when decoding; null decodes to null and encodes to no
        // bytes.
        assertEquals("Ab\u20ac", phone.game.decodeAlias(new byte[] {0, 65, 0, 98, 0x20, (byte) 0xAC, 7}));
        assertEquals(null, phone.game.decodeAlias(null));
        assertEquals(0, phone.game.encodeAlias(null).length);
    }

    @Test
    public void commandsAreRoutedByScreenAndPriority() {
        phone = Phone.atMenu(null);
        // The commands are new objects with empty labels, so routing goes by screen, type and
        // priority: on screen 5, SCREEN 1 goes to 10 and SCREEN 100 to 11; BACK 100 leads from 11
        // back to 5, and from 5 to 0.
        WaveGame game = phone.game;
        game.showScreen(5);
        game.commandAction(new Command("", Command.SCREEN, 1), phone.current());
        assertEquals(10, WaveGame.screen);
        game.commandAction(new Command("", Command.BACK, 1), phone.current());
        assertEquals(5, WaveGame.screen);
        game.commandAction(new Command("", Command.SCREEN, 100), phone.current());
        assertEquals(11, WaveGame.screen);
        game.commandAction(new Command("", Command.SCREEN, 7), phone.current());
        assertEquals(11, WaveGame.screen); // no such command here
        game.commandAction(new Command("", Command.BACK, 100), phone.current());
        assertEquals(5, WaveGame.screen);
        game.commandAction(new Command("", Command.BACK, 100), phone.current());
        assertEquals(0, WaveGame.screen);
        game.showScreen(6);
        // On screen 6, SCREEN 2 opens the trick list, screen 14; on screen 10, SCREEN 77 ends the
        // MIDlet.
        game.commandAction(new Command("", Command.SCREEN, 2), phone.current());
        assertEquals(14, WaveGame.screen);
        game.showScreen(10);
        game.commandAction(new Command("", Command.SCREEN, 77), phone.current());
        phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != game);
    }
}
