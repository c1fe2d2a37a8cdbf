/*
 * Starts WaveGame and checks the splash, the German main menu that follows it, and that a key
 * skips the splash.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class StartTest {
    @Test
    public void splashPicturesGiveWayToTheGermanMainMenu() {
        Phone phone = new Phone(null);
        phone.waitFor(() -> phone.current() instanceof SplashCanvas);
        SplashCanvas splash = (SplashCanvas) phone.current();
        // Without a key the splash goes through stages 1 and 2, then the menu shows on screen 0.
        phone.waitFor(() -> splash.stage == 1);
        phone.waitFor(() -> splash.stage == 2);
        phone.waitFor(() -> phone.current() instanceof List);
        assertEquals(0, WaveGame.screen);
        List menu = (List) phone.current();
        assertEquals("Hauptmenü", menu.getTitle());
        // The seven entries in order, as the German table gives them.
        String[] entries = {"Spiel", "Training", "Highscore", "Tricks", "Info", "Optionen", "Beenden"};
        assertEquals(entries.length, menu.size());
        for (int i = 0; i < entries.length; i++)
            assertEquals(entries[i], menu.getString(i));
        phone.close();
    }

    @Test
    public void aKeySkipsTheSplash() {
        Phone phone = Phone.atMenu(null);
        assertTrue(phone.current() instanceof List);
        phone.close();
    }
}
