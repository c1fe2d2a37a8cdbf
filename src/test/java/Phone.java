import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * WaveGame started by MicroEmulator's headless emulator in the test JVM, on the Siemens device
 * description, and driven through the emulator's buttons.
 */
class Phone {
    /**
     * Collects everything printed in the test JVM, so tests can check lines such as "Light: on".
     */
    static final ByteArrayOutputStream console = new ByteArrayOutputStream();
    static {
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new java.io.OutputStream() {
            // Synchronized, as game threads and the test thread may print at once.
            public synchronized void write(int b) {
                out.write(b);
                console.write(b);
            }
        }, true));
    }

    final Common emulator;
    final WaveGame game;

    /** Starts WaveGame with empty record stores, or on those of an earlier phone. */
    Phone(Phone before) {
        // WaveGame's static fields outlive an emulator in this JVM, so each phone starts from the
        // values of a first start.
        WaveGame.screen = -1;
        WaveGame.strings = null;
        WaveGame.options = new byte[] {1, 1, 1};
        emulator = new Common(new EmulatorContext() {
            final DisplayComponent display = new NoUiDisplayComponent();
            final InputMethod input = new J2SEInputMethod();
            final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            final FontManager fonts = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() { return display; }
            public InputMethod getDeviceInputMethod() { return input; }
            public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
            public FontManager getDeviceFontManager() { return fonts; }
            public InputStream getResourceAsStream(String name) {
                // Resources such as language files load through the running MIDlet's class.
                return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
            }
            public boolean platformRequest(String url) { return false; }
        });
        ArrayList<String> params = new ArrayList<String>();
        // With the system class loader the MIDlet's classes are the ones the tests use, so their
        // static fields are shared.
        params.add("--appclassloader");
        params.add("system");
        // Records live in memory and go with the emulator unless its store manager is handed on.
        params.add("--rms");
        params.add("memory");
        params.add("WaveGame");
        emulator.initParams(params, new DeviceEntry("Siemens", null,
                "org/microemu/device/default/siemens.xml", true, false), J2SEDevice.class);
        if (before != null)
            emulator.setRecordStoreManager(before.emulator.getRecordStoreManager());
        emulator.initMIDlet(true);
        game = (WaveGame) MIDletBridge.getCurrentMIDlet();
    }

    /** Starts WaveGame and skips the splash with a key, so that the main menu shows. */
    static Phone atMenu(Phone before) {
        Phone phone = new Phone(before);
        phone.waitFor(() -> phone.current() instanceof SplashCanvas);
        phone.press("5");
        phone.waitFor(() -> phone.current() instanceof javax.microedition.lcdui.List);
        return phone;
    }

    Displayable current() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
    }

    /** Moves down a list that shows its first entry to the given entry, and selects it. */
    void select(int entry) {
        for (int i = 0; i < entry; i++)
            press("DOWN");
        press("SELECT");
    }

    /** Presses and releases a button of the device as the emulator's window does. */
    void press(String name) {
        hold(name, true);
        sleep(250);
        hold(name, false);
        sleep(50);
    }

    /** Presses a button of the device and keeps it down, or releases it. */
    void hold(String name, boolean down) {
        J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
        for (Object o : DeviceFactory.getDevice().getButtons()) {
            J2SEButton button = (J2SEButton) o;
            if (button.getName().equals(name)) {
                if (!down) {
                    input.buttonReleased(button, '\0');
                    return;
                }
                // Without this wait a press can reach the screen shown before.
                sleep(100); // a screen the game has just set is shown
                input.buttonPressed(button, '\0');
                return;
            }
        }
        // An unknown button name fails at once rather than doing nothing.
        throw new IllegalArgumentException(name);
    }

    /** Waits until the game has set the given screen and the emulator shows it. */
    void waitForScreen(int screen) {
        waitFor(() -> WaveGame.screen == screen);
        sleep(200);
    }

    void waitFor(Callable<Boolean> condition) {
        // Any wait fails after 10 seconds and names the screen it got stuck on.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end)
                    throw new AssertionError("timed out on screen " + WaveGame.screen + ", showing " + current());
                sleep(20);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Ends the game's update threads, if they run, and waits for them. */
    void close() {
        // With no game screen, no update thread was started.
        if (game.gameScreen == null)
            return;
        game.gameScreen.running = false;
        // Finds the threads running ImageAssets.run by their stacks and waits up to 5 seconds for
        // each, so they do not run into the next test.
        for (Thread thread : Thread.getAllStackTraces().keySet())
            for (StackTraceElement call : thread.getStackTrace())
                if (call.getClassName().equals("ImageAssets") && call.getMethodName().equals("run"))
                    try {
                        thread.join(5000);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
    }
}
