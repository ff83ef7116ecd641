/*
 * Runs the whole game screen: a Runnable loop that, every 50 ms, advances play through tick()
 * while typeScreen is 2 and then requests a repaint. paint() draws whichever screen typeScreen
 * selects and also performs the level-exit and out-of-lives transitions. Key handlers move between
 * the menu states (level, difficulty and aircraft choice, level intro, pause, the lives and
 * power-up list, level result) and set the movement and weapon flags that tick() reads. All
 * sprites sit in two LayerManagers, and the layer array counts how many sit in each depth band of
 * layerManager; every insert or remove must adjust the matching counter so that insert positions
 * stay right. A level is built by init(), which must run before initPlayer() and before Map is
 * appended to the background manager.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * keyPressed, keyReleased and paint run on the UI event thread while run() calls tick() on its own
 * thread, and both sides read and write the fields below without locking, so a key that changes
 * typeScreen can take effect between two steps of a tick.
 */
public class GameCanvas extends Canvas implements Runnable, GoldItem {

    /**
     * Owning midlet, read for langId (0 selects the English strings, any other value the
     * Vietnamese ones), itemSound (0 means a sound player exists and must be closed on exit, 1
     * keeps PlaySound silent) and the menu and score-saving calls.
     */
    public SkyWar midlet;
    private Thread thread;
    /**
     * Loop condition of run(); cleared by stop() and by the quit paths in keyPressed, after which
     * the current iteration finishes and the thread returns.
     */
    private boolean isplay;
    /**
     * Frame budget in milliseconds; run() waits out whatever part of it the tick did not use, so
     * the loop makes at most about 20 iterations per second.
     */
    private long MILLIS_PER_TICK = 50;
    /**
     * Tick counter that run() wraps from 60 back to 0; it drives the garbage collection schedule,
     * and modulo 4 it slows the ring and thunder icon animations to every fourth frame.
     */
    private int timeClean = 0;
    public Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Zero-based level index from 0 to 8; level / 3 picks the map, enemy set, music track and tree
     * table, so levels 0-2, 3-5 and 6-8 share them.
     */
    public int level = 3;
    /**
     * Logical world width used for clamping and culling, set by getSizeScreen to 300 or 210 and
     * possibly wider than the canvas (ViewWidth); screenHeight is the canvas height.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * One-based cursor of the list the current screen shows; its range depends on typeScreen: 1-9
     * for levels, 1-3 for difficulty or aircraft, 1-2 in pause, 1-4 on the list screens.
     */
    private int isChosen = 0;
    /**
     * Canvas size in pixels, filled by paintChosenLevel and initViewSize; used for screen layout
     * and as the size of both LayerManager view windows.
     */
    public int ViewWidth;// ban dau
    public int ViewHeight;
    /**
     * Top-left corner of the view window in world coordinates; screenY starts at 0 and
     * backgroundMove lowers it by one pixel per tick until it equals mapY.
     */
    public int screenX = 0;
    public int screenY = 0;
    /**
     * Screen state: -2 level choice, -1 difficulty, 0 aircraft choice, 1 level intro, 2 play, 3
     * level result, 4 list shown when lives run out, 5 pause, 6 exit flight after the boss, 7 list
     * opened from play; paint, keyPressed and SetSound all switch on it.
     */
    public int typeScreen = -2;
    /**
     * Held-direction flags: keyPressed sets them and keyReleased clears them, both only in state
     * 2, and playerMove reads them every tick.
     */
    public boolean upKey;
    /**
     * Most recent SendMessageItem; each confirm on a list screen builds a new one and runs it on a
     * thread of its own.
     */
    SendMessageItem sendMI;
    public boolean downKey;
    public boolean leftKey;
    public boolean rightKey;
//player
    public int playerType = 0;
    /**
     * Player aircraft, rebuilt by initPlayer; ObjectX and ObjectY hold its world position, and its
     * mainSprite is repositioned from them every tick.
     */
    public GameObject Player;
    private int itemType;
    /**
     * Live counts per enemy kind (kinds 1-2 small planes, 4 medium, 3 helicopter); freeEnemy
     * decreases them when an enemy of that kind leaves the view.
     */
    public int numSmallPlane;
    private Random rand = new Random();
    /**
     * Pixels scrolled since the last tile-row shift; when it reaches the cell height,
     * backgroundMove slides the copied row window up by one row and resets it.
     */
    private int delta = 0;
    /**
     * Handed unchanged to each small plane's tickSmallPlane call in enemyMove.
     */
    public int layoutPlane;
    private boolean pause = false;
    /**
     * Resume positions into the per-level spawn tables; initEnemy and initBackGround reset them to
     * 0, and the build steps advance them as the view climbs so that each table entry is handled
     * once.
     */
    public int indexShip;
    public int indexCanon;
    public int indexTank;
    public int indexTree;
    public int indexFountain;
    /**
     * Cloud drift direction, (level / 3) * 2: 0 moves clouds right, 2 down, 4 left; 2 and 4 also
     * rotate or mirror the tree sprites. For example level 5 gives 5 / 3 * 2 = 2.
     */
    public int windAspect = 0;
    /**
     * World position of the map's top-left corner; mapY is canvas height minus map height, so it
     * is negative for any map taller than the screen, and it is the screenY value at which
     * scrolling stops.
     */
    public int mapX;
    public int mapY;
    public int numMediumPlane;
    public int indexPlane;
    public int numHelicopter;
    /**
     * Size of the source map in cells, copied from map in createMap and used to loop over every
     * cell of Map.
     */
    public int rowTiles = 0;
    public int colTiles = 0;
    /**
     * Inclusive range of rows copied from map into Map; every row outside it is kept empty, and
     * the range slides up one row each time delta wraps.
     */
    public int upRow = 0;
    public int downRow = 0;
    /**
     * levelScore is added to totalScore only when a level is passed; a failed level zeroes
     * levelScore and leaves totalScore as it was.
     */
    public int totalScore = 0;
    public int levelScore = 0;
    /**
     * Reset to 0 by initPlayer and passed with the level to SetMap.percent, whose result is shown
     * as the percentage in play and decides the gift tier on the result screen.
     */
    public int healthFired = 0;
    /**
     * Resume index into SetMap.hostageLevel[level]; buildHostage starts each pass here.
     */
    private int indexHostage;
    /**
     * Count of rescued hostages; passLevel compares it with SetMap.numHostage[level].
     */
    public int numHostage;
    /**
     * Shared animation counter: the menu and list screens flip it between 0 and 1 each frame to
     * flash the highlighted entry, while paintEndLevel counts it up to 24 to reveal its lines one
     * after another.
     */
    private int blink = 0;
    /**
     * Remaining lives; once it is 0 or below, paint switches play (state 2) to the list screen
     * (state 4).
     */
    public int life = 0;
    // Object
    public LayerManager layerManager;
    /**
     * layerBackGround holds the tile map with trees and fountains inserted in front of it, and is
     * painted before layerManager, which holds every moving sprite; both get the same view window
     * in playerMove and backgroundMove.
     */
    public LayerManager layerBackGround;
    /**
     * Asset source, created on the first initSprite only; the template sprites fetched from it are
     * kept across levels and placed in play only as new Sprite copies.
     */
    private Design gDesign;
    /**
     * One shared sprite used as the shield ring around the player, as the selection ring on the
     * aircraft screen and as the shield icon on the list screen.
     */
    private Sprite circle = null;
    public Sprite plane1 = null;
    public Sprite plane2 = null;
    public Sprite plane3 = null;
    public Sprite plane4 = null;
    public Sprite gun1 = null;
    public Sprite gun2 = null;
    public Sprite explode = null;
    /**
     * Template of the player bullet; buildBullet derives the bullet power as its frame plus 1, and
     * a failed level sets the frame back to 0.
     */
    public Sprite bullet0 = null;// dan cua may bay
    private Sprite bullet2 = null;
    private Sprite bullet1 = null;
    private Sprite bullet3 = null;
    private Sprite bullet4 = null;
    /**
     * Source tile layer of the current level group; only a window of its rows is copied into Map,
     * and Map is what gets painted.
     */
    public TiledLayer map;
    public Sprite ship1 = null;
    /**
     * Exhaust sprite kept horizontally centred just below the player.
     */
    public Sprite fireTail = null;
    // Boss of level 1
    public Sprite BossShip = null;
    /**
     * Template for pickups; buildItem sets its frame to the random item type before copying it.
     */
    public Sprite bulletItem = null;//set dan the cho mai bay
    private Sprite blood = null;
    private Sprite hostage = null;
    //boss level 2
    public Sprite tank = null;
    /**
     * Painted tile layer, same size as map, rebuilt by createMap each level and filled row by row
     * as the view climbs.
     */
    private TiledLayer Map;
    public Sprite BossPlane = null;
    public Sprite planeBody = null;
    public Sprite leftWing = null;
    public Sprite rightWing = null;
    public Sprite leftTail = null;
    public Sprite rightTail = null;
    // boss level 3
    public Sprite thunder1 = null;
    /**
     * Pieces of the thunder strips; thunder2 also serves as the charging sprite of the player's
     * laser and as the sprite of bullet type 7.
     */
    public Sprite thunder2 = null;
    /**
     * Template for enemy laser bullets (type 6) and, rotated 90 degrees, for the segments of the
     * player's laser beam; its width also sizes the Laser array.
     */
    public Sprite laser = null;
    public Sprite Fortress = null;
    private Sprite tree1 = null;
    private Sprite fountain = null;
    public Sprite rightGate = null;
    public Sprite leftGate = null;
    public Sprite rightExplode = null;
    public Sprite leftExplode = null;
    public Sprite middleExplode = null;
    public Sprite leftGun = null;
    public Sprite rightGun = null;
    public Sprite middleGun = null;
    // layer
    public int[] layer;
    // livePlane
    public int[] PlaneX = new int[8];
    public int[] PlaneY = new int[8];
    /**
     * A single item slot; buildItem fills it only when it is empty or free, so at most one pickup
     * exists at a time.
     */
    public GameItem Item[] = new GameItem[1];
    // vector
    public Vector Boom;
    /**
     * Live enemies as GameObject; an entry is flagged free first and removed from the vector on
     * the next freeEnemy pass.
     */
    public Vector Enemy = null;
    private Vector Tree;
    private Vector Fountain;
    /**
     * Level boss, ticked by enemyMove according to the level group; no new cloud spawns while it
     * is non-null.
     */
    public GameObject Boss;
    public Sprite canon[] = new Sprite[3];
    /**
     * Three cloud templates; Cloud holds the active cloud copies, a single slot after
     * initBackGround.
     */
    private Sprite cloud[] = new Sprite[3];
    private Sprite Cloud[];
    /**
     * Pool of GameBullet objects; freed bullets stay in the vector until the next freeBullet pass,
     * and buildBullet can reuse them before then.
     */
    public Vector Bullet;
    private Sprite player[] = new Sprite[3];
    private int numRow;
    /**
     * Three hostage slots; a null slot is free for buildHostage.
     */
    public GameNPC Hostage[];
    /**
     * Difficulty picked on state -1, from 1 (easy) to 3 (hard).
     */
    private int difficulty;
    /**
     * Together with isEndMap, ends the level inside paint once the boss is dead.
     */
    public boolean bossDie;
    /**
     * Keeps paint from drawing anything until the constructor has sized the screen.
     */
    private boolean initialized = false;
    /**
     * One-based aircraft choice kept across levels, so a retry or the next level calls
     * initPlayer(typePlayer - 1); playerType holds the same choice zero-based.
     */
    private int typePlayer = 0;
    /**
     * Per-slot rescue messages: text position and frames left; paintLayer moves each active one
     * down one pixel per frame.
     */
    public int hostageX[] = new int[3];
    public int hostageY[] = new int[3];
    public int countTime[] = new int[3];
    /**
     * Seeded on the difficulty screen from the level group and difficulty, and raised by one in
     * freeEnemy when an enemy with scope set leaves the view (scopeInSky for kinds up to 4,
     * scopeOnGround for the rest).
     */
    public int scopeInSky = 0;
    public int scopeOnGround = 0;
    /**
     * Current outer x edges of a growing thunder strip; index 0 is the enemy strip, index 1 the
     * player's.
     */
    public int rightX[] = new int[2];
    public int leftX[] = new int[2];
    /**
     * Sprites of the enemy thunder strip; PThunder holds those of the player's strip, in the order
     * they were added.
     */
    public Vector EThunder;
    /**
     * Request flag for an enemy thunder strip; enemyMove consumes it while a boss exists and
     * starts the strip.
     */
    public boolean thunder = false;
    private int[] frameEThunder;
    /**
     * Gate countdown: enemyMove shows the gates and releases two tanks when it equals 40, then
     * counts it down by one per tick.
     */
    public int openGate = 0;
    /**
     * Toggled during play by action 205 and by confirm; initLevel resets it to false. doubleShoot
     * makes player bullets start side by side in buildBullet.
     */
    public boolean autoFire = false;
    public boolean doubleShoot = false;
    /**
     * Shield time in ticks: playerMove shows the ring while it is positive and lowers it by one
     * each tick.
     */
    public int timePrevent = 0;
    /**
     * Player thunder charges; each use through action 201 costs one.
     */
    public int timeThunder = 0;
    /**
     * Thunder phase per strip: -1 idle, 0 growing outward from the centre, 1 moving and animating,
     * 2 being removed.
     */
    public int stepThunder[] = new int[2];
    public Vector PThunder;
    public int[] framePThunder;
    /**
     * Laser charges; action 203 spends one and starts the beam.
     */
    public int timeLaser = 0;
    /**
     * Laser step counter: -1 idle, 0-19 charging, 20-23 beam shown, then back to -1.
     */
    public int stepLaser = 0;
    /**
     * Segments of the player's beam; Laser[0] is the charging sprite first and then the lowest
     * beam segment.
     */
    public Sprite Laser[];
    private Sprite health;
    Image bg = null;
    /**
     * Current MIDI player; PlaySound closes it before creating the next one.
     */
    private Player playersound;
    public int music = 0;
    /**
     * Collision and enemy builder, both recreated for every level by initLevel.
     */
    private Collision collision;
    private BuildEnemy build;

