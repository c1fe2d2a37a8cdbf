/*
 * Checks how WaveGame loads and decodes its language tables. It covers the German fallback for an
 * unknown locale, the error screen when de.lng is missing, the text encodings getString applies by
 * marker, and the sizes loadStrings refuses. Each test puts back what it changes, whether the
 * locale property, the renamed file or the static strings table, because later tests read the same
 * statics and resource.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
        // de.lng is renamed on disk where the classpath finds it, and renamed back in finally so
        // that other tests can load it.
        File german = new File(WaveGame.class.getResource("/de.lng").toURI());
        File away = new File(german.getPath() + ".away");
        assertEquals(true, german.renameTo(away));
        try {
            Phone phone = new Phone(null);
            phone.waitFor(() -> phone.current() instanceof Form);
            // Without the file the game shows an Error form on screen 99, and its SOFT1 ends the
            // MIDlet.
            assertEquals(99, WaveGame.screen);
            assertEquals("Error", ((Form) phone.current()).getTitle());
            phone.press("SOFT1");
            phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != phone.game);
        } finally {
            away.renameTo(german);
        }
    }

    /** A language table whose string 0 is the given bytes. */
    static byte[] table(int marker, byte[] text) {
        // For "Info" the array is 11 bytes: the marker in byte 0, 7 in bytes 1 and 3, 11 in byte
        // 5, and the text from byte 7 on.
        byte[] strings = new byte[7 + text.length];
        strings[0] = (byte) marker;
        strings[1] = strings[3] = 7;
        strings[5] = (byte) (7 + text.length);
        System.arraycopy(text, 0, strings, 7, text.length);
        return strings;
    }

    @Test
    public void getStringDecodesEachMarker() throws Exception {
        byte[] german = WaveGame.strings;
        try {
            // Marker 0 reads plain bytes, marker 1 UTF-16LE, marker 2 UTF-8, and marker 3 yields
            // null.
            WaveGame.strings = table(0, "Info".getBytes());
            assertEquals("Info", WaveGame.getString(0));
            WaveGame.strings = table(1, "Zur\u00fcck".getBytes("UTF-16LE"));
            assertEquals("Zur\u00fcck", WaveGame.getString(0));
            WaveGame.strings = table(2, "Zur\u00fcck".getBytes("UTF-8"));
            assertEquals("Zur\u00fcck", WaveGame.getString(0));
            WaveGame.strings = table(3, "Info".getBytes());
            assertNull(WaveGame.getString(0));
        } finally {
            WaveGame.strings = german;
        }
    }

    @Test
    public void loadStringsRefusesASizeOutside0To4096() {
        Phone phone = Phone.atMenu(null);
        // A refused size leaves strings null, so "de" is loaded again before the next check.
        WaveGame.loadStrings("big"); // 4097 bytes announced
        assertNull(WaveGame.strings);
        WaveGame.loadStrings("de");
        assertEquals(WaveGame.getString(15), "Hauptmenü");
        WaveGame.loadStrings("negative"); // 1 byte announced, less than the size bytes
        assertNull(WaveGame.strings);
        WaveGame.loadStrings("de");
        phone.close();
    }
}
