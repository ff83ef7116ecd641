import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in MicroEmulator's headless mode (once per test JVM) and presses keys
 * through the current screen's own keyPressed/keyReleased, as the device does.
 */
public class Phone {

    /**
     * The raw codes the screens receive, the ones KeyCodeAdapter maps.
     */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
    public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;

    static SkyWar midlet;
    /** The first screen seen after start. */
    static Displayable firstScreen;

    interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * Synchronized and run once: every test class in the JVM shares this MIDlet, its settings and
     * its store.
     */
    static synchronized SkyWar start() throws Exception {
        if (midlet == null) {
            // The system class loader makes the MIDlet's classes the same ones the tests cast to
            // and read.
            Headless.main(new String[] {"--usesystemclassloader", "SkyWar"});
            waitUntil(() -> MIDletBridge.getCurrentMIDlet() instanceof SkyWar
                    && current() != null, 10000);
            midlet = (SkyWar) MIDletBridge.getCurrentMIDlet();
            // Taken before the splash's 2-second timer hands over.
            firstScreen = current();
            // the splash hands over to the menu by itself
            waitUntil(() -> current() instanceof SunnetCanvas, 10000);
        }
        return midlet;
    }

    static Displayable current() {
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    static void waitUntil(Condition c, long millis) throws Exception {
        // Polls every 20 ms and fails with AssertionError once the time is past.
        long end = System.currentTimeMillis() + millis;
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + millis + " ms");
            }
            Thread.sleep(20);
        }
    }

    /** Waits until the display has run every event posted so far, screen changes included. */
    static void settle() throws Exception {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        // callSerially runs after every event already queued, so the count drops only once they
        // are done.
        Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(done::countDown);
        // After 5 seconds it returns anyway, without failing.
        done.await(5, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** Waits for a screen of the given class to show and returns it. */
    static <T> T screen(Class<T> type) throws Exception {
        // settle first, so any screen change the last key queued has already happened.
        settle();
        waitUntil(() -> type.isInstance(current()), 5000);
        return type.cast(current());
    }

    /** Back to the main menu, as the program itself does. */
    static SunnetCanvas menu() throws Exception {
        midlet.sunnetMenu();
        return screen(SunnetCanvas.class);
    }

    /** Leaves a game in play the way a player does, through pause and Menu. */
    static void leaveGame() throws Exception {
        // Refuses sends again, so no later test buys anything by accident.
        org.microemu.cldc.sms.Connection.accept(false);
        settle();
        if (current() instanceof GameCanvas && ((GameCanvas) current()).typeScreen == 2) {
            // Taken before leaving, while the game screen is still current.
            Thread loop = (Thread) field(current(), "thread");
            // RIGHT_SOFT pauses, DOWN moves to Menu, FIRE picks it.
            press(RIGHT_SOFT, DOWN, FIRE);
            screen(SunnetCanvas.class);
            // the game thread ends with the frame it is in
            loop.join(5000);
        }
    }

    static void press(int... keys) throws Exception {
        for (int key : keys) {
            // Each key goes to the screen that is current after the previous key's events have
            // run.
            settle();
            Object screen = current();
            call(screen, "keyPressed", key);
            call(screen, "keyReleased", key);
        }
    }

    static void hold(int key) throws Exception {
        settle();
        call(current(), "keyPressed", key);
    }

    static void release(int key) throws Exception {
        // No settle: the release goes straight to whichever screen is current now.
        call(current(), "keyReleased", key);
    }

    /** Runs menu row n of the main menu. */
    static void choose(int row) throws Exception {
        SunnetCanvas menu = menu();
        // row must be 0 to 11; any other value never matches and loops forever.
        while (menu.curMenu != row) {
            press(DOWN);
        }
        press(FIRE);
    }

    /** Runs the command with the given label on the current screen, as its soft key does. */
    static void command(String label) throws Exception {
        Displayable screen = current();
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        commands.setAccessible(true);
        listener.setAccessible(true);
        Vector all = (Vector) commands.invoke(screen);
        for (int i = 0; i < all.size(); i++) {
            Command c = (Command) all.elementAt(i);
            // Exact match, so the label must be given in the current language.
            if (c.getLabel().equals(label)) {
                ((javax.microedition.lcdui.CommandListener) listener.invoke(screen)).commandAction(c, screen);
                return;
            }
        }
        throw new AssertionError("no command " + label);
    }

    private static void call(Object screen, String name, int key) throws Exception {
        // Looked up on Canvas so the protected method is found even when the screen does not
        // declare it; invoke still runs the screen's override.
        Method m = Canvas.class.getDeclaredMethod(name, int.class);
        m.setAccessible(true);
        m.invoke(screen, key);
    }

    /** A private field of the program's own, for checks the screen only draws. */
    static Object field(Object o, String name) throws Exception {
        // Only fields declared by the object's own class are found, not inherited ones.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
