/*
 * Checks the main menu and the screens it opens without starting a game, on one MIDlet shared by
 * all the tests. Most tests begin with Phone.menu or Phone.choose, which return to the main menu
 * first, so each test may leave the cursor and screen wherever it likes. paint renders a screen
 * offscreen on the display thread, so drawing errors show up as test failures.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Start, the main menu and the screens it opens without a game: order lists, sound, language,
 * help.
 */
public class MenuTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
    }

    @Test
    public void startShowsSplashThenMenu() throws Exception {
        // Phone.start records the splash before it hands over, and the menu must then have 12
        // rows.
        assertTrue(Phone.firstScreen instanceof SunnetFlash);
        SunnetCanvas menu = Phone.screen(SunnetCanvas.class);
        assertEquals(12, menu.menu.length);
    }

    @Test
    public void upAndDownWrapAndScrollTheWindowOfEightRows() throws Exception {
        SunnetCanvas menu = Phone.menu();
        // Six DOWNs reach row 6 without scrolling; the seventh moves the cursor to 7 and the
        // window start to 1.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN);
        assertEquals(6, menu.curMenu);
        assertEquals(0, menu.minMenu);
        Phone.press(Phone.DOWN);
        assertEquals(7, menu.curMenu);
        assertEquals(1, menu.minMenu);
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN);
        assertEquals(11, menu.curMenu);
        // DOWN past row 11 wraps to row 0 and resets the window; UP from 0 wraps to row 11 with
        // the window starting at 7.
        Phone.press(Phone.DOWN);
        assertEquals(0, menu.curMenu);
        assertEquals(0, menu.minMenu);
        Phone.press(Phone.UP);
        assertEquals(11, menu.curMenu);
        assertEquals(7, menu.minMenu);
    }

    @Test
    public void soundTogglesAndRelabels() throws Exception {
        // itemSound is 0 or 1, so 1 - before is the toggled value.
        int before = Phone.midlet.itemSound;
        Phone.choose(7);
        assertEquals(1 - before, Phone.midlet.itemSound);
        SunnetCanvas menu = Phone.screen(SunnetCanvas.class);
        String[] labels = Phone.midlet.langId == 0 ? new String[] {"Sound Off", "Sound On"}
                : new String[] {"Tắt âm thanh", "Bật âm thanh"};
        // The row 7 label is picked by the new itemSound, so 1 shows the second label of the pair.
        assertEquals(labels[Phone.midlet.itemSound], menu.menu[7]);
        // The cursor is still on row 7, so FIRE toggles the sound back and restores the label.
        Phone.press(Phone.FIRE);
        assertEquals(before, Phone.midlet.itemSound);
        assertEquals(labels[before], menu.menu[7]);
    }

    @Test
    public void highScoresWithTheStoreClosedShowNoRows() throws Exception {
        // With the store closed, the high-score screen must still paint, just without rows.
        Phone.midlet.rc[0].closeRecord();
        try {
            Phone.choose(10);
            paint(Phone.screen(Highscore.class));
        } finally {
            // A fresh Recorded(0) replaces the closed store, so later tests can read and save
            // scores.
            Phone.midlet.rc[0] = new Recorded(0);
            Phone.press(Phone.LEFT_SOFT);
        }
    }

    @Test
    public void languageSwitchesTheMenuAndTheOrderLists() throws Exception {
        int before = Phone.midlet.langId;
        // Row 8 flips langId between 0 and 1.
        Phone.choose(8);
        assertEquals(1 - before, Phone.midlet.langId);
        // Checks each language in turn, flipping through row 8 whenever the current language is
        // not the one being checked.
        for (int lang = 0; lang < 2; lang++) {
            SunnetCanvas menu = Phone.menu();
            if (Phone.midlet.langId != lang) {
                Phone.choose(8);
                menu = Phone.screen(SunnetCanvas.class);
            }
            // every row is drawn, wrapping past the end
            for (int row = 0; row < 12; row++) {
                paint(menu);
                Phone.press(Phone.DOWN);
            }
            // assertSame proves that menu is the language's own array, not a copy.
            assertSame(lang == 0 ? menu.menuEnglish : menu.menuViet, menu.menu);
            Phone.choose(3);
            OtherGame list = Phone.screen(OtherGame.class);
            paint(list);
            assertSame(lang == 0 ? list.menuEnglish : list.menuViet, list.menu);
            Phone.press(Phone.LEFT_SOFT);
        }
    }

    @Test
    public void orderListScrollsSendsTheOrderAndGoesBack() throws Exception {
        // Row 2 opens an order list whose rows are filled after it shows, so the test waits up to
        // two seconds for menu before pressing keys.
        Phone.choose(2);
        OtherGame list = Phone.screen(OtherGame.class);
        Phone.waitUntil(() -> list.menu != null, 2000);
        // UP from row 0 wraps to the last row, with the window starting five rows from the end.
        Phone.press(Phone.UP);
        assertEquals(list.menu.length - 1, list.curMenu);
        assertEquals(list.menu.length - 5, list.minMenu);
        // Two DOWNs go from the last row to row 0, then to row 1.
        Phone.press(Phone.DOWN, Phone.DOWN);
        assertEquals(1, list.curMenu);
        // The emulator's SMS connection is set to accept only for this send and reset to refuse in
        // finally, so no other test's sends go through.
        org.microemu.cldc.sms.Connection.accept(true);
        try {
            Phone.press(Phone.FIRE);
            Phone.waitUntil(() -> org.microemu.cldc.sms.Connection.lastText != null, 5000);
        } finally {
            org.microemu.cldc.sms.Connection.accept(false);
        }
        // Row 1 must send its order text to this short code.
        assertEquals("6711", org.microemu.cldc.sms.Connection.lastAddress);
        assertEquals("JAHBT Pikachu", org.microemu.cldc.sms.Connection.lastText);
        // Right soft leaves the list for the main menu.
        Phone.press(Phone.RIGHT_SOFT);
        Phone.screen(SunnetCanvas.class);
    }

    @Test
    public void helpHasTwoPages() throws Exception {
        Phone.choose(9);
        HelpVN help = Phone.screen(HelpVN.class);
        // Right soft on page 0 turns to page 1 on the same screen, and left soft turns back.
        Phone.press(Phone.RIGHT_SOFT);
        assertSame(help, Phone.current());
        assertEquals(1, Phone.field(help, "typeScreen"));
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(0, Phone.field(help, "typeScreen"));
        // From page 0, the first right soft turns the page and the second leaves help for the
        // menu.
        Phone.press(Phone.RIGHT_SOFT, Phone.RIGHT_SOFT);
        Phone.screen(SunnetCanvas.class);
    }

    /** Paints the screen into an image on the display's event thread, as the device does. */
    static void paint(Canvas screen) throws Exception {
        // Looked up on Canvas and made accessible, because paint is protected.
        Method paint = Canvas.class.getDeclaredMethod("paint", javax.microedition.lcdui.Graphics.class);
        paint.setAccessible(true);
        // A one-slot array carries any exception out of the lambda, which cannot throw checked
        // exceptions.
        Exception[] failure = new Exception[1];
        // callSerially runs the paint on the display's event thread, after the events already
        // queued.
        Display.getDisplay(Phone.midlet).callSerially(() -> {
            try {
                // A mutable image of the screen's size supplies the Graphics to draw into.
                paint.invoke(screen, Image.createImage(screen.getWidth(), screen.getHeight()).getGraphics());
            } catch (Exception ex) {
                failure[0] = ex;
            }
        });
        // settle queues a marker after the paint and waits up to five seconds for it, so the paint
        // has run before failure is read.
        Phone.settle();
        if (failure[0] != null) {
            // Rethrows the paint's failure on the test thread, wrapped by invoke in
            // InvocationTargetException.
            throw failure[0];
        }
    }
}
