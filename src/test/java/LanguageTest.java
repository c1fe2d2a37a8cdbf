import static org.junit.Assert.assertEquals;

import java.io.File;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class LanguageTest {
    @Test
    public void aLocaleWithNoFileFallsBackToGerman() {
        System.setProperty("microedition.locale", "xx");
        try {
            Phone phone = Phone.atMenu(null);
            assertEquals("Hauptmenü", ((List) phone.current()).getTitle());
            phone.close();
        } finally {
            System.clearProperty("microedition.locale");
        }
    }

    @Test
    public void withNoLanguageFileTheErrorScreenQuits() throws Exception {
        File german = new File(WaveGame.class.getResource("/de.lng").toURI());
        File away = new File(german.getPath() + ".away");
        assertEquals(true, german.renameTo(away));
        try {
            Phone phone = new Phone(null);
            phone.waitFor(() -> phone.current() instanceof Form);
            assertEquals(99, WaveGame.screen);
            assertEquals("Error", ((Form) phone.current()).getTitle());
            phone.press("SOFT1");
            phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != phone.game);
        } finally {
            away.renameTo(german);
        }
    }
}