    /**
     * Only sizes the screen and opens the level list with the first entry highlighted; sprites and
     * the level itself are loaded later, by init(), when a level is confirmed.
     */
    public GameCanvas(SkyWar midlet) throws IOException, MediaException {
        this.midlet = midlet;
        getSizeScreen();
        isChosen = 1;
        typeScreen = -2;
        initialized = true;
    }

    /**
     * Draws the screen that typeScreen selects and then runs the state changes that depend on the
     * play state; repaint() from the loop reaches it about once per iteration, so these checks run
     * about once per frame.
     */
    protected void paint(Graphics g) {
        if (initialized) {
            switch (typeScreen) {
                case -2:
                    paintChosenLevel(g);
                    break;

                case -1:
                    paintDifficulty(g);
                    break;

                case 0:
                    try {
                        paintChosenPlayer(g);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    break;

                case 1:
                    paintBeginLevel(g);
                    break;

                case 2:
                    paintLayer(g);
                    break;

                case 3:
                    paintEndLevel(g);
                    break;

                case 4:
                    paintHints(g);
                    break;

                case 5:
                    paintLayer(g);
                    paintPause(g);
                    break;

                case 6:
                    paintLayer(g);
                    break;
                case 7:
                    paintHints(g);
            }
            // With lives left, the level ends only when the map has scrolled to its top (isEndMap)
            // and the boss is dead; state 2 first becomes 6, SetSound stops the music (track 0 for
            // state 6) and freeLevel releases every live bullet.
            if (life > 0) {
                if (isEndMap() && bossDie == true) {
                    if (typeScreen == 2) {
                        try {
                            typeScreen = 6;
                            SetSound();
                            freeLevel();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        } catch (MediaException ex) {
                            ex.printStackTrace();
                        }
                    }
                    // In state 6, which tick() no longer runs, the player climbs 6 pixels per
                    // frame with the level sprite frame and the exhaust following, while
                    // explosions left on screen keep animating; once the sprite is fully outside
                    // the view band the result screen (state 3) takes over.
                    if (typeScreen == 6) {
                        if (outOfScreen(Player.mainSprite)) {
                            typeScreen = 3;
                            try {
                                SetSound();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            } catch (MediaException ex) {
                                ex.printStackTrace();
                            }
                            System.out.println("reset");
                        } else {
                            int speed = 6;
                            Player.ObjectY = Player.ObjectY - speed;
                            int x = Player.ObjectX;
                            int y = Player.ObjectY;
                            Player.mainSprite.setPosition(x, y);
                            Player.mainSprite.setFrame(1);
                            x = x + (Player.mainSprite.getWidth() / 2 - fireTail.getWidth() / 2);
                            y += Player.mainSprite.getHeight();
                            fireTail.setPosition(x, y);
                            freeBoom();
                            boomMove();
                        }
                    }
                }
            } else {
                // Running out of lives during play opens the list screen in state 4, where more
                // lives can be chosen.
                if (typeScreen == 2) {
                    typeScreen = 4;
                    try {
                        SetSound();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    } catch (MediaException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Flashes the highlighted level: blink flips every frame and the highlighted row is drawn only
     * when blink is 1, while other rows are always drawn. Rows are ViewHeight / 10 apart, so Level
     * 9 sits at 9 * ViewHeight / 10.
     */
    private void paintChosenLevel(Graphics g) {
        int x = 0;
        int y = 0;
        g.setFont(font);
        blink = 1 - blink;
        // The view size is read here because on this first screen init(), and so initViewSize, has
        // not run yet.
        ViewWidth = getWidth();
        ViewHeight = getHeight();
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, ViewWidth, ViewHeight);
        x = ViewWidth / 2;
        y = 0;
        g.setColor(255, 255, 255);
        g.drawString("Choose Level", x, y, Graphics.TOP | Graphics.HCENTER);
        y += ViewHeight / 10;
        g.setColor(0, 255, 0);
        if ((isChosen == 1 && blink == 1) || isChosen != 1) {
            g.drawString("Level 1", x, y, Graphics.TOP | Graphics.HCENTER);
        }
        y += ViewHeight / 10;
        if ((isChosen == 2 && blink == 1) || isChosen != 2) {
            g.drawString("Level 2", x, y, Graphics.TOP | Graphics.HCENTER);
        }
        y += ViewHeight / 10;
        if ((isChosen == 3 && blink == 1) || isChosen != 3) {
            g.drawString("Level 3", x, y, Graphics.TOP | Graphics.HCENTER);
        }
        y += ViewHeight / 10;
        if ((isChosen == 4 && blink == 1) || isChosen != 4) {
            g.drawString("Level 4", x, y, Graphics.TOP | Graphics.HCENTER);
        }
        y += ViewHeight / 10;
        if ((isChosen == 5 && blink == 1) || isChosen != 5) {
            g.drawString("Level 5", x, y, Graphics.TOP | Graphics.HCENTER);
        }
        y += ViewHeight / 10;
        if ((isChosen == 6 && blink == 1) || isChosen != 6) {
            g.drawString("Level 6", x, y, Graphics.TOP | Graphics.HCENTER);
        }
        y += ViewHeight / 10;
        if ((isChosen == 7 && blink == 1) || isChosen != 7) {
            g.drawString("Level 7", x, y, Graphics.TOP | Graphics.HCENTER);
        }
        y += ViewHeight / 10;
        if ((isChosen == 8 && blink == 1) || isChosen != 8) {
            g.drawString("Level 8", x, y, Graphics.TOP | Graphics.HCENTER);
        }
        y += ViewHeight / 10;
        if ((isChosen == 9 && blink == 1) || isChosen != 9) {
            g.drawString("Level 9", x, y, Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * Drawn over the frozen play scene; the two choices are toggled by 3 - isChosen in keyPressed,
     * and the highlighted one flashes while the other stays drawn.
     */
    private void paintPause(Graphics g) {
        int x = 0;
        int y = 0;
        x = ViewWidth / 2;
        y = ViewHeight / 2 - 20;

        blink = 1 - blink;
        g.setColor(255, 0, 0);
        if (isChosen == 2 || (isChosen == 1 && blink == 1)) {
            if (midlet.langId == 0) {
                g.drawString("Back", x, y, Graphics.BASELINE | Graphics.HCENTER);
            } else {
                g.drawString("Quay lại", x, y, Graphics.BASELINE | Graphics.HCENTER);
            }
        }
        y = ViewHeight / 2 + 20;
        if (isChosen == 1 || (isChosen == 2 && blink == 1)) {
            if (midlet.langId == 0) {
                g.drawString("Menu", x, y, Graphics.BASELINE | Graphics.HCENTER);
            } else {
                g.drawString("Về Menu", x, y, Graphics.BASELINE | Graphics.HCENTER);
            }
        }
    }

    /**
     * Draws one play frame: black fill, background manager, sprite manager (both already windowed
     * on screenX and screenY), then the heads-up text.
     */
    private void paintLayer(Graphics g) {
        int x = 0;
        int y = 0;
        int i = 0;
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        layerBackGround.paint(g, 0, 0);
        layerManager.paint(g, 0, 0);
        // Red health bar 5 pixels wide per strength point, so strength 12 gives 60 pixels; it is
        // skipped while Player.type is 100, the same value for which playerMove ignores the keys.
        if (Player.type != 100) {
            g.setColor(255, 0, 0);// Set the color for drawing a rectangle
            g.fillRect(0, 0, 5 * Player.strength, 10);
        }
        g.setColor(0, 0, 0);
        x = ViewWidth / 2;
        y = 0;
        hostage.setPosition(x, y);
        hostage.paint(g);
        x = x + 5;
        // The rescued count and the SetMap.percent value are drawn to the right of a hostage icon
        // at the top centre.
        int percent = SetMap.percent(level, healthFired);
        g.drawString(" " + numHostage + "  " + percent + "%", x, y, Graphics.LEFT | Graphics.TOP);
        // The key labels and lives count appear only in state 2; states 5 and 6 reuse this method
        // without them.
        if (typeScreen == 2) {
            x = ViewWidth;
            y = ViewHeight;
            if (midlet.langId == 0) {
                g.drawString("Pause", x, y, Graphics.BOTTOM | Graphics.RIGHT);
            } else {
                g.drawString("Dừng", x, y, Graphics.BOTTOM | Graphics.RIGHT);
            }
            x = 0;
            if (midlet.langId == 0) {
                g.drawString("Shop ", x, y, Graphics.BOTTOM | Graphics.LEFT);
            } else {
                g.drawString("Cửa Hàng ", x, y, Graphics.BOTTOM | Graphics.LEFT);
            }
            x = getWidth() / 2;
            y = getHeight();
            if (midlet.langId == 0) {
                g.drawString("Lives " + life, x, y, Graphics.BOTTOM | Graphics.HCENTER);
            } else {
                g.drawString("Mạng " + life, x, y, Graphics.BOTTOM | Graphics.HCENTER);
            }
        }
        g.setFont(font);
        // Up to three rescue messages drift down one pixel per frame and are drawn only on even
        // countTime values, so a count of 20 shows the text on ten of the next twenty frames.
        for (i = 0; i < 3; i++) {
            if (countTime[i] > 0) {
                hostageY[i]++;
                if (countTime[i] % 2 == 0) {
                    if (midlet.langId == 0) {
                        g.drawString("Hostage Rescured", hostageX[i], hostageY[i], Graphics.BASELINE | Graphics.HCENTER);
                    } else {
                        g.drawString("Đã Cứu", hostageX[i], hostageY[i], Graphics.BASELINE | Graphics.HCENTER);
                    }
                }
                countTime[i]--;
            }
        }
    }

    /**
     * Draws the three aircraft at 1/6, 1/2 and 5/6 of the screen height with the ring over the one
     * at isChosen - 1, so isChosen must be 1 to 3; it relies on the templates loaded by the init()
     * that ran on the level screen.
     */
    private void paintChosenPlayer(Graphics g) throws IOException {
        g.setColor(0, 0, 0);// Set the color for drawing a rectangle
        g.fillRect(0, 0, screenWidth, screenHeight);
        player[0].setPosition(20, screenHeight / 6);
        player[1].setPosition(20, screenHeight / 2);
        player[2].setPosition(20, 5 * screenHeight / 6);
        player[0].paint(g);
        player[1].paint(g);
        player[2].paint(g);
        circle.setPosition(player[isChosen - 1].getX(), player[isChosen - 1].getY());
        circle.paint(g);
        // The ring frame advances only when the loop counter is a multiple of 4, a quarter of the
        // frame rate.
        if (timeClean % 4 == 0) {
            circle.nextFrame();
        }
    }

    /**
     * Uses the same flashing scheme as the level list; entries are two steps of ViewHeight / 7
     * apart, at 1/7, 3/7 and 5/7 of the height.
     */
    private void paintDifficulty(Graphics g) {
        int x = 0;
        int y = 0;
        blink = 1 - blink;//blink =0vs 1

        g.setColor(0, 0, 0);// Set the color for drawing a rectangle
        g.fillRect(0, 0, ViewWidth, ViewHeight);
        x = ViewWidth / 2;
        // ve gia tri
        y = 0;
        g.setColor(255, 255, 255);
        if (midlet.langId == 0) {
            g.drawString("Difficulty", x, y, Graphics.TOP | Graphics.HCENTER);
        } else {
            g.drawString("Độ khó", x, y, Graphics.TOP | Graphics.HCENTER);
        }
        y += ViewHeight / 7;
        g.setColor(0, 255, 0);
        if ((isChosen == 1 && blink == 1) || isChosen != 1) {
            if (midlet.langId == 0) {
                g.drawString("Easy", x, y, Graphics.TOP | Graphics.HCENTER);

            } else {
                g.drawString("Dễ", x, y, Graphics.TOP | Graphics.HCENTER);
            }
        }
        y += ViewHeight / 7;
        y += ViewHeight / 7;
        if ((isChosen == 2 && blink == 1) || isChosen != 2) {
            if (midlet.langId == 0) {
                g.drawString("Normal", x, y, Graphics.TOP | Graphics.HCENTER);

            } else {
                g.drawString("Trung bình", x, y, Graphics.TOP | Graphics.HCENTER);
            }
        }

        y += ViewHeight / 7;
        y += ViewHeight / 7;
        if ((isChosen == 3 && blink == 1) || isChosen != 3) {
            if (midlet.langId == 0) {
                g.drawString("Hard", x, y, Graphics.TOP | Graphics.HCENTER);

            } else {
                g.drawString("Khó", x, y, Graphics.TOP | Graphics.HCENTER);
            }
        }

        y += ViewHeight / 7;

    }

    /**
     * Shows the level one-based (level + 1) and how many hostages SetMap.numHostage requires for
     * passLevel.
     */
    private void paintBeginLevel(Graphics g) {
        int x = 0;
        int y = 0;
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, ViewWidth, ViewHeight);
        g.setColor(255, 0, 0);
        x = ViewWidth / 2;
        y = ViewHeight / 2 - 20;
        if (midlet.langId == 0) {
            g.drawString("Level " + (level + 1), x, y, Graphics.BASELINE | Graphics.HCENTER);
        } else {
            g.drawString("Vòng " + (level + 1), x, y, Graphics.BASELINE | Graphics.HCENTER);
        }
        g.setColor(255, 255, 255);
        y = ViewHeight / 2;
        g.setColor(255, 255, 255);
        y = ViewHeight / 2 + 20;
        if (midlet.langId == 0) {
            g.drawString("Save " + SetMap.numHostage[level] + " Hostages", x, y, Graphics.BASELINE | Graphics.HCENTER);
        } else {
            g.drawString("Cứu " + SetMap.numHostage[level] + " Con tin", x, y, Graphics.BASELINE | Graphics.HCENTER);
        }

        x = ViewWidth;
        y = ViewHeight;
        if (midlet.langId == 0) {
            g.drawString("Ok", x, y, Graphics.BOTTOM | Graphics.RIGHT);
        } else {
            g.drawString("Đồng ý", x, y, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    /**
     * Shows pass or fail, the gift tier and the scores; with level below 8 a pass offers the next
     * level, while a pass on level 8 shows the closing message and leads to score saving.
     */
    private void paintEndLevel(Graphics g) {
        int x = 0;
        int y = 0;
        int gift = 0;
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, ViewWidth, ViewHeight);
        x = ViewWidth / 2;
        // Gift tiers: 90 percent or more gives 2, from 80 to 89 gives 1, anything lower 0; for
        // example 85 gives 1.
        if (SetMap.percent(level, healthFired) >= 90) {
            gift = 2;
        } else if (SetMap.percent(level, healthFired) >= 80) {
            gift = 1;
        }
        // blink counts up to 24 and stays there; the four result lines appear once it reaches 4,
        // 8, 16 and 24, about 0.2, 0.4, 0.8 and 1.2 seconds in at 50 ms per frame, and keyPressed
        // sets it back to 0 when play resumes.
        if (blink < 24) {
            blink++;
        }
        g.setColor(255, 0, 0);
        if (passLevel(level)) {
            if (level < 8) {
                if (midlet.langId == 0) {
                    g.drawString("Gift: " + gift + " Life", 0, getHeight(), Graphics.LEFT | Graphics.BOTTOM);
                } else {
                    g.drawString("Thưởng: " + gift + " Mạng", 0, getHeight(), Graphics.LEFT | Graphics.BOTTOM);
                }
                if (midlet.langId == 0) {
                    g.drawString("Level Complete", x, y, Graphics.TOP | Graphics.HCENTER);
                } else {
                    g.drawString("Nhiêm vụ hoàn thành", x, y, Graphics.TOP | Graphics.HCENTER);
                }
                x = ViewWidth;
                y = ViewHeight;
                if (midlet.langId == 0) {
                    g.drawString("NextLevel", x, y, Graphics.BOTTOM | Graphics.RIGHT);
                } else {
                    g.drawString("Vòng tiếp", x, y, Graphics.BOTTOM | Graphics.RIGHT);
                }
            } else {
                if (midlet.langId == 0) {
                    g.drawString("Congratulation!", getWidth() / 2, getHeight() / 2, Graphics.BASELINE | Graphics.HCENTER);
                } else {
                    g.drawString("Chúc mừng!", getWidth() / 2, getHeight() / 2, Graphics.BASELINE | Graphics.HCENTER);
                }
                x = ViewWidth;
                y = ViewHeight;
                if (midlet.langId == 0) {
                    g.drawString("Score", x, y, Graphics.BOTTOM | Graphics.RIGHT);
                } else {
                    g.drawString("Ghi điểm", x, y, Graphics.BOTTOM | Graphics.RIGHT);
                }
            }
        } else {
            if (midlet.langId == 0) {
                g.drawString("Level Uncomplete", x, y, Graphics.TOP | Graphics.HCENTER);
            } else {
                g.drawString("Nhiệm vụ thất bại", x, y, Graphics.TOP | Graphics.HCENTER);
            }
            x = ViewWidth;
            y = ViewHeight;
            if (midlet.langId == 0) {
                g.drawString("Retry", x, y, Graphics.BOTTOM | Graphics.RIGHT);
            } else {
                g.drawString("Thử lại", x, y, Graphics.BOTTOM | Graphics.RIGHT);
            }
        }

        // in diem
        y = 0;
        g.setColor(0, 255, 0);
        y += ViewHeight / 5;
        if (blink >= 4) {
            if (midlet.langId == 0) {
                g.drawString("Destroy " + SetMap.percent(level, healthFired) + "% Enemies", getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);
            } else {
                g.drawString("Tiêu diệt " + SetMap.percent(level, healthFired) + "% Quân địch", getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);
            }
        }
        y += ViewHeight / 5;
        if (blink >= 8) {
            if (midlet.langId == 0) {
                g.drawString("Save " + numHostage + " Hostages", getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);
            } else {
                g.drawString("Cứu " + numHostage + " Con tin", getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);
            }
        }
        y += ViewHeight / 5;
        if (blink >= 16) {
            if (midlet.langId == 0) {
                g.drawString("LevelScore = " + levelScore, getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);
            } else {
                g.drawString("Điểm vòng = " + levelScore, getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);
            }
        }
        y += ViewHeight / 5;
        // The total shown already includes this level's score, but keyPressed adds levelScore to
        // totalScore only when the level was passed.
        if (blink >= 24) {
            if (midlet.langId == 0) {
                g.drawString("TotalScore = " + (totalScore + levelScore), getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);
            } else {
                g.drawString("Tổng điểm = " + (totalScore + levelScore), getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);
            }
        }
    }

    /**
     * Draws a centred end-of-game message with a continue label at the bottom right.
     */
    private void paintGameOver(Graphics g) {
        int x = 0;
        int y = 0;
        x = ViewWidth / 2;
        y = ViewHeight / 2;
        g.setColor(0, 0, 0);// Set the color for drawing a rectangle
        g.fillRect(0, 0, ViewWidth, ViewHeight);
        g.setColor(255, 0, 0);
        if (midlet.langId == 0) {
            g.drawString("Game Over", x, y, Graphics.BASELINE | Graphics.HCENTER);

        } else {
            g.drawString("Trò chơi kết thúc", x, y, Graphics.BASELINE | Graphics.HCENTER);
        }
        x = ViewWidth;
        y = ViewHeight;
        if (midlet.langId == 0) {
            g.drawString("Continue", x, y, Graphics.BOTTOM | Graphics.RIGHT);

        } else {
            g.drawString("Chơi lại", x, y, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    /**
     * Draws the list of four options, rows getHeight() / 5 apart: an icon at the left, the amount
     * in the middle third and a price label in the right third, in the order lives, shield ring,
     * laser shots, thunder. The row at isChosen (1-4) flashes; it is the value setGold reads.
     */
    private void paintHints(Graphics g) {
        int y = 0;
        int x = 0;
        blink = 1 - blink;
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(255, 0, 0);

        g.setColor(255, 255, 255);

        // Once no lives remain, which is how paint enters state 4, the header becomes a prompt to
        // buy more instead of the lives count.
        if (life > 0) {
            if (midlet.langId == 0) {
                g.drawString("Lives:" + life, getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);

            } else {
                g.drawString("Mạng:" + life, getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);

            }
        } else {
            if (midlet.langId == 0) {
                g.drawString("You need buy more lifes!", getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);

            } else {
                g.drawString("Bạn cần mua thêm mạng để tiếp tục!", getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);

            }
        }
        y = getHeight() / 5;
        health.setPosition(x, y);
        health.paint(g);
        x = getWidth() / 3;
        if ((isChosen == 1 && blink == 1) || isChosen != 1) {
            if (midlet.langId == 0) {
                g.drawString("5 lives", x, y, Graphics.TOP | Graphics.LEFT);

            } else {
                g.drawString("5 mạng", x, y, Graphics.TOP | Graphics.LEFT);

            }
        }
        x = 2 * getWidth() / 3;
        if ((isChosen == 1 && blink == 1) || isChosen != 1) {
            g.drawString("5.000 VND", x, y, Graphics.TOP | Graphics.LEFT);

        }
        y += getHeight() / 5;
        // mo chan de that
        x = 0;
        // The ring is forced visible for its icon row; playerMove hides it again on the next play
        // tick unless timePrevent is positive.
        circle.setVisible(true);
        circle.setPosition(x, y);
        circle.paint(g);
        x = getWidth() / 3;
        if ((isChosen == 2 && blink == 1) || isChosen != 2) {
            g.drawString("30 s", x, y, Graphics.TOP | Graphics.LEFT);

        }
        x = 2 * getWidth() / 3;
        if ((isChosen == 2 && blink == 1) || isChosen != 2) {
            g.drawString("5.000 VND", x, y, Graphics.TOP | Graphics.LEFT);

        }
        y += getHeight() / 5;
        // tia laser
        x = 0;
        laser.setPosition(x, y);
        laser.paint(g);
        x = getWidth() / 3;
        if ((isChosen == 3 && blink == 1) || isChosen != 3) {
            if (midlet.langId == 0) {
                g.drawString("5 times", x, y, Graphics.TOP | Graphics.LEFT);

            } else {
                g.drawString("5 lần", x, y, Graphics.TOP | Graphics.LEFT);

            }
        }
        x = 2 * getWidth() / 3;
        if ((isChosen == 3 && blink == 1) || isChosen != 3) {
            g.drawString("5.000 VND", x, y, Graphics.TOP | Graphics.LEFT);

        }
        y += getHeight() / 5;
        x = 0;
        thunder1.setPosition(x, y);
        thunder1.paint(g);
        x = getWidth() / 3;
        if ((isChosen == 4 && blink == 1) || isChosen != 4) {
            if (midlet.langId == 0) {
                g.drawString("1 times", x, y, Graphics.TOP | Graphics.LEFT);

            } else {
                g.drawString("1 lần", x, y, Graphics.TOP | Graphics.LEFT);

            }
        }
        x = 2 * getWidth() / 3;
        if ((isChosen == 4 && blink == 1) || isChosen != 4) {
            g.drawString("5.000 VND", x, y, Graphics.TOP | Graphics.LEFT);

        }

        // Ring and thunder icons animate only on every fourth loop tick.
        if (timeClean % 4 == 0) {
            circle.nextFrame();
            thunder1.nextFrame();
        }
        if (midlet.langId == 0) {
            g.drawString("Back", 0, getHeight(), Graphics.LEFT | Graphics.BOTTOM);

        } else {
            g.drawString("Quay lại", 0, getHeight(), Graphics.LEFT | Graphics.BOTTOM);

        }
    }

    /**
     * Starts the game loop thread. isplay is set before start, since the loop exits as soon as it
     * reads false.
     */
    public void start() {
        if (thread != null) {
            thread = null;
        }
        thread = new Thread(this);
        isplay = true;
        thread.start();
    }

    /**
     * Only clears the flag; the loop thread returns after finishing the iteration it is in.
     */
    public void stop() {
        isplay = false;
    }

    /**
     * Starts the menu track (6, the track SetSound also picks for the menu screens), then loops:
     * tick only in state 2, request a repaint in every state, and wait out the rest of the 50 ms
     * budget.
     */
    public void run() {
        try {
            PlaySound("/6.mid");
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (MediaException ex) {
            ex.printStackTrace();
        }
        while (isplay) {
            timeClean++;
            // Garbage collection schedule: the counter wraps at 60, so on a world at least 180
            // wide it runs only at 40, once per 60 ticks, and on a narrower one at 20, 40 and 60,
            // three times per 60 ticks.
            if (screenWidth >= 180) {
                if (timeClean % 40 == 0 && timeClean > 0) {
                    Runtime.getRuntime().gc();
                }
            } else {
                if (timeClean % 20 == 0 && timeClean > 0) {
                    Runtime.getRuntime().gc();
                }
            }
            if (timeClean == 60) {
                timeClean = 0;
            }
            long startTime = System.currentTimeMillis();
            if (typeScreen == 2) {
                tick();
            }
            render();
            // For example, a tick taking 12 ms leads to a wait of 38 ms; a tick taking 50 ms or
            // more only yields. repaint() merely queues painting, so drawing time is not counted
            // here.
            long timeTake = System.currentTimeMillis() - startTime;
            if (timeTake < MILLIS_PER_TICK) {
                // wait(ms) must hold this object's monitor, hence the synchronized block around
                // it.
                synchronized (this) {
                    try {
                        this.wait(MILLIS_PER_TICK - timeTake);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }

            } else {
                Thread.yield();
            }
        }
    }

    /**
     * Switches to full screen before reading the size so the width and height cover the whole
     * display; a canvas at least 200 pixels wide gets a 300-pixel world, a narrower one 210.
     */
    private void getSizeScreen() {
        this.setFullScreenMode(true);
        if (this.getWidth() >= 200) {
            screenWidth = 300;
        } else {
            screenWidth = 210;
        }
        screenHeight = getHeight();
    }

    /**
     * Builds a level in a fixed order: counters and helpers, view size, managers and map, enemy
     * and bullet pools, items, then wind. initBullet needs the laser template that the first
     * initSprite loads, and createMap needs ViewHeight, so the order cannot change freely. The
     * player and the Map layer are added afterwards by the callers.
     */
    private void init(int level) throws IOException {
        initLevel(level);
        initViewSize(level);
        initSprite(level);
        initEnemy(level);
        initBullet(level);
        initItem(level);
        initBackGround(level);
    }

    /**
     * Resets per-level state; every init() restarts with three lives and an empty level score and
     * rescue count.
     */
    private void initLevel(int level) {
        int i = 0;
        autoFire = false;
        levelScore = 0;
        numHostage = 0;
        if (level == 0) {
            life = 3;
        } else {
            life = 3;
        }

        if (layer != null) {
            layer = null;
        }
        // Three sprite counters for the depth bands of layerManager, front to back: [0] player,
        // exhaust, ring, clouds, bullets, explosions and items; [1] sky enemies (kind 4 or less)
        // and their guns; [2] ground enemies, their guns and hostages. Insert positions such as
        // layer[0] or layer[0] + layer[1] rely on these counts being exact.
        layer = new int[3];
        for (i = 0; i < layer.length; i++) {
            layer[i] = 0;
        }
        if (collision != null) {
            collision = null;
        }
        // Collision and BuildEnemy are built fresh for every level so that nothing from the last
        // level carries over.
        collision = new Collision(midlet);

        if (build != null) {
            build = null;
        }
        build = new BuildEnemy(midlet);
    }

    /**
     * Empties the single cloud slot and the scenery vectors and sets the wind from the level
     * group: levels 0-2 give 0, 3-5 give 2, 6-8 give 4.
     */
    private void initBackGround(int level) {
        int i = 0;
        if (Cloud != null) {
            Cloud = null;
        }
        Cloud = new Sprite[1];
        for (i = 0; i < Cloud.length; i++) {
            Cloud[i] = null;
        }
        if (Tree != null) {
            Tree = null;
        }
        Tree = new Vector();
        Tree.removeAllElements();
        if (Fountain != null) {
            Fountain = null;
        }
        Fountain = new Vector();
        Fountain.removeAllElements();
        indexTree = 0;
        indexFountain = 0;
        windAspect = (level / 3) * 2;
    }

    private void initViewSize(int level) {
        ViewWidth = this.getWidth();// ban dau
        ViewHeight = this.getHeight();
    }

    /**
     * Builds the painted layer Map with the same size and cell size as map, but fills only a
     * window of rows at the bottom of the map and leaves every other cell 0, the empty cell of a
     * TiledLayer.
     */
    private void createMap(int level) throws IOException {
        int row = 0;
        int col = 0;
        delta = 0;
        rowTiles = map.getRows();
        colTiles = map.getColumns();
        if (Map != null) {
            Map = null;
        }
        switch (level) {
            case 0:
            case 1:
            case 2:
                Map = new TiledLayer(colTiles, rowTiles, gDesign.getCanh1(), map.getCellWidth(), map.getCellHeight());
                break;

            case 3:
            case 4:
            case 5:
                Map = new TiledLayer(colTiles, rowTiles, gDesign.getCanh1(), map.getCellWidth(), map.getCellHeight());
                break;

            case 6:
            case 7:
            case 8:
                Map = new TiledLayer(colTiles, rowTiles, gDesign.getCanh3(), map.getCellWidth(), map.getCellHeight());
                break;

        }
        // Row window: for example, 100 rows of 16-pixel cells on a 320-pixel view give downRow 99
        // and upRow 99 - 20 - 1 = 78, so 22 rows cover the view plus one spare row above it.
        downRow = rowTiles - 1;
        upRow = downRow - ViewHeight / map.getCellHeight() - 1;
        numRow = upRow - downRow + 1;
        // Every cell is cleared first so that rows outside the window draw nothing.
        for (row = 0; row < rowTiles; row++) { // xoá Map
            for (col = 0; col < colTiles; col++) {
                Map.setCell(col, row, 0);
            }
        }
        for (row = upRow; row <= downRow; row++) {
            for (col = 0; col < colTiles; col++) {
                Map.setCell(col, row, map.getCell(col, row));
            }
        }
    }

    /**
     * Creates fresh managers for every level; on the first call only, it also makes the Design and
     * fetches the shared templates. Then, per level group, it fetches the map and that group's
     * sprites: boss ship and ship for 0-2, boss plane parts and tank for 3-5, fortress, gates,
     * guns and fountain for 6-8.
     */
    private void initSprite(int level) throws IOException {
        // khoi tao layer
        if (layerManager != null) {
            layerManager = null;
        }
        layerManager = new LayerManager();
        if (layerBackGround != null) {
            layerBackGround = null;
        }

        layerBackGround = new LayerManager();

        // anh dong
        if (gDesign == null) {
            if (layer != null) {
                layer = null;
            }
            // On the first load, the counters from initLevel are replaced by a fresh zeroed array.
            layer = new int[4];
            gDesign = new Design(midlet);
            player[0] = gDesign.getPlayer1();
            player[1] = gDesign.getPlayer2();
            player[2] = gDesign.getPlayer3();
            circle = gDesign.getCircle();
            player[0].setFrame(1);
            player[1].setFrame(1);
            player[2].setFrame(1);
            fireTail = gDesign.getPlayerTail();
            plane1 = gDesign.getPlane1();
            plane2 = gDesign.getPlane2();
            plane3 = gDesign.getPlane3();
            plane4 = gDesign.getPlane4();
            gun1 = gDesign.getGun1();
            gun2 = gDesign.getGun2();
            explode = gDesign.getExplode();
            bullet0 = gDesign.getPlayerBullet1();
            bullet1 = gDesign.getEnemyBullet1();
            bullet2 = gDesign.getEnemyBullet2();
            bullet3 = gDesign.getEnemyBullet3();
            bullet4 = gDesign.getEnemyBullet4();
            laser = gDesign.getLaser();
            cloud[0] = gDesign.getCloud1();
            cloud[1] = gDesign.getCloud2();
            cloud[2] = gDesign.getCloud3();
            hostage = gDesign.getHostage();
            blood = gDesign.getBlood();
            health = gDesign.getHealth();
            thunder1 = gDesign.getThunder1();
            thunder2 = gDesign.getThunder2();
            bulletItem = gDesign.getBulletItems();
        }
        switch (level) {
            case 0:
            case 1:
            case 2:
                map = gDesign.getLevel1();
                break;

            case 3:
            case 4:
            case 5:
                map = gDesign.getLevel2();
                break;

            case 6:
            case 7:
            case 8:
                map = gDesign.getLevel3();
                break;
        }
        switch (level) {
            case 0:
            case 1:
            case 2:

                tree1 = gDesign.getTree1();
                BossShip = gDesign.getBossShip();
                ship1 = gDesign.getShip1();
                canon[0] = gDesign.getSmallCanon();
                break;

            case 3:
            case 4:
            case 5:
                tree1 = gDesign.getTree1();
                canon[0] = gDesign.getSmallCanon();
                canon[1] = gDesign.getMediumCanon();
                BossPlane = gDesign.getBossPlane();
                planeBody = gDesign.getPlaneBody();
                leftWing = gDesign.getLeftWing();
                rightWing = gDesign.getRightWing();
                leftTail = gDesign.getLeftTail();
                rightTail = gDesign.getRightTail();
                tank = gDesign.getTank();
                break;

            case 6:
            case 7:
            case 8:
                tree1 = gDesign.getTree1();
                canon[0] = gDesign.getSmallCanon();
                canon[1] = gDesign.getMediumCanon();
                canon[2] = gDesign.getLargeCanon();
                tank = gDesign.getTank();
                Fortress = gDesign.getFortress();
                fountain = gDesign.getFountain();
                rightGate = gDesign.getRightGate();
                leftGate = gDesign.getLeftGate();
                rightExplode = gDesign.getRightExplode();
                leftExplode = gDesign.getLeftExplode();
                middleExplode = gDesign.getMiddleExplode();
                leftGun = gDesign.getLeftGun();
                rightGun = gDesign.getRightGun();
                middleGun = gDesign.getMiddleGun();
                break;
        }
        // createMap needs map from the switch above and ViewHeight from initViewSize.
        createMap(level);
        // toa do man hinh dau tien
        mapX = 0;
        // Places the map so its bottom row touches the bottom of the canvas while screenY is 0;
        // for example, a 320-pixel canvas and a 1600-pixel map give mapY = -1280, which takes at
        // least 1280 ticks, about 64 seconds, to reach.
        mapY = getHeight() - map.getCellHeight() * map.getRows();
        screenX = 0;
        screenY = 0;
        Map.setPosition(0, getHeight() - map.getCellHeight() * map.getRows());
    }

    /**
     * Empties the explosion and enemy vectors and the hostage slots, clears the boss and resets
     * the spawn indexes, so the builders start from the bottom of the map.
     */
    private void initEnemy(int level) {
        int i = 0;
        bossDie = false;
        numSmallPlane = 0;
        numMediumPlane = 0;
        if (Boom != null) {
            Boom = null;
        }
        Boom = new Vector();
        Boom.removeAllElements();
        if (Enemy != null) {
            Enemy = null;
        }
        Enemy = new Vector();
        Enemy.removeAllElements();
        if (Boss != null) {
            Boss = null;
        }
        if (Hostage != null) {
            Hostage = null;
        }
        Hostage = new GameNPC[3];
        for (i = 0; i < Hostage.length; i++) {
            Hostage[i] = null;
        }
        indexHostage = 0;
        indexShip = 0;
        indexCanon = 0;
        indexPlane = 0;
        indexTank = 0;
        indexFountain = 0;
    }

    /**
     * Empties the bullet pool and both thunder strips, marks thunder and laser idle (-1) and sizes
     * the laser segment array.
     */
    private void initBullet(int level) {
        int i = 0;
        int num = 0;
        if (Bullet != null) {
            Bullet = null;
        }
        Bullet = new Vector();
        Bullet.removeAllElements();
        stepThunder[0] = -1;
        stepThunder[1] = -1;
        if (EThunder != null) {
            EThunder = null;
        }
        EThunder = new Vector();
        EThunder.removeAllElements();
        if (PThunder != null) {
            PThunder = null;
        }
        PThunder = new Vector();
        PThunder.removeAllElements();
        stepLaser = -1;
        if (Laser != null) {
            Laser = null;
        }
        // The beam segments are the laser template rotated 90 degrees, so each is as tall as the
        // template is wide; with a 320-pixel screen and a 16-pixel template, 320 / 16 + 1 = 21
        // segments, 336 pixels, cover the view.
        num = (screenHeight / laser.getWidth()) + 1;
        Laser = new Sprite[num];
        for (i = 0; i < Laser.length; i++) {
            Laser[i] = null;
        }
    }

    /**
     * Recreates the single item slot and the three rescue message slots, all empty.
     */
    private void initItem(int level) {
        int i = 0;
        if (Item != null) {
            Item = null;
        }
        Item = new GameItem[1];
        for (i = 0; i < Item.length; i++) {
            Item[i] = null;
        }
        if (countTime != null) {
            countTime = null;
        }
        if (hostageX != null) {
            hostageX = null;
        }
        if (hostageY != null) {
            hostageY = null;
        }
        countTime = new int[3];
        hostageX = new int[3];
        hostageY = new int[3];
        for (i = 0; i < 3; i++) {
            countTime[i] = 0;
            hostageX[i] = 0;
            hostageY[i] = 0;
        }
    }


    /**
     * Order matters: the free passes first drop or flag what left the view last tick, collision
     * then works on the positions from the last tick, and scenery, scroll and player move come
     * before bullets, new enemies and hostages, with animations last.
     */
    private void tick() {
        freeItem();
        freeBoom();
        freeEnemy();
        freeBullet();
        freeHostage();
        collision.CollisionExplode();// Va cham
        buildBackGround();
        backgroundMove();
        playerMove();
        bulletMove();
        build.buildEnemy();
        buildHostage();
        enemyMove();
        boomMove();
        hostageMove();
    }

    /**
     * repaint() only schedules paint on the UI thread, so drawing runs asynchronously to tick().
     */
    private void render() {
        repaint();
    }

    /**
     * Maps the raw key through KeyCodeAdapter to a game action and acts on it according to
     * typeScreen. Sound or media errors from the SetSound calls are printed and the state change
     * already made stays.
     */
    public void keyPressed(int keyCode) {

        try {
            int gameAction = KeyCodeAdapter.getInstance().adaptKeyCode(keyCode);
            switch (gameAction) {
                // -202 performs the action labelled at the bottom right of the current screen: Ok
                // on the intro (to play), Pause during play, NextLevel or Retry on the result
                // screen; on the state-4 list it returns to the menu.
                case -202:
                    switch (typeScreen) {
                        case 1:
                            typeScreen++;
                            SetSound();
                            break;

                        case 2:
                            typeScreen = 5;
                            isChosen = 1;
                            SetSound();
                            break;

                        // On a pass the level score is banked and the next level is loaded; level
                        // 8 is the last, so passing it stops the loop and hands over to score
                        // saving instead.
                        case 3:
                            if (passLevel(level)) {
                                // After the last level the total score goes to the name form.
                                if (level == 8) {
                                    totalScore += levelScore;
                                    isplay = false;
                                    if (midlet.itemSound == 0) {
                                        playersound.close();
                                    }
                                    midlet.saveScore();
                                    break;
                                }
                                level++;
                                System.out.println("qua vong" + level);
                                totalScore += levelScore;
                            } else {
                                // A failed level loses its score, and the player's bullets go back
                                // to power 1 (frame 0) and single shot.
                                totalScore = totalScore;
                                levelScore = 0;
                                bullet0.setFrame(0);
                                doubleShoot = false;
                            }
                            // Rebuilds the level, then re-adds the same aircraft and appends Map,
                            // which the fresh background manager does not yet hold; play resumes
                            // directly in state 2 without the intro screen.
                            try {
                                init(level);
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                            SetSound();
                            initPlayer(typePlayer - 1);
                            layerBackGround.append(Map);
                            blink = 0;
                            typeScreen = 2;
                            break;

                        // Gives up from the out-of-lives list: the loop stops, the scores reset
                        // and the midlet shows its menu.
                        case 4:
                            levelScore = 0;
                            level = 0;
                            typeScreen = -2;
                            isplay = false;
                            thread = null;
                            if (midlet.itemSound == 0) {
                                playersound.close();
                            }
                            midlet.sunnetMenu();
                            totalScore = 0;
                            break;
                    }
                    break;

                // -201 is the bottom-left action: from play it opens the list (state 7), and from
                // either list it returns to play. With no lives bought, paint sends state 4
                // straight back to state 4 on the next frame.
                case -201:
                    switch (typeScreen) {
                        case 2:
                            typeScreen = 7;
                            blink = 0;
                            isChosen = 1;
                            SetSound();
                            break;

                        case 4:
                            typeScreen = 2;
                            blink = 0;
                            isChosen = 1;
                            SetSound();
                            break;

                        case 7:
                            typeScreen = 2;
                            blink = 0;
                            isChosen = 1;
                            SetSound();
                            break;
                    }
                    break;

                // Starts the player's thunder strip from the centre of the world width, only while
                // no player strip is running and a charge is left.
                case 201:
                    if (typeScreen == 2 && stepThunder[1] == -1 && timeThunder > 0) {
                        stepThunder[1] = 0;
                        leftX[1] = screenWidth / 2;
                        rightX[1] = leftX[1];
                        timeThunder--;
                    }
                    break;

                case 202:
                    if (typeScreen == 2) {
                        upKey = true;
                    }
                    break;

                case 203:
                    // Starts the laser only while no beam is running and a charge is left.
                    if (typeScreen == 2 && stepLaser == -1 && timeLaser > 0) {
                        timeLaser--;
                        stepLaser = 0;
                    }
                    break;

                case 204:
                    if (typeScreen == 2) {
                        leftKey = true;
                        Player.mainSprite.setFrame(0);
                    }
                    break;

                case 205:
                    if (typeScreen == 2) {
                        autoFire = !autoFire;
                    }
                    break;

                case 206:
                    if (typeScreen == 2) {
                        rightKey = true;
                        Player.mainSprite.setFrame(2);
                    }
                    break;

                case 208:
                    if (typeScreen == 2) {
                        downKey = true;
                    }
                    break;

                // Moves the cursor up and wraps from the first entry to the last: 9 levels, 3
                // difficulties or aircraft, 4 list rows; in play it acts as up.
                case 221:
                    switch (typeScreen) {
                        case -2:
                            isChosen--;
                            if (isChosen == 0) {
                                isChosen = 9;
                            }
                            break;

                        case -1:
                        case 0:
                            isChosen--;
                            if (isChosen == 0) {
                                isChosen = 3;
                            }
                            break;

                        case 2:
                            upKey = true;
                            break;

                        case 4:
                            isChosen--;
                            if (isChosen == 0) {
                                isChosen = 4;
                            }
                            break;

                        // With two pause entries, 3 - isChosen swaps 1 and 2, so up and down both
                        // toggle.
                        case 5:
                            isChosen = 3 - isChosen;
                            break;

                        case 7:
                            isChosen--;
                            if (isChosen == 0) {
                                isChosen = 4;
                            }
                            break;
                    }
                    break;

                // Moves the cursor down and wraps from the last entry back to 1; in play it acts
                // as down.
                case 222:
                    switch (typeScreen) {
                        case -2:
                            isChosen++;
                            if (isChosen == 10) {
                                isChosen = 1;
                            }
                            break;

                        case -1:
                        case 0:
                            isChosen++;
                            if (isChosen == 4) {
                                isChosen = 1;
                            }
                            break;

                        case 2:
                            downKey = true;
                            break;

                        case 4:
                            isChosen++;
                            if (isChosen == 5) {
                                isChosen = 1;
                            }
                            break;

                        case 5:
                            isChosen = 3 - isChosen;
                            break;

                        case 7:
                            isChosen++;
                            if (isChosen == 5) {
                                isChosen = 1;
                            }
                            break;
                    }
                    break;

                case 223:
                    if (typeScreen == 2) {
                        leftKey = true;
                        Player.mainSprite.setFrame(0);
                    }
                    break;

                case 224:
                    if (typeScreen == 2) {
                        rightKey = true;
                        Player.mainSprite.setFrame(2);
                    }
                    break;

                // Confirm: accepts the highlighted entry of the current screen and steps to the
                // next screen, or toggles auto fire during play.
                case 225:
                    switch (typeScreen) {
                        case -2:
                            // Level entry n maps to index n - 1; the whole level is loaded here,
                            // before difficulty and aircraft are chosen, because the aircraft
                            // screen draws the templates that init() loads.
                            level = isChosen - 1;
                            try {
                                init(level);
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                            isChosen = 1;
                            typeScreen++;
                            break;

                        case -1:
                            difficulty = isChosen;
                            // Both values become level group plus difficulty minus 1; for example
                            // level 4 on hard gives (4 / 3 + 1) + (3 - 1) = 4.
                            scopeInSky = (level / 3 + 1) + (difficulty - 1);
                            scopeOnGround = (level / 3 + 1) + (difficulty - 1);
                            isChosen = 1;
                            typeScreen++;
                            break;

                        case 0:
                            // The one-based choice is kept in typePlayer for later retries; Map is
                            // appended here because initSprite created the background manager
                            // without it.
                            typePlayer = isChosen;
                            initPlayer(isChosen - 1);
                            layerBackGround.append(Map);
                            isChosen = 1;
                            typeScreen++;
                            SetSound();
                            break;

                        case 2:
                            autoFire = !autoFire;
                            break;

                        // Starts a SendMessageItem on its own thread with this canvas and resumes
                        // play without waiting for it; both branches build the same item, and
                        // isChosen keeps the highlighted row that setGold reads.
                        case 4:
                            if (isChosen == 1) {
                                sendMI = new SendMessageItem("QQ SKYWAR", "6511", this);

                            } else {
                                sendMI = new SendMessageItem("QQ SKYWAR", "6511", this);

                            }
                            new Thread(sendMI).start();
                            typeScreen = 2;
                            SetSound();
                            blink = 0;
                            break;

                        // Entry 1 resumes play; entry 2 stops the loop, closes the sound player
                        // when one exists (itemSound 0) and returns to the midlet's menu.
                        case 5:
                            if (isChosen == 1) {
                                typeScreen = 2;
                                SetSound();
                                isChosen = 1;
                            } else {
                                isplay = false;
                                thread = null;
                                if (midlet.itemSound == 0) {
                                    playersound.close();
                                }
                                midlet.sunnetMenu();
                            }
                            break;

                        case 7:
                            if (isChosen == 1) {
                                sendMI = new SendMessageItem("QQ SKYWAR", "6511", this);

                            } else {
                                sendMI = new SendMessageItem("QQ SKYWAR", "6511", this);

                            }
                            new Thread(sendMI).start();
                            typeScreen = 2;
                            SetSound();
                            blink = 0;
                            break;
                    }
                    break;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (MediaException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clears the flags that keyPressed set, and for left and right returns the sprite to its level
     * frame (1); releases outside state 2 are ignored, and initPlayer clears all four flags when
     * play starts.
     */
    public void keyReleased(int keyCode) {
        int gameAction = KeyCodeAdapter.getInstance().adaptKeyCode(keyCode);
        switch (gameAction) {
            case 202:
                if (typeScreen == 2) {
                    upKey = false;
                }
                break;

            case 204:
                if (typeScreen == 2) {
                    leftKey = false;
                    Player.mainSprite.setFrame(1);
                }
                break;

            case 206:
                if (typeScreen == 2) {
                    rightKey = false;
                    Player.mainSprite.setFrame(1);
                }
                break;

            case 208:
                if (typeScreen == 2) {
                    downKey = false;
                }
                break;

            case 221:
                if (typeScreen == 2) {
                    upKey = false;
                }
                break;

            case 222:
                if (typeScreen == 2) {
                    downKey = false;
                }
                break;

            case 223:
                if (typeScreen == 2) {
                    leftKey = false;
                    Player.mainSprite.setFrame(1);
                }
                break;

            case 224:
                if (typeScreen == 2) {
                    rightKey = false;
                    Player.mainSprite.setFrame(1);
                }
                break;

        }
    }

    /**
     * Creates the player for aircraft index 0-2 (strength 9, 12 or 15), clears held keys, places
     * it bottom-centre with exhaust and ring, and adds its three sprites to the front band.
     */
    private void initPlayer(int chosen) {
        playerType = chosen;
        int strength = 0;
        upKey = false;
        downKey = false;
        leftKey = false;
        rightKey = false;
        switch (playerType) {
            case 0:
                strength = 9;
                break;

            case 1:
                strength = 12;
                break;

            case 2:
                strength = 15;
                break;
        }
        if (Player != null) {
            Player = null;
        }
        // The player sprite is a copy, so the template keeps its own frame and position for the
        // aircraft screen.
        Player = new GameObject(new Sprite(player[chosen]), 0, strength);
        // Bottom-centre of the world: a 300-wide world and a 24-pixel sprite give x = 150 - 12 =
        // 138.
        int x = (screenWidth / 2) - (Player.mainSprite.getWidth() / 2);
        int y = screenHeight - Player.mainSprite.getHeight();
        Player.setMidlet(midlet);
        Player.mainSprite.setFrame(1);
        layerManager.append(Player.mainSprite);
        layerManager.append(fireTail);
        layerManager.append(circle);
        Player.ObjectX = x;
        Player.ObjectY = y;
        Player.mainSprite.setPosition(x, y);
        y += Player.mainSprite.getHeight();
        x = x + Player.mainSprite.getWidth() / 2 - fireTail.getWidth() / 2;
        fireTail.setPosition(x, y);
        circle.setPosition(x, y);
        // The ring shows at once if shield time is still left from the list screen.
        if (timePrevent > 0) {
            circle.setVisible(true);
        } else {
            circle.setVisible(false);
        }
        // Player, exhaust and ring were appended into the front band, so its count grows by three.
        layer[0] = layer[0] + 3;
        healthFired = 0;
    }

    /**
     * Retires finished explosions in two passes: entries marked done on the previous call are
     * removed, then finished ones are marked and their sprites taken out of the manager.
     */
    private void freeBoom() {
        int i = 0;
        Explode object = null;
        // i advances only when nothing was removed, because removeElementAt shifts the later
        // entries down into slot i.
        while (i < Boom.size()) {

            object = (Explode) Boom.elementAt(i);
            if (object.type == 0) {
                Boom.removeElementAt(i);
            } else {
                i++;
            }
        }

        for (i = 0; i < Boom.size(); i++) {
            object = (Explode) Boom.elementAt(i);
            // An explosion ends at frame 1 for type 1, at frame 4 for type 2, and for type 3 only
            // once it has left the view.
            if (object.type == 1 && object.sprite.getFrame() == 1) {

                object.type = 0;
                layerManager.remove(object.sprite);
                layer[0]--;
            }
            if (object.type == 2 && object.sprite.getFrame() == 4) {
                object.type = 0;
                layerManager.remove(object.sprite);
                // An exploding object of type 3 or 4 leaves a pickup where its explosion was.
                if (object.typeObject == 3 || object.typeObject == 4) {
                    buildItem(object.sprite.getX(), object.sprite.getY());
                }
                layer[0]--;
            }
            if (object.type == 3) {
                if (outOfScreen(object.sprite)) {
                    object.type = 0;
                    layerManager.remove(object.sprite);
                    layer[0]--;
                }
            }
        }
    }

    /**
     * Retires enemies: entries flagged free last time are removed, then enemies that have left the
     * view are flagged, their sprites removed and every counter and band count adjusted.
     */
    private void freeEnemy() {
        int i = 0;
        int j = 0;
        int kind = 0;
        GameObject object = null;
        i = 0;

        while (i < Enemy.size()) {
            object = (GameObject) Enemy.elementAt(i);
            if (object.free == true) {
                Enemy.removeElement(object);
            } else {
                i++;
            }
        }
        for (i = 0; i < Enemy.size(); i++) {
            object = (GameObject) Enemy.elementAt(i);
            if (object.free != true) {

                // Only an enemy that has appeared on screen at least once (inScreen, set in
                // enemyMove) is culled, so enemies placed above the view survive until they scroll
                // in and back out.
                if (object.inScreen && outOfScreen(object.mainSprite)) {
                    object.inScreen = false;
                    object.free = true;
                    layerManager.remove(object.mainSprite);
                    // Type 100 stands in for the kind kept in preType, so counters and bands
                    // follow the original kind.
                    kind = object.type;
                    if (kind == 100) {
                        kind = object.preType;
                    }
                    switch (kind) {
                        case 1:
                        case 2:
                            numSmallPlane--;
                            break;

                        case 3:
                            numHelicopter--;
                            break;

                        case 4:
                            numMediumPlane--;
                            break;
                    }
                    // Kinds up to 4 are counted in the sky band, others in the ground band.
                    if (kind <= 4) {
                        layer[1]--;
                    } else {
                        layer[2]--;
                    }
                    if (object.scope) {
                        if (kind <= 4) {
                            scopeInSky++;
                        } else {
                            scopeOnGround++;
                        }
                    }
                    // Each gun with strength left still has its own sprite in the same band, which
                    // is removed and uncounted too.
                    if (object.gunNum > 0) {
                        for (j = 0; j < object.gunSprite.length; j++) {
                            if (object.strengthGun[j] > 0) {
                                layerManager.remove(object.gunSprite[j]);
                                if (kind <= 4) {
                                    layer[1]--;
                                } else {
                                    layer[2]--;
                                }
                            }
                        }
                    }
                } else if (object.inScreen && object.preType == 7 && object.type == 100 && object.aspect == 2) {
                    object.inScreen = false;
                    object.free = true;
                    layerManager.remove(object.mainSprite);
                    layer[2]--;
                }
            }
        }
    }

    /**
     * Retires bullets in the same two passes as freeBoom; bullets flagged here stay in the vector
     * until the next call and can be reused by buildBullet in the meantime.
     */
    private void freeBullet() {
        int i = 0;
        GameBullet object = null;
        while (i < Bullet.size()) {
            object = (GameBullet) Bullet.elementAt(i);
            if (object.free == true) {
                Bullet.removeElementAt(i);
            } else {
                i++;
            }
        }

        for (i = 0; i < Bullet.size(); i++) {
            object = (GameBullet) Bullet.elementAt(i);
            if (object.free != true) {
                if (outOfScreen(object.sprite)) {
                    object.free = true;
                    layerManager.remove(object.sprite);
                    layer[0]--;
                }
            }
        }
    }

    /**
     * Moves every live bullet by its own tickBullet, then advances any running thunder strip and
     * the laser.
     */
    private void bulletMove() {
        int i = 0;
        int x = 0;
        int y = 0;
        GameBullet object = null;
        for (i = 0; i < Bullet.size(); i++) {
            object = (GameBullet) Bullet.elementAt(i);
            if (object.free != true) {
                object.tickBullet();
                x = object.BulletX;
                y = object.BulletY;
                object.sprite.setPosition(x, y);
            }
        }
        if (stepThunder[1] != -1) {
            thunderMove(1);
        }
        if (stepThunder[0] != -1) {
            thunderMove(0);
        }
        if (stepLaser != -1) {
            laserMove();
        }
    }

    /**
     * Maintains scenery: the cloud is removed once it drifts past the edge it moves toward, and a
     * new one spawns while no boss exists; trees and, from level 6 on, fountains are added from
     * the level tables as the view climbs and removed once below it.
     */
    private void buildBackGround() {
        int i = 0;
        int x = 0;
        int y = screenY;
        int j = 0;
        int length = 0;
        int posAppend = 0;
        TerranUnit object = null;
// Canh troi
        if (Cloud[0] != null) {
            // The exit edge follows the wind: past the right edge for 0, below the view for 2,
            // past the left edge for 4.
            switch (windAspect) {
                case 0:
                    if (Cloud[i].getX() > screenWidth) {
                        layerManager.remove(Cloud[0]);
                        layer[0]--;
                        Cloud[0] = null;
                    }
                    break;

                case 2:
                    if (Cloud[i].getY() > (screenY + ViewHeight)) {
                        layerManager.remove(Cloud[0]);
                        layer[0]--;
                        Cloud[0] = null;
                    }
                    break;

                case 4:
                    if ((Cloud[i].getX() + Cloud[i].getWidth()) < 0) {
                        layerManager.remove(Cloud[0]);
                        layer[0]--;
                        Cloud[0] = null;
                    }
                    break;
            }
        }

        if (Boss == null) {
            for (i = 0; i < Cloud.length; i++) {
                if (Cloud[i] == null) {
                    // A new cloud is a random one of the three templates, started just outside the
                    // upwind edge at a quarter or three quarters across, chosen by a coin flip.
                    Cloud[i] = new Sprite(cloud[rand.nextInt(3)]);
                    j = rand.nextInt(2);
                    switch (windAspect) {
                        case 0:
                            x = -Cloud[i].getWidth();
                            if (j > 0) {
                                y = screenY + screenHeight / 4;
                            } else {
                                y = screenY + 3 * screenHeight / 4;
                            }
                            break;

                        case 2:
                            y = screenY - Cloud[i].getHeight();
                            if (j > 0) {
                                x = screenWidth / 4;
                            } else {
                                x = 3 * screenWidth / 4;
                            }
                            break;

                        case 4:
                            x = screenWidth;
                            if (j > 0) {
                                y = screenY + screenHeight / 4;
                            } else {
                                y = screenY + 3 * screenHeight / 4;
                            }
                            break;
                    }
                    // Clouds go just behind the front band, in front of every enemy; they are
                    // appended when both enemy bands are empty.
                    if (layer[1] + layer[2] > 0) {
                        posAppend = layer[0];
                        layerManager.insert(Cloud[i], posAppend);
                    } else {
                        layerManager.append(Cloud[i]);
                    }
                    layer[0]++;
                    Cloud[i].setPosition(x, y - Cloud[i].getWidth());
                    y -= (getHeight() / 3);
                }
            }
        }
        // Cay
        for (i = 0; i < Tree.size(); i++) {
            object = (TerranUnit) Tree.elementAt(i);
            // A tree whose top has passed below the view is removed, and i-- keeps the index on
            // the element that shifts into the freed slot.
            if (object.sprite.getY() > (screenY + ViewHeight)) {
                layerBackGround.remove(object.sprite);
                Tree.removeElementAt(i--);
            }
        }
        // Table entries are (row, column) cells converted to world positions from mapX and mapY;
        // the pass resumes at indexTree and stops at the first entry whose tree lies wholly above
        // the view, which becomes the next resume point.
        length = SetMap.treeLevel[level / 3].length;
        for (i = indexTree; i < length; i++) {
            x = mapX + SetMap.treeLevel[level / 3][i][1] * Map.getCellWidth();
            y = mapY + SetMap.treeLevel[level / 3][i][0] * Map.getCellHeight();
            int height = tree1.getHeight();
            if (y + height < screenY && outOfScreen(x, y)) {
                indexTree = i;
                break;
            }
            Tree.addElement(new TerranUnit(new Sprite(tree1)));
            object = (TerranUnit) Tree.elementAt(Tree.size() - 1);
            object.sprite.setPosition(x, y);
            switch (windAspect) {
                case 2:
                    object.sprite.setTransform(Sprite.TRANS_MIRROR_ROT90);
                    break;

                case 4:
                    object.sprite.setTransform(Sprite.TRANS_MIRROR);
                    break;
            }
            // Index 0 of the background manager is in front of Map, so trees draw over the tiles.
            layerBackGround.insert(object.sprite, 0);
            // Handling the last entry sets the index to length, so later passes add nothing.
            if (i == length - 1) {
                indexTree = length;
            }
        }
        if (level >= 6) {
            for (i = 0; i < Fountain.size(); i++) {
                object = (TerranUnit) Fountain.elementAt(i);
                if (object.sprite.getY() > (screenY + ViewHeight)) {
                    layerBackGround.remove(object.sprite);
                    Fountain.removeElementAt(i--);
                }
            }
            length = SetMap.fountain.length;
            for (i = indexFountain; i < length; i++) {
                x = mapX + SetMap.fountain[i][1] * Map.getCellWidth();
                y = mapY + SetMap.fountain[i][0] * Map.getCellHeight();
                int height = fountain.getHeight();
                if (y + height < screenY && outOfScreen(x, y)) {
                    indexFountain = i;
                    // return ends the pass like break would, since this is the method's last step.
                    return;
                }
                Fountain.addElement(new TerranUnit(new Sprite(fountain)));
                object = (TerranUnit) Fountain.elementAt(Fountain.size() - 1);
                object.sprite.setPosition(x, y);
                layerBackGround.insert(object.sprite, 0);
                if (i == length - 1) {
                    indexFountain = length;
                }
            }
        }
    }

    /**
     * Animates explosions one frame every two ticks: type 1 until it reaches frame 1, type 2 until
     * frame 4, and type 3 without stopping.
     */
    private void boomMove() {
        int i = 0;
        Explode object = null;
        for (i = 0; i < Boom.size(); i++) {
            object = (Explode) Boom.elementAt(i);
            if (object.type > 0) {
                if (object.type == 1 && object.sprite.getFrame() != 1) {
                    object.frameTime++;
                    if (object.frameTime == 2) {
                        object.frameTime = 0;
                        object.sprite.nextFrame();
                    }
                }
                if (object.type == 2 && object.sprite.getFrame() != 4) {
                    object.frameTime++;
                    if (object.frameTime == 2) {
                        object.frameTime = 0;
                        object.sprite.nextFrame();
                    }
                }
                if (object.type == 3) {
                    object.frameTime++;
                    if (object.frameTime == 2) {
                        object.frameTime = 0;
                        object.sprite.nextFrame();
                    }
                }
            }
        }
    }

    /**
     * Moves the player from the held keys, keeps the view window centred on it where the world
     * allows, and runs the player's own tick and the shield timer.
     */
    private void playerMove() {
        int speed = 0;
        int width = Player.mainSprite.getWidth();
        int height = Player.mainSprite.getHeight();
        switch (playerType) {
            case 0:
                speed = 4;
                break;

            case 1:
                speed = 5;
                break;

            case 2:
                speed = 6;
                break;
        }
        // On a view at most 200 wide, speed drops to 2, 3 or 4 pixels per tick instead of 4, 5 or
        // 6.
        if (ViewWidth <= 200) {
            speed = 2 + playerType;
        }
        // Update Position
        if (Player.type != 100) {
            if (upKey) {
                // Vertical limits are the current view band, screenY to screenY + screenHeight -
                // height in world coordinates; horizontal limits are the world width.
                Player.ObjectY = Math.max(Player.ObjectY - speed, screenY);
            }
            if (downKey) {
                Player.ObjectY = Math.min(Player.ObjectY + speed, screenHeight - height + screenY);
            }
            if (leftKey) {
                Player.ObjectX = Math.max(Player.ObjectX - speed, 0);
            }
            if (rightKey) {
                Player.ObjectX = Math.min(Player.ObjectX + speed, screenWidth - width);
            }

            int x = Player.ObjectX;
            x += Player.mainSprite.getWidth() / 2;

            // The view follows only when it fits: with ViewWidth 240 and a 300-wide world, a
            // player centre at 150 gives screenX 30, while a centre at 200 would need 320 > 300,
            // so screenX stays put.
            if (((x - ViewWidth / 2) >= 0) && ((x + ViewWidth / 2) <= screenWidth)) {
                screenX = x - ViewWidth / 2;
            }

            layerManager.setViewWindow(screenX, screenY, ViewWidth, ViewHeight);
            layerBackGround.setViewWindow(screenX, screenY, ViewWidth, ViewHeight);
            Player.mainSprite.setPosition(Player.ObjectX, Player.ObjectY);
            x = Player.ObjectX;
            int y = Player.ObjectY;
            circle.setPosition(x, y);//chan de that
            x = x + Player.mainSprite.getWidth() / 2 - fireTail.getWidth() / 2;
            y = y + Player.mainSprite.getHeight();
            fireTail.setPosition(x, y);
            if (timeClean % 4 == 0) {
                circle.nextFrame();
            }
        }
        // The player's tick runs even while type 100 blocks movement.
        Player.tickPlayer();
        // The ring shows while shield time remains; 600 ticks last 30 seconds at 50 ms per tick.
        if (timePrevent > 0) {
            circle.setVisible(true);
            timePrevent--;
        } else {
            circle.setVisible(false);
        }
    }

    /**
     * Ticks each live enemy by kind (kinds 6, 8, 9 and 10 share tickCanon), places its guns and
     * sprite and marks it inScreen once visible; then ticks the boss by level group and handles
     * the thunder request, gate tanks and boss guns.
     */
    private void enemyMove() {
        int i = 0;
        int j = 0;
        int x = 0;
        int y = 0;
        int xo = 0;
        int yo = 0;
        int kind = 0;
        GameObject object = null;
        for (i = 0; i < Enemy.size(); i++) {
            object = (GameObject) Enemy.elementAt(i);
            if (object.free != true) {
                kind = object.type;
                if (kind == 100) {
                    kind = object.preType;
                }
                switch (kind) {
                    case 1:
                    case 2:
                        object.tickSmallPlane(layoutPlane);
                        break;

                    case 3:
                        object.tickHelicopter();
                        break;

                    case 4:
                        object.tickMediumPlane();
                        break;

                    case 5:
                        object.tickSmallShip();
                        break;

                    case 6:
                        object.tickCanon();
                        break;

                    case 7:
                        object.tickTank();
                        break;

                    case 8:
                        object.tickCanon();
                        break;

                    case 9:
                        object.tickCanon();
                        break;

                    case 10:
                        object.tickCanon();
                        break;
                }
                x = object.ObjectX;
                y = object.ObjectY;
                // Each gun with strength left is placed at an offset from the body that
                // build.distanceX and build.distanceY give for the kind, gun index and facing.
                if (object.gunNum > 0) {
                    for (j = 0; j < object.gunSprite.length; j++) {
                        if (object.strengthGun[j] > 0) {
                            xo = x + build.distanceX(object, kind, j, object.aspect);
                            yo = y + build.distanceY(object, kind, j, object.aspect);
                            object.gunSprite[j].setPosition(xo, yo);
                        }
                    }
                }
                object.mainSprite.setPosition(x, y);
                // inScreen is set once the sprite is visible and never cleared here; freeEnemy
                // uses it to cull.
                if (!outOfScreen(object.mainSprite)) {
                    object.inScreen = true;
                }
            }
        }
        if (Boss != null) {
            switch (level) {
                case 0:
                case 1:
                case 2:
                    Boss.tickBossShip();
                    break;

                case 3:
                case 4:
                case 5:
                    Boss.tickBossPlane();
                    break;

                case 6:
                case 7:
                case 8:
                    Boss.tickFortress();
                    break;
            }
            // Starts the enemy strip at x 52 on a view at least 200 wide, 36 otherwise, with both
            // edges at that point.
            if (thunder == true) {
                System.out.println("khoi dau");
                thunder = false;
                stepThunder[0] = 0;
                int xx = 0;
                if (ViewWidth >= 200) {
                    xx = 52;
                } else {
                    xx = 36;
                }
                rightX[0] = xx;
                leftX[0] = rightX[0];
            }
            // At 40, the gates show and two tanks roll out at offsets from the boss; for a view at
            // least 200 wide, tank 0 starts at boss x + 17 and y + 90 + 26 and tank 1 at x + 94
            // and y + 84 + 26, with ObjectY raised by the tank height.
            if (openGate == 40) {
                rightGate.setVisible(true);
                leftGate.setVisible(true);
                for (i = 0; i < 2; i++) {
                    x = Boss.ObjectX;
                    y = Boss.ObjectY;
                    // Both tanks get the health that build.healthMax gives for kind 7 on this
                    // level.
                    int strength = build.healthMax(7, level);
                    object = new GameObject(new Sprite(tank), 7, strength);
                    object.setMidlet(midlet);
                    Enemy.addElement(object);
                    if (ViewWidth >= 200) {
                        if (i == 0) {
                            x += 17;
                        } else {
                            x += 94;
                        }
                    } else {
                        if (i == 0) {
                            x += 11;
                        } else {
                            x += 63;
                        }
                    }
                    if (ViewWidth <= 200) {
                        if (i == 0) {
                            y += 60;
                        } else {
                            y += 56;
                        }
                    } else {
                        if (i == 0) {
                            y += 90;
                        } else {
                            y += 84;
                        }
                    }
                    if (ViewWidth <= 200) {
                        y += 18;
                    } else {
                        y += 26;
                    }
                    object.ObjectX = x;
                    object.ObjectY = y - tank.getHeight();
                    object.extendInit();
                    object.frameTime = 0;
                    object.step = 0;
                    object.aspect = 2;
                    object.fireTime = 0;
                    xo = x + build.distanceX(object, 7, 0, 2);
                    yo = y + build.distanceY(object, 7, 0, 2);
                    object.gunSprite[0].setPosition(xo, yo);
                    object.mainSprite.setTransform(Sprite.TRANS_ROT270);
                    // Body and gun go at the start of the ground band, right after the front and
                    // sky bands, so two sprites are added to its count.
                    layerManager.insert(object.mainSprite, layer[0] + layer[1]);
                    layerManager.insert(object.gunSprite[0], layer[0] + layer[1]);
                    layer[2] = layer[2] + 2;
                    object.mainSprite.setPosition(x, y);
                }
            }
            // The gates stay visible until the countdown is over; they are hidden only while the
            // boss type is -3.
            if (openGate > 0) {
                openGate--;
            } else {
                if (Boss.type == -3) {
                    rightGate.setVisible(false);
                    leftGate.setVisible(false);
                }
            }

            x = Boss.ObjectX;
            y = Boss.ObjectY;
            Boss.mainSprite.setPosition(x, y);
            // Guns with strength left follow their offsets; guns below zero sit at the boss origin
            // and guns at exactly zero are not moved.
            for (i = 0; i < Boss.gunSprite.length; i++) {
                if (Boss.strengthGun[i] != 0) {
                    if (Boss.strengthGun[i] > 0) {
                        xo = x + build.distanceX(Boss, Boss.type, i, Boss.aspect);
                        yo = y + build.distanceY(Boss, Boss.type, i, Boss.aspect);
                        Boss.gunSprite[i].setPosition(xo, yo);
                    } else {
                        Boss.gunSprite[i].setPosition(x, y);
                    }
                }
            }
        }
    }

    /**
     * Scrolls the view up one pixel per tick until it reaches the top of the map, moving the
     * player with it so it stays still on screen, then animates the scenery and drifts the cloud.
     */
    private void backgroundMove() {
        int i = 0;
        int x = 0;
        int y = 0;
        int row = 0;
        int col = 0;
        TerranUnit object = null;
        if (screenY > mapY) {
            delta++;
            screenY--;
            Player.ObjectY--;
            // After a full cell height of scrolling, the bottom row of the window is cleared and
            // the whole window is copied again one row higher; the Math.max calls keep both rows
            // from going past the top.
            if (delta == map.getCellHeight()) {
                delta = 0;
                for (col = 0; col < colTiles; col++) {
                    Map.setCell(col, downRow, 0);
                }
                upRow = Math.max((upRow - 1), 0);
                downRow = Math.max((downRow - 1), (numRow - 1));
                for (row = upRow; row <= downRow; row++) {
                    for (col = 0; col < colTiles; col++) {
                        Map.setCell(col, row, map.getCell(col, row));
                    }
                }
            }
        }
        Player.mainSprite.setPosition(Player.ObjectX, Player.ObjectY);
        // Trees and fountains step one frame every fourth tick.
        for (i = 0; i < Tree.size(); i++) {
            object = (TerranUnit) Tree.elementAt(i);
            object.frame++;
            if (object.frame == 4) {
                object.frame = 0;
                object.sprite.nextFrame();
            }
        }
        for (i = 0; i < Fountain.size(); i++) {
            object = (TerranUnit) Fountain.elementAt(i);
            object.frame++;
            if (object.frame == 4) {
                object.frame = 0;
                object.sprite.nextFrame();
            }
        }
        //cloud moving
        for (i = 0; i < Cloud.length; i++) {// a mang may la 1 phan tu nen k can for
            if (Cloud[i] != null) {
                x = Cloud[i].getX();
                y = Cloud[i].getY();
                switch (windAspect) {
                    case 0:
                        Cloud[i].setPosition(x + 2, y);
                        break;

                    case 2:
                        Cloud[i].setPosition(x, y + 2);
                        break;

                    case 4:
                        Cloud[i].setPosition(x - 2, y);
                        break;
                }
            }
        }
        layerManager.setViewWindow(screenX, screenY, ViewWidth, ViewHeight);
        layerBackGround.setViewWindow(screenX, screenY, ViewWidth, ViewHeight);
    }

    /**
     * True when the sprite lies wholly outside the world width or wholly outside the vertical band
     * from screenY to screenY + screenHeight; a sprite beyond the narrower canvas but inside the
     * world width still counts as on screen.
     */
    private boolean outOfScreen(Sprite sprite) {
        int x = sprite.getX();
        int y = sprite.getY();
        int width = sprite.getWidth();
        int height = sprite.getHeight();
        return x + width < 0 || x > screenWidth || y + height < screenY
                || y > screenY + screenHeight;
    }

    /**
     * Point test with the same bounds as the sprite version.
     */
    private boolean outOfScreen(int x, int y) {
        return x < 0 || x > screenWidth || y < screenY
                || y > screenY + screenHeight;
    }

    /**
     * Fires strength + 1 bullets of the given type from the object, or from its gun gunIndex when
     * it has guns. Each bullet reuses a free pool entry or a new one, gets its start point, power
     * and direction, and is inserted at index 2 of the manager. type must be 0 to 7, the only
     * values that select a sprite.
     */
    public void buildBullet(int type, int strength, boolean isPlayer,
            int gunIndex, GameObject object) {
        int i = 0;
        int j = 0;
        int jj = 0;
        int x = 0;
        int y = 0;
        int xO = object.ObjectX;
        int yO = object.ObjectY;
        int width = object.mainSprite.getWidth();
        int height = object.mainSprite.getHeight();
        int[] dx = new int[9];
        int[] dy = new int[9];
        Sprite sprite = null;
        boolean choose = false;
        int power = 0;
        int aspect = -1;
        GameBullet objectBullet = null;
        // With guns, the gun sprite's rectangle replaces the body's as the firing origin.
        if (object.gunNum > 0) {
            xO = object.gunSprite[gunIndex].getX();
            yO = object.gunSprite[gunIndex].getY();
            width = object.gunSprite[gunIndex].getWidth();
            height = object.gunSprite[gunIndex].getHeight();
        }
        // Power per type: the player bullet uses its frame + 1, enemy types 1-5 give 2, 3, 4, 5
        // and 2, the laser and thunder give 6; type 4 reuses the bullet1 sprite.
        switch (type) {
            case 0:
                sprite = bullet0;
                power = bullet0.getFrame() + 1;
                break;

            case 1:
                sprite = bullet1;
                power = 2;
                break;

            case 2:
                sprite = bullet2;
                power = 3;
                break;

            case 3:
                sprite = bullet3;
                power = 4;
                break;

            case 4:
                sprite = bullet1;
                power = 5;
                break;

            case 5:
                sprite = bullet4;
                power = 2;
                break;

            case 6:
                sprite = laser;
                power = 6;
                break;

            case 7:
                sprite = thunder2;
                power = 6;
                break;
        }
        // Nine spawn anchors around the shooter's rectangle, clockwise from outside its top-left
        // corner (0) through top centre, top-right, right middle, bottom-right, bottom centre,
        // bottom-left and left middle (7), with 8 at the centre.
        dx[0] = -sprite.getWidth();
        dy[0] = -sprite.getHeight();
        dx[1] = width / 2 - sprite.getWidth();
        dy[1] = -sprite.getHeight() / 2;
        dx[2] = width;
        dy[2] = -sprite.getHeight();
        dx[3] = width;
        dy[3] = height / 2 - sprite.getHeight() / 2;
        dx[4] = width;
        dy[4] = height;
        dx[5] = width / 2 - sprite.getWidth() / 2;
        dy[5] = height;
        dx[6] = -sprite.getWidth();
        dy[6] = height;
        dx[7] = -sprite.getWidth();
        dy[7] = height / 2 - sprite.getHeight() / 2;
        dx[8] = width / 2 - sprite.getWidth() / 2;
        dy[8] = height / 2 - sprite.getHeight() / 2;
        // jj makes each search continue after the slot the last bullet took, so one call never
        // picks the same pool entry twice.
        for (i = 0; i <= strength; i++) {
            choose = false;
            for (j = jj; j < Bullet.size(); j++) {
                objectBullet = (GameBullet) Bullet.elementAt(j);
                if (objectBullet.free == true) {
                    objectBullet.free = false;
                    objectBullet.sprite = null;
                    objectBullet.sprite = new Sprite(sprite);
                    objectBullet.type = type;
                    choose = true;
                }
                if (choose == true) {
                    jj = j + 1;
                    break;
                }
            }
            // With no free entry, a new bullet is appended; jj then points at it, and since it is
            // no longer free the next search moves on past it.
            if (choose == false) {
                objectBullet = new GameBullet(new Sprite(sprite), type);
                objectBullet.setMidlet(midlet);
                jj = j;
                Bullet.addElement(objectBullet);
            }
            objectBullet.isPlayer = isPlayer;
            objectBullet.power = power;
            // A player bullet starts centred on the top edge; with doubleShoot, bullet 0 starts 5
            // pixels left of centre and bullet 1 5 pixels right of it.
            if (isPlayer == true) {
                if (doubleShoot == false) {
                    x = xO + width / 2 - sprite.getWidth() / 2;
                    y = yO;
                } else {
                    if (i == 0) {
                        x = xO + width / 2 - 5 - sprite.getWidth();
                        y = yO;
                    } else {
                        x = xO + width / 2 + 5;
                        y = yO;
                    }

                }
            } else {
                switch (type) {
                    case 1:
                    case 2:
                    case 3:
                    case 5:
                    case 7:
                        // A single aimed shot (strength 0) starts at the centre anchor; spread
                        // shots take anchors 0, 1, 2 and so on in turn.
                        if (strength == 0) {
                            x = xO + dx[8];
                            y = yO + dy[8];
                        } else {
                            x = xO + dx[i];
                            y = yO + dy[i];
                        }
                        break;

                    case 4:

                        // For i from 0 to 7, this mapping equals (i + 5) % 8, so bullet i flies in
                        // its own direction from its own anchor, for example i = 3 giving aspect
                        // 0.
                        switch (i) {
                            case 0:
                                aspect = 5;
                                break;

                            case 1:
                                aspect = 6;
                                break;

                            case 2:
                                aspect = 7;
                                break;

                            case 3:
                                aspect = 0;
                                break;

                            case 4:
                                aspect = 1;
                                break;

                            case 5:
                                aspect = 2;
                                break;

                            case 6:
                                aspect = 3;
                                break;

                            case 7:
                                aspect = 4;
                                break;
                        }
                        x = xO + dx[i];
                        y = yO + dy[i];
                        break;

                    // The laser starts at the right edge when the shooter faces aspect 0,
                    // otherwise at its left edge, vertically centred.
                    case 6:
                        if (object.aspect == 0) {
                            x = xO + width;
                            y = yO + height / 2 - sprite.getHeight() / 2;
                        } else {
                            x = xO;
                            y = yO + height / 2 - sprite.getHeight() / 2;
                        }
                        break;
                }
            }


            objectBullet.frameTime = 0;
            objectBullet.BulletX = x;
            objectBullet.BulletY = y;
            objectBullet.scope = object.scope;
            // Shooters with scope aim with calculateAspect; otherwise the gun's current frame, or
            // BulletAspect toward the player, sets the direction. Type 7 aims first and then has
            // its aspect set to 0.
            switch (type) {
                case 1:
                case 2:
                case 3:
                case 5:
                    if (object.scope) {
                        objectBullet.calculateAspect(x, y);
                    } else {
                        if (object.gunNum > 0) {
                            objectBullet.aspect = object.gunSprite[gunIndex].getFrame();
                        } else {
                            objectBullet.aspect = BulletAspect(object.mainSprite);
                        }
                    }

                    break;

                case 4:
                    objectBullet.aspect = aspect;
                    break;

                case 6:
                    objectBullet.aspect = object.aspect;
                    break;

                case 7:
                    objectBullet.calculateAspect(x, y);
                    objectBullet.aspect = 0;
                    break;
            }
            // The bullet also receives the shooter's body position and size.
            objectBullet.extendInit(object.ObjectX, object.ObjectY,
                    object.mainSprite.getWidth(), object.mainSprite.getHeight());
            // Index 2 places bullets behind the player and exhaust but in front of everything
            // else, so the front band count grows by one.
            layerManager.insert(objectBullet.sprite, 2);
            objectBullet.sprite.setPosition(x, y);
            layer[0]++;
        }
        dx = null;
        dy = null;
        return;
    }

    /**
     * Picks a direction from the sprite toward the player's centre: base index 0 for the branch
     * where the player is to the right, then clockwise 1 down-right, 2 below, 3 down-left, 4 left,
     * 5 up-left, 6 above, 7 up-right; a centre inside the rectangle gives 4 for the left half and
     * 0 for the right half.
     */
    public int BulletAspect(Sprite sprite) {
        int aspect = 0;
        int x1 = sprite.getX();
        int y1 = sprite.getY();
        int w1 = sprite.getWidth();
        int h1 = sprite.getHeight();
        int x2 = Player.ObjectX;
        int y2 = Player.ObjectY;
        int w2 = Player.mainSprite.getWidth();
        int h2 = Player.mainSprite.getHeight();
        int xo = x2 + w2 / 2;
        int yo = y2 + h2 / 2;
        if (yo >= y1 && yo <= y1 + h1 && xo < x1) {
            aspect = 4;
        } else if (yo < y1 && xo < x1) {
            aspect = 5;
        } else if (xo >= x1 && xo <= x1 + w1 && yo < y1) {
            aspect = 6;
        } else if (xo > x1 + w1 && yo < y1) {
            aspect = 7;
        } else if (xo > x1 + w1 && yo >= y1 && yo <= y1 + h1) {
            aspect = 0;
        } else if (xo > x1 + w1 && yo > y1 + h1) {
            aspect = 1;
        } else if (yo > y1 + h1 && xo >= x1 && xo <= x1 + w1) {
            aspect = 2;
        } else if (xo < x1 && yo > y1 + h1) {
            aspect = 3;
        } else if (xo <= x1 + w1 / 2) {
            aspect = 4;
        } else {
            aspect = 0;
        }
        // The result is shifted one step around the circle; a player directly below gives 2 + 1 =
        // 3, and up-right gives (7 + 1) % 8 = 0.
        aspect = (aspect + 1) % 8;
        return aspect;
    }

    /**
     * Drops a random item of type 0 or 1 at (x, y) into the single item slot when it is empty or
     * free; otherwise nothing is dropped. The frame is set on the shared template first, so the
     * copy starts with that frame.
     */
    private void buildItem(int x, int y) {
        int i = 0;
        int type = rand.nextInt(2);
        Sprite sprite = bulletItem;
        sprite.setFrame(type);
        i = 0;
        while (i < Item.length) {
            if (Item[i] == null) {
                Item[i] = new GameItem(new Sprite(sprite), type);
                Item[i].sprite.setPosition(x, y);
                layerManager.insert(Item[i].sprite, 2);
                layer[0]++;
                break;
            } else {
                if (Item[i].free == true) {
                    Item[i].free = false;
                    Item[i].sprite = new Sprite(sprite);
                    Item[i].sprite.setPosition(x, y);
                    Item[i].type = type;
                    layerManager.insert(Item[i].sprite, 2);
                    layer[0]++;
                    break;
                } else {
                    i++;
                }
            }
        }
    }

    /**
     * Frees the item once it leaves the view; the slot stays in place for buildItem to reuse.
     */
    private void freeItem() {
        int i = 0;
        for (i = 0; i < Item.length; i++) {
            if (Item[i] != null) {
                if (Item[i].free != true) {
                    if (outOfScreen(Item[i].sprite)) {
                        Item[i].free = true;
                        layerManager.remove(Item[i].sprite);
                        layer[0]--;
                    }
                }
            }
        }
    }

    /**
     * A hostage whose top has passed below the view is removed together with its blood sprite, two
     * sprites out of the ground band, and its slot becomes free.
     */
    private void freeHostage() {
        int i = 0;
        for (i = 0; i < Hostage.length; i++) {
            if (Hostage[i] != null) {
                if (Hostage[i].mainSprite.getY() > screenY + ViewHeight) {
                    layer[2] = layer[2] - 2;
                    layerManager.remove(Hostage[i].mainSprite);
                    layerManager.remove(Hostage[i].subSprite);
                    Hostage[i] = null;
                }
            }
        }
    }

    /**
     * Places hostages from SetMap.hostageLevel[level] as the view climbs, resuming at indexHostage
     * and stopping at the first entry whose cell lies wholly above the view; each one goes into
     * the first of the three empty slots, at its cell centre, with its blood sprite hidden just
     * below.
     */
    private void buildHostage() {
        int length = SetMap.hostageLevel[level].length;
        int i = 0;
        int j = 0;
        int x = 0;
        int y = 0;
        for (i = indexHostage; i < length; i++) {
            int row = SetMap.hostageLevel[level][i][0];
            int col = SetMap.hostageLevel[level][i][1];
            x = mapX + col * Map.getCellWidth();
            y = mapY + row * Map.getCellHeight();
            if (y + Map.getCellHeight() < screenY && y <= screenY) {
                indexHostage = i;
                break;
            }
            for (j = 0; j < Hostage.length; j++) {
                if (Hostage[j] == null) {
                    Hostage[j] = new GameNPC(new Sprite(hostage), new Sprite(blood), 1);
                    layerManager.append(Hostage[j].mainSprite);
                    layerManager.append(Hostage[j].subSprite);
                    layer[2] = layer[2] + 2;
                    x += Map.getCellWidth() / 2;
                    y += Map.getCellHeight() / 2;
                    Hostage[j].mainSprite.setPosition(x, y);
                    y += hostage.getHeight();
                    Hostage[j].subSprite.setPosition(x, y);
                    Hostage[j].subSprite.setVisible(false);
                    if (i == length - 1) {
                        indexHostage = length;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Only hostages of type 1 animate, one frame per tick.
     */
    private void hostageMove() {
        int i = 0;
        for (i = 0; i < Hostage.length; i++) {
            if (Hostage[i] != null && Hostage[i].type == 1) {
                Hostage[i].mainSprite.nextFrame();
            }
        }
    }

    /**
     * A level is passed when the rescued count reaches the table's target; for example 3 rescued
     * against a target of 3 passes.
     */
    private boolean passLevel(int level) {

        return numHostage >= SetMap.numHostage[level];
    }

    /**
     * Frees every live bullet and removes its sprite, so none stays on screen during the exit
     * flight.
     */
    private void freeLevel() {
        int i = 0;
        GameBullet bullet = null;
        for (i = 0; i < Bullet.size(); i++) {
            bullet = (GameBullet) Bullet.elementAt(i);
            if (bullet.free != true) {
                layer[0]--;
                bullet.free = true;
                layerManager.remove(bullet.sprite);
            }
        }
    }

    /**
     * True once scrolling has reached the top of the map.
     */
    public boolean isEndMap() {
        return mapY == screenY;
    }

    /**
     * Runs one step of a thunder strip: type 0 is the enemy strip, starting just under the view
     * top and moving down, type 1 the player's, starting at the view bottom and moving up. Phase 0
     * grows it outward, phase 1 moves and animates it, phase 2 removes all its sprites and marks
     * it idle.
     */
    public void thunderMove(int type) {
        Vector vector = null;
        int yy = 0;
        int i = 0;
        Sprite sprite = null;
        if (type == 0) {
            vector = EThunder;
            if (ViewWidth <= 200) {
                yy = 11;
            } else {
                yy = 15;
            }
        } else {
            vector = PThunder;
            yy = screenHeight;
        }
        int width1 = thunder1.getWidth();
        int width2 = thunder2.getWidth();
        // Growth: the first call lays one thunder2 at the centre; each later call adds a thunder1
        // and then a thunder2 on both sides. With both widths 20 and a start at 150, the edges go
        // 150/170, 110/210, 70/250, 30/290, -10/330, and the call after that switches to phase 1.
        if (stepThunder[type] == 0) {
            if (rightX[type] == leftX[type]) {
                vector.addElement(new Sprite(thunder2));
                sprite = (Sprite) vector.elementAt(vector.size() - 1);
                sprite.setPosition(leftX[type], (screenY + yy));
                layerManager.insert(sprite, 2);
                layer[0]++;
                rightX[type] = rightX[type] + width2;
            } else {
                // Once the strip spans the whole world width, a frame counter is made for each of
                // its sprites.
                if (leftX[type] <= 0 && rightX[type] >= screenWidth) {
                    stepThunder[type] = 1;
                    int[] frame;
                    if (type == 0) {
                        if (frameEThunder != null) {
                            frameEThunder = null;
                        }
                        frameEThunder = new int[vector.size()];
                        frame = frameEThunder;
                    } else {
                        if (framePThunder != null) {
                            framePThunder = null;
                        }
                        framePThunder = new int[vector.size()];
                        frame = framePThunder;
                    }
                    for (i = 0; i < frame.length; i++) {
                        frame[i] = 0;
                    }
                } else {
                    leftX[type] = leftX[type] - width1;
                    vector.addElement(new Sprite(thunder1));
                    sprite = (Sprite) vector.elementAt(vector.size() - 1);
                    sprite.setPosition(leftX[type], (screenY + yy));
                    layerManager.insert(sprite, 2);
                    vector.addElement(new Sprite(thunder1));
                    sprite = (Sprite) vector.elementAt(vector.size() - 1);
                    sprite.setPosition(rightX[type], (screenY + yy));
                    layerManager.insert(sprite, 2);
                    leftX[type] = leftX[type] - width2;
                    vector.addElement(new Sprite(thunder2));
                    sprite = (Sprite) vector.elementAt(vector.size() - 1);
                    sprite.setPosition(leftX[type], (screenY + yy));
                    layerManager.insert(sprite, 2);
                    rightX[type] = rightX[type] + width1;
                    vector.addElement(new Sprite(thunder2));
                    sprite = (Sprite) vector.elementAt(vector.size() - 1);
                    sprite.setPosition(rightX[type], (screenY + yy));
                    layerManager.insert(sprite, 2);
                    layer[0] = layer[0] + 4;
                    rightX[type] = rightX[type] + width2;
                }
            }
        } else {
            // Each step moves every piece 4 pixels and advances its counter; the strip ends when
            // its first piece is wholly past the far edge of the view.
            if (stepThunder[type] == 1) {
                int[] frame;
                if (type == 0) {
                    frame = frameEThunder;
                } else {
                    frame = framePThunder;
                }
                for (i = 0; i < frame.length; i++) {
                    frame[i]++;
                    sprite = (Sprite) vector.elementAt(i);
                    // Only pieces that are not square animate: enemy pieces change frame at counts
                    // 2 and 4, hide at 6 and reappear with a new frame at 20, a 20-tick cycle;
                    // player pieces change frame every 2 ticks.
                    if (sprite.getWidth() != sprite.getHeight()) {
                        if (type == 0) {
                            switch (frame[i]) {
                                case 2:
                                    sprite.nextFrame();
                                    break;

                                case 4:
                                    sprite.nextFrame();
                                    break;

                                case 6:
                                    sprite.setVisible(false);
                                    break;

                                case 20:
                                    sprite.setVisible(true);
                                    sprite.nextFrame();
                                    frame[i] = 0;
                                    break;
                            }
                        } else {
                            if (frame[i] == 2) {
                                sprite.nextFrame();
                                frame[i] = 0;
                            }
                        }
                    }
                    int x = sprite.getX();
                    int y = sprite.getY();
                    if (type == 0) {
                        sprite.setPosition(x, y + 4);
                    } else {
                        sprite.setPosition(x, y - 4);
                    }
                }
                sprite = (Sprite) vector.elementAt(0);
                if (type == 0) {
                    if (sprite.getY() > screenY + ViewHeight) {
                        stepThunder[type] = 2;
                    }
                } else if (sprite.getY() + thunder2.getHeight() < screenY) {
                    stepThunder[type] = 2;
                }
            } else {
                // Removing the sprites lowers the front band count by one each, and the vector is
                // emptied for the next strip.
                if (stepThunder[type] == 2) {
                    if (type == 0) {
                        stepThunder[type] = -1;
                        for (i = 0; i < EThunder.size(); i++) {
                            sprite = (Sprite) EThunder.elementAt(i);
                            layerManager.remove(sprite);
                            layer[0]--;
                        }
                        EThunder.removeAllElements();
                    } else {
                        stepThunder[type] = -1;
                        for (i = 0; i < PThunder.size(); i++) {
                            sprite = (Sprite) PThunder.elementAt(i);
                            layerManager.remove(sprite);
                            layer[0]--;
                        }
                        PThunder.removeAllElements();
                    }
                }
            }
        }
    }

    /**
     * Drives the player's laser: step 0 puts a charging thunder2 above the player; steps 1-19
     * animate it every second step while following the player; at step 20 it becomes a column of
     * rotated laser segments stacked upward from the player's top edge; from step 24 on the beam
     * is gone. The charge lasts about 1 second and the beam 4 ticks.
     */
    private void laserMove() {
        int x = Player.ObjectX + Player.mainSprite.getWidth() / 2;
        int y = Player.ObjectY - thunder2.getHeight();
        int i = 0;
        Sprite sprite = new Sprite(laser);
        sprite.setTransform(Sprite.TRANS_ROT90);
        if (stepLaser == 0) {
            Laser[0] = new Sprite(thunder2);
            layerManager.insert(Laser[0], layer[0]);
            x -= thunder2.getWidth() / 2;
            Laser[0].setPosition(x, y);
            layer[0]++;
            stepLaser++;
        } else {
            if (stepLaser < 20) {
                if (stepLaser % 2 == 0) {
                    Laser[0].nextFrame();
                }
                x -= thunder2.getWidth() / 2;
                Laser[0].setPosition(x, y);
                stepLaser++;
            } else {
                if (stepLaser >= 20) {
                    x = Player.ObjectX + Player.mainSprite.getWidth() / 2 - sprite.getWidth() / 2;
                    // At step 20, the charging sprite in slot 0 is swapped for the first beam
                    // segment at the same depth, and the count is adjusted around the swap.
                    if (stepLaser == 20) {
                        layer[0]--;
                        layerManager.remove(Laser[0]);
                        Laser[0] = null;
                        Laser[0] = new Sprite(sprite);
                        layerManager.insert(Laser[0], layer[0]);
                        layer[0]++;
                    }
                    y = y + thunder2.getHeight() - sprite.getHeight();
                    Laser[0].setPosition(x, y);
                    // The remaining segments are created on first use and then repositioned every
                    // step, each one segment height above the previous one.
                    for (i = 1; i < Laser.length; i++) {
                        y -= sprite.getHeight();
                        if (Laser[i] == null) {
                            Laser[i] = new Sprite(sprite);
                            layerManager.insert(Laser[i], layer[0]);
                            layer[0]++;
                        }
                        Laser[i].setPosition(x, y);
                    }
                    stepLaser++;
                    // After four beam steps every segment is removed and uncounted, and the slots
                    // are cleared for the next shot.
                    if (stepLaser == 24) {
                        for (i = 0; i < Laser.length; i++) {
                            layerManager.remove(Laser[i]);
                            layer[0]--;
                            Laser[i] = null;
                        }
                        stepLaser = -1;
                    }
                }
            }
        }
        sprite = null;
    }

    /**
     * Closes any current player first, so a silent setting (itemSound 1) also stops the music;
     * otherwise it streams the MIDI resource, realizes, prefetches and starts it with a loop count
     * of 100. Errors are printed and leave no music playing.
     */
    public void PlaySound(String music) throws IOException, MediaException {

        if (playersound != null) {
            playersound.close();
        }
        if (midlet.itemSound == 1) {
            return;
        }
        try {

            InputStream in = this.getClass().getResourceAsStream(music);
            playersound = Manager.createPlayer(in, "audio/midi");
            playersound.realize();
            playersound.setLoopCount(100);
            playersound.prefetch();
            playersound.start();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (MediaException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Chooses the track for the current typeScreen and plays "/N.mid" when N is positive,
     * otherwise only stops the running player. Menus and lists use 6, play uses level / 3 + 1
     * (level 7 gives 3), a pass 4, a fail 5; the intro, pause and exit flight give -1 or 0 and go
     * quiet.
     */
    public void SetSound() throws IOException, MediaException {
        switch (typeScreen) {
            case -2:
            case -1:
            case 0:
            case 4:
            case 7:
                music = 6;
                break;

            case 1:
                music = -1;
                break;

            case 2:
                music = level / 3 + 1;
                break;

            case 3:
                if (passLevel(level)) {
                    music = 4;
                } else {
                    music = 5;
                }
                break;

            case 5:
                music = -1;
                break;

            case 6:
                music = 0;
                break;
        }
        if (music > 0) {
            PlaySound("/" + music + ".mid");
        } else if (playersound != null) {
            if (playersound.getState() == javax.microedition.media.Player.STARTED) {
                playersound.stop();
            }
        }
    }

    /**
     * Applies the list row in isChosen: row 1 adds 5 lives to the current count, row 2 sets 600
     * ticks of shield (30 seconds at 50 ms per tick, matching its label), row 3 sets 5 laser
     * charges and row 4 one thunder charge; other values change nothing.
     */
    public void setGold() {
        switch (isChosen) {
            case 1:
                life += 5;
                break;

            case 2:
                timePrevent = 600;
                break;

            case 3:
                timeLaser = 5;
                break;

            case 4:
                timeThunder = 1;
                break;

        }
    }
}
