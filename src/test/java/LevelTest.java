/*
 * Drives real levels through the Phone helper, sharing one started MIDlet across the tests and
 * leaving any game after each one. The long test steers the player under the boss's live parts
 * until the result screen appears. The others set scores, hostage counts and the result screen
 * directly, then press the right soft key to pass or retry. The last test saves two scores and
 * checks their order, the difficulty setting and a fresh high-score screen.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.Sprite;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Levels from start to result: a level played through, the result screen's pass and retry, and
 * the last level's score saved to the high-score table.
 */
public class LevelTest {

    /**
     * Started once for the class; a later Phone.start does nothing while the MIDlet already runs.
     */
    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
    }

    @After
    public void leave() throws Exception {
        // Leaves through pause and Menu, so the next test starts at the main menu with no game
        // thread running.
        Phone.leaveGame();
    }

    /**
     * The timeout bounds the play loop, which otherwise runs until typeScreen reaches 3.
     */
    @Test(timeout = 400000)
    public void bossPlaneLevelPlaysThroughToTheResult() throws Exception {
        GameCanvas game = PlayTest.newGame(4, 3);
        // lives are bought when they run out: the stand-in is told to accept, by this test only
        org.microemu.cldc.sms.Connection.accept(true);
        Phone.press('5');
        boolean exploded = false;
        boolean bossSeen = false;
        int held = 0;
        // Polls every 20 ms. exploded and bossSeen become true once observed and are never reset.
        while (game.typeScreen != 3) {
            exploded |= game.Boom.size() > 0;
            // Fire is pressed on every pass while typeScreen is 4.
            if (game.typeScreen == 4) {
                Phone.press(Phone.FIRE);
            }
            GameObject boss = game.Boss;
            int key = 0;
            // Steering happens only during play (typeScreen 2) and while the boss's type is not
            // 100.
            if (boss != null && boss.type != 100 && game.typeScreen == 2) {
                bossSeen = true;
                // fly under the first live part
                for (int k = 0; k < boss.gunSprite.length; k++) {
                    if (boss.strengthGun[k] > 0) {
                        Sprite gun = boss.gunSprite[k];
                        int target = gun.getX() + gun.getWidth() / 2;
                        int plane = game.Player.ObjectX + game.Player.mainSprite.getWidth() / 2;
                        // A 3-pixel dead zone stops jitter. With the plane centre at 62, a target
                        // of 50 gives LEFT because 50 < 59, while a target of 60 gives 0 and the
                        // plane stays put.
                        key = target < plane - 3 ? Phone.LEFT : target > plane + 3 ? Phone.RIGHT : 0;
                        break;
                    }
                }
            }
            // Keys change only when the wanted direction changes, so a direction stays held across
            // frames instead of being tapped every 20 ms.
            if (key != held) {
                if (held != 0) {
                    Phone.release(held);
                }
                if (key != 0) {
                    Phone.hold(key);
                }
                held = key;
            }
            Thread.sleep(20);
        }
        assertTrue(bossSeen);
        assertTrue(exploded);
        assertTrue(game.bossDie);
        assertTrue(game.levelScore > 0);
        assertEquals(3, game.level);
        // each lost part shows its own wreck
        assertSame(game.leftWing, game.Boss.gunSprite[2]);
        assertSame(game.planeBody, game.Boss.gunSprite[3]);
    }

    @Test
    public void failedLevelIsRetriedWithTheBasicBullet() throws Exception {
        GameCanvas game = PlayTest.newGame(2, 1);
        // Frame 2 and doubleShoot are set so that their reset on retry is visible.
        game.bullet0.setFrame(2);
        game.doubleShoot = true;
        game.totalScore = 40;
        game.levelScore = 30;
        // One hostage below the level's quota makes the result a fail.
        game.numHostage = SetMap.numHostage[1] - 1;
        game.typeScreen = 3;
        // Right soft on a failed result retries: play resumes at the same level, the total stays
        // 40 and only the level's 30 is dropped.
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(2, game.typeScreen);
        assertEquals(1, game.level);
        assertEquals(40, game.totalScore);
        assertEquals(0, game.levelScore);
        assertEquals(0, game.bullet0.getFrame());
        assertFalse(game.doubleShoot);
    }

    @Test
    public void passedLevelGoesOnWithTheScoreBankedAndNothingCarried() throws Exception {
        GameCanvas game = PlayTest.newGame(2, 1);
        game.totalScore = 40;
        game.levelScore = 30;
        // Meeting the quota exactly makes the result a pass.
        game.numHostage = SetMap.numHostage[1];
        // An item and a running counter are planted so the pass can be seen to clear them.
        game.Item[0] = new GameItem(new Sprite(game.bulletItem), 0);
        game.countTime[0] = 10;
        game.typeScreen = 3;
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(2, game.typeScreen);
        assertEquals(2, game.level);
        // A pass banks the level score: 40 + 30 = 70.
        assertEquals(70, game.totalScore);
        assertEquals(0, game.numHostage);
        assertNull(game.Item[0]);
        assertEquals(0, game.countTime[0]);
    }

    @Test
    public void lastLevelScoresAreSavedAndShownInOrder() throws Exception {
        // Two names are saved. The higher score must take row 1 and the other row 2, with no row
        // 3.
        finishLastLevel("Van An", 300);
        Highscore table = Phone.screen(Highscore.class);
        finishLastLevel("Binh", 500);
        Phone.screen(Highscore.class);
        assertEquals("Binh 500", Phone.midlet.rc[0].getRead(1));
        assertEquals("Van An 300", Phone.midlet.rc[0].getRead(2));
        assertNull(Phone.midlet.rc[0].getRead(3));
        Phone.press(Phone.RIGHT);
        // difficulty is read by reflection because the high-score screen only draws it. RIGHT sets
        // it to 1, and two LEFTs land on 2, so it wraps below 0.
        assertEquals(1, Phone.field(Phone.current(), "difficulty"));
        Phone.press(Phone.LEFT, Phone.LEFT);
        assertEquals(2, Phone.field(Phone.current(), "difficulty"));
        Phone.press(Phone.LEFT_SOFT);
        Phone.screen(SunnetCanvas.class);
        // Reopening row 10 must build a new Highscore rather than reuse the earlier one.
        Phone.choose(10);
        Highscore again = Phone.screen(Highscore.class);
        assertNotSame(table, again);
        // Painting the new screen checks that it draws the saved rows without throwing.
        MenuTest.paint(again);
    }

    /** Plays to the result of level 9 with the quota met and the score given, then saves it. */
    private static void finishLastLevel(String name, int score) throws Exception {
        GameCanvas game = PlayTest.newGame(9, 1);
        // Split so the banked total equals score: 300 becomes 200 + 100.
        game.totalScore = score - 100;
        game.levelScore = 100;
        game.numHostage = SetMap.numHostage[8];
        game.typeScreen = 3;
        Phone.press(Phone.RIGHT_SOFT);
        Form form = Phone.screen(Form.class);
        ((TextField) form.get(0)).setString(name);
        // The submit command's label follows the language, English when langId is 0.
        Phone.command(Phone.midlet.langId == 0 ? "Submit" : "Ghi lại");
    }
}
