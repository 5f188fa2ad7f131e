import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicReference;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Runs the real GunBound in MicroEmulator's Headless host and waits on what it shows. */
final class Phone {
    /**
     * These are raw key codes as the emulator sends them. The game maps them through KeyMapper.
     */
    static final int UP = -1, DOWN = -2, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6;
    static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    static GunBound game;

    static {
        // This copies System.out into printed so tests can wait on lines the game prints, while
        // still echoing them.
        PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                printed.write(b);
                console.write(b);
            }
        }, true));
    }

    /** Starts the host, or starts it again once the game has exited. */
    static GunBound start() {
        // The host is started again when there is no game yet or the last one has exited.
        if (game == null || MIDletBridge.getMIDletContext(game) == null) {
            new Thread(() -> Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory",
                    "--resizableDevice", "240", "320", "GunBound"})).start();
            GunBound old = game;
            // This waits for a MIDlet other than the one that exited.
            game = (GunBound) waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof GunBound
                    && MIDletBridge.getCurrentMIDlet() != old ? MIDletBridge.getCurrentMIDlet() : null);
        }
        return game;
    }

    /** Waits for the intro to end, then opens the main menu afresh and paints it. */
    static MainMenuCanvas menu() {
        start();
        // The intro GameCanvas shows first, so wait until it is gone.
        waitFor(() -> current() != null && !(current() instanceof GameCanvas) ? current() : null);
        Displayable before = current();
        game.sunnetMenu();
        MainMenuCanvas menu = (MainMenuCanvas) waitFor(() -> current() != before ? current() : null);
        paint(menu);
        return menu;
    }

    /** Paints the menu into a screen-sized image on the phone's own event thread, which paints it too. */
    static Image paint(MainMenuCanvas menu) {
        AtomicReference<Image> painted = new AtomicReference<>();
        // callSerially paints on the event thread so it does not race the emulator's own paint.
        Display.getDisplay(game).callSerially(() -> {
            Image screen = Image.createImage(240, 320);
            menu.paint(screen.getGraphics());
            painted.set(screen);
        });
        return (Image) waitFor(painted::get);
    }

    static void press(MainMenuCanvas menu, int... keys) {
        for (int key : keys) {
            menu.keyPressed(key);
        }
    }

    static void press(ShopCanvas shop, int... keys) {
        for (int key : keys) {
            shop.keyPressed(key);
        }
    }

    static Displayable current() {
        return Display.getDisplay(game).getCurrent();
    }

    /** Waits up to 15 s for the current screen to be of the kind given. */
    static <T> T shown(Class<T> kind) {
        return kind.cast(waitFor(() -> kind.isInstance(current()) ? current() : null));
    }

    static void waitPrinted(String line) {
        waitFor(() -> printed.toString().contains(line) ? line : null);
    }

    /**
     * Only fields declared on the object's own class are found.
     */
    static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    interface Probe {
        Object get();
    }

    /**
     * This polls every 50 ms, 300 times, for 15 s in all. A null result means not yet.
     */
    static Object waitFor(Probe probe) {
        for (int i = 0; i < 300; ++i) {
            Object value = probe.get();
            if (value != null) {
                return value;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out; the screen is " + current());
    }
}
