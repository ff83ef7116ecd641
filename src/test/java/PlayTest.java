/*
 * Drives the game through the emulated phone's menus and keys and checks its screens, scoring,
 * shop and pause. Phone is started once per class and each test ends by leaving the game. newGame
 * walks from the menu to play, checking typeScreen at every step. Some tests then watch the
 * running loop with waitUntil. Others first stop the loop with halt and call the game's objects
 * directly (bullet ticks, collision, a reflective call into BuildEnemy), so no frame runs between
 * the setup and the asserts.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Method;

import javax.microedition.lcdui.game.Sprite;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A game from the menu: choosing it, play, the shop, pause and continue.
 */
public class PlayTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
    }

    @After
    public void leave() throws Exception {
        Phone.leaveGame();
    }

    static GameCanvas newGame(int level) throws Exception {
        // Plane 1 means no DOWN presses on the plane screen.
        return newGame(level, 1);
    }

    /** New game from the menu: level (1-based), difficulty Easy, plane (1-3), through the intro. */
    static GameCanvas newGame(int level, int plane) throws Exception {
        Phone.choose(0);
        GameCanvas game = Phone.screen(GameCanvas.class);
        // The screens seen in order are -2 (level list), -1 (after choosing a level), 0 (plane
        // list), 1 (after choosing a plane) and 2 (play). For example, newGame(4) presses DOWN
        // three times, and game.level must be 3 because it counts from 0.
        assertEquals(-2, game.typeScreen);
        for (int i = 1; i < level; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
        assertEquals(-1, game.typeScreen);
        Phone.press(Phone.FIRE);
        assertEquals(0, game.typeScreen);
        for (int i = 1; i < plane; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
        assertEquals(1, game.typeScreen);
        assertEquals(level - 1, game.level);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(2, game.typeScreen);
        return game;
    }

    /** Leaves the game through pause and Menu, and checks that its loop has ended. */
    static void halt(GameCanvas game) throws Exception {
        // The thread is read before leaving so that the stopped loop can still be checked
        // afterwards.
        Thread loop = (Thread) Phone.field(game, "thread");
        Phone.leaveGame();
        assertFalse(loop.isAlive());
    }

    @Test
    public void newGameScrollsTheMapAndSpawnsEnemies() throws Exception {
        GameCanvas game = newGame(4);
        int startY = game.screenY;
        // screenY falling by more than 20 shows the map has scrolled. Enemies must also appear
        // within ten seconds.
        Phone.waitUntil(() -> game.screenY < startY - 20 && game.Enemy.size() > 0, 10000);
    }

    @Test
    public void lastFormationOfTheLevelFliesInWhole() throws Exception {
        GameCanvas game = newGame(7);
        // The loop is stopped first so that only the call below builds planes.
        halt(game);
        int last = SetMap.planeLevel[6].length - 1;
        assertEquals(1, SetMap.planeKind[6][last]);
        // Point the formation index at level 7's last entry. Move screenY to mapY plus that
        // entry's row times the cell height, which is where the formation is due.
        game.indexPlane = last;
        game.numSmallPlane = 0;
        game.screenY = game.mapY + SetMap.planeLevel[6][last] * game.map.getCellHeight();
        int planes = countAlive(game, 1);
        int band = game.layer[1];
        Method buildPlane = BuildEnemy.class.getDeclaredMethod("buildPlane");
        buildPlane.setAccessible(true);
        buildPlane.invoke(Phone.field(game, "build"));
        // The whole formation must appear in one call: eight more live type-1 enemies, eight more
        // in layer[1], and the index moved one past the end.
        assertEquals(planes + 8, countAlive(game, 1));
        assertEquals(band + 8, game.layer[1]);
        assertEquals(last + 1, game.indexPlane);
    }

    private static int countAlive(GameCanvas game, int type) {
        int n = 0;
        for (int i = 0; i < game.Enemy.size(); i++) {
            GameObject enemy = (GameObject) game.Enemy.elementAt(i);
            // Free entries are pooled objects not in use, so they are not counted.
            n += !enemy.free && enemy.type == type ? 1 : 0;
        }
        return n;
    }

    @Test
    public void planeFliesAndFireToggles() throws Exception {
        GameCanvas game = newGame(1);
        int x = game.Player.ObjectX;
        Phone.hold(Phone.LEFT);
        Phone.waitUntil(() -> game.Player.ObjectX < x - 10, 3000);
        Phone.release(Phone.LEFT);
        assertEquals(1, game.Player.mainSprite.getFrame());
        // Key 5 turns on auto fire, which must put bullets on screen. FIRE then turns it off
        // again.
        Phone.press('5');
        assertTrue(game.autoFire);
        Phone.waitUntil(() -> game.Bullet.size() > 0, 3000);
        Phone.press(Phone.FIRE);
        assertFalse(game.autoFire);
    }

    @Test
    public void shotsHitExplodeAndScore() throws Exception {
        GameCanvas game = newGame(1);
        Phone.press(Phone.FIRE);
        // Firing stays on, and enemies must first arrive, so up to forty seconds are allowed.
        Phone.waitUntil(() -> game.levelScore > 0, 40000);
    }

    @Test
    public void enemyShotAimedStraightDownReachesThePlayer() throws Exception {
        GameCanvas game = newGame(1);
        // A type-1 shot placed 60 pixels above the player's centre and aimed from there must move
        // down, that is, to a larger Y, after one tick.
        GameBullet shot = new GameBullet(new Sprite(game.bullet0), 1);
        shot.setMidlet(Phone.midlet);
        shot.scope = true;
        shot.BulletX = game.Player.ObjectX + game.Player.mainSprite.getWidth() / 2;
        shot.BulletY = game.Player.ObjectY - 60;
        shot.calculateAspect(shot.BulletX, shot.BulletY);
        int y = shot.BulletY;
        shot.tickBullet();
        assertTrue(shot.BulletY > y);
    }

    @Test
    public void homingShotReaimsAtTheFortiethTick() throws Exception {
        GameCanvas game = newGame(1);
        halt(game);
        // The loop is halted so the player stays put. After 40 ticks the type-7 shot must have
        // aspect 1, still be live, and have y1 equal to its current Y.
        GameBullet shot = new GameBullet(new Sprite(game.bullet0), 7);
        shot.setMidlet(Phone.midlet);
        shot.BulletX = game.Player.ObjectX + game.Player.mainSprite.getWidth() / 2;
        shot.BulletY = game.Player.ObjectY - 200;
        shot.calculateAspect(shot.BulletX, shot.BulletY);
        for (int tick = 1; tick <= 40; tick++) {
            shot.tickBullet();
        }
        assertEquals(1, shot.aspect);
        assertFalse(shot.free);
        assertEquals(shot.BulletY, shot.y1);
    }

    @Test
    public void aBulletThatDestroysAPartIsSpent() throws Exception {
        GameCanvas game = newGame(1);
        halt(game);
        Collision collision = (Collision) Phone.field(game, "collision");
        // far up the map, where nothing has come yet: a ground gun and a boss part, each with
        // strength left for one bullet
        int top = game.mapY;
        GameObject gun = new GameObject(new Sprite(game.gun1), 6, 1);
        gun.setMidlet(Phone.midlet);
        gun.extendInit();
        gun.gunSprite[0].setPosition(0, top);
        game.Enemy.addElement(gun);
        game.Boss = new GameObject(new Sprite(game.BossShip), -1, 8);
        game.Boss.setMidlet(Phone.midlet);
        game.Boss.extendInit();
        for (int k = 0; k < 3; k++) {
            game.Boss.gunSprite[k].setPosition(100 + 30 * k, top);
        }
        // Each shot overlaps its target by a couple of pixels: x 2 against the gun at 0, and x 102
        // against boss gun 0 at 100. The first shot has power 1, and the second has power equal to
        // that boss part's strength.
        GameBullet[] shots = {shot(game, 2, top + 2, 1), shot(game, 102, top + 2, game.Boss.strengthGun[0])};
        collision.CollisionExplode();
        // One collision pass must turn the gun into type 100, empty the boss part's strength and
        // free both bullets.
        assertEquals(100, gun.type);
        assertEquals(0, game.Boss.strengthGun[0]);
        assertTrue(shots[0].free);
        assertTrue(shots[1].free);
    }

    private static GameBullet shot(GameCanvas game, int x, int y, int power) {
        // Marked as the player's bullet and added to game.Bullet, where the collision pass reads
        // it.
        GameBullet shot = new GameBullet(new Sprite(game.bullet0), 0);
        shot.setMidlet(Phone.midlet);
        shot.isPlayer = true;
        shot.power = power;
        shot.sprite.setPosition(x, y);
        game.Bullet.addElement(shot);
        return shot;
    }

    @Test
    public void unpaidPurchaseGrantsNothing() throws Exception {
        GameCanvas game = newGame(1);
        // LEFT_SOFT opens the shop (screen 7). With accept not called, send throws, so FIRE goes
        // back to play and the lives stay the same after a second.
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(7, game.typeScreen);
        int lives = game.life;
        Phone.press(Phone.FIRE);
        assertEquals(2, game.typeScreen);
        Thread.sleep(1000);
        assertEquals(lives, game.life);
    }

    @Test
    public void paidPurchaseGrantsLivesAndLaserThatFires() throws Exception {
        GameCanvas game = newGame(1);
        // Makes the stub connection accept sends and record the last text and number.
        org.microemu.cldc.sms.Connection.accept(true);
        int lives = game.life;
        // The first shop item adds five lives and sends the checked text to the checked number.
        Phone.press(Phone.LEFT_SOFT, Phone.FIRE);
        Phone.waitUntil(() -> game.life == lives + 5, 5000);
        assertEquals("QQ SKYWAR", org.microemu.cldc.sms.Connection.lastText);
        assertEquals("6511", org.microemu.cldc.sms.Connection.lastAddress);
        // Two DOWNs select the laser, giving five charges. Key 3 uses one, and stepLaser reaching
        // -1 marks the end of the beam.
        Phone.press(Phone.LEFT_SOFT, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        Phone.waitUntil(() -> game.timeLaser == 5, 5000);
        Phone.press('3');
        assertEquals(4, game.timeLaser);
        Phone.waitUntil(() -> game.stepLaser == -1, 5000);
        // UP selects the thunder item, giving one charge, which key 1 uses until stepThunder[1]
        // returns to -1.
        Phone.press(Phone.LEFT_SOFT, Phone.UP, Phone.FIRE);
        Phone.waitUntil(() -> game.timeThunder == 1, 5000);
        Phone.press('1');
        assertEquals(0, game.timeThunder);
        Phone.waitUntil(() -> game.stepThunder[1] == -1, 10000);
    }

    @Test
    public void pauseAfterAPurchaseResumes() throws Exception {
        GameCanvas game = newGame(1);
        Phone.press(Phone.LEFT_SOFT, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertEquals(2, game.typeScreen);
        // Screen 5 is pause: screenY must not change for 300 ms. FIRE then resumes play and
        // scrolling.
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(5, game.typeScreen);
        int y = game.screenY;
        Thread.sleep(300);
        assertEquals(y, game.screenY);
        Phone.press(Phone.FIRE);
        assertEquals(2, game.typeScreen);
        Phone.waitUntil(() -> game.screenY < y, 3000);
    }

    @Test
    public void pauseToMenuThenContinueResumes() throws Exception {
        GameCanvas game = newGame(1);
        // From pause, DOWN and FIRE pick Menu. Choice 1 there must bring back the same GameCanvas,
        // still in play and scrolling.
        Phone.press(Phone.RIGHT_SOFT, Phone.DOWN, Phone.FIRE);
        Phone.screen(SunnetCanvas.class);
        Phone.choose(1);
        assertSame(game, Phone.screen(GameCanvas.class));
        assertEquals(2, game.typeScreen);
        int y = game.screenY;
        Phone.waitUntil(() -> game.screenY < y, 3000);
    }
}
