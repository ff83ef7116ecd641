/*
 * Supplies the game's pictures. Each getter builds its Sprite, Image or TiledLayer on the first
 * call, stores it in its field and returns that same object on every later call, so a frame,
 * position or cell change made by one caller is seen by all the others. load cuts sprites into
 * equal frames across one PNG strip. createMap builds level maps and sizes their cells from the
 * game canvas's screen width, reached through the midlet reference. A failed load throws
 * IOException and leaves the field null, so the next call tries again.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * Art of the game: each getter loads its image from /pic skyforce/ once, a Sprite cut into
 * frames laid side by side, and keeps it. Level maps are 15 columns of square cells, a fifteenth
 * of the playfield wide.
 */
public class Design {

    /**
     * Read only by createMap, for gameCanvas.screenWidth. Its gameCanvas must be set before the
     * first getLevel call, or that call throws NullPointerException.
     */
    private SkyWar midlet;
    /**
     * Each cache field stays null until its getter first succeeds, and a null field is what makes
     * the getter load.
     */
    private Sprite player1 = null;
    private Sprite player2 = null;
    private Sprite player3 = null;
    private Sprite circle = null;
    private Sprite playerTail = null;
    private Sprite plane1 = null;
    private Sprite plane2 = null;
    private Sprite plane3 = null;
    private Sprite plane4 = null;
    private Sprite gun1 = null;
    private Sprite gun2 = null;
    private Sprite explode = null;
    private Sprite playerBullet1 = null;
    private Sprite enemyBullet1 = null;
    private Sprite enemyBullet2 = null;
    private Sprite enemyBullet3 = null;
    private Sprite enemyBullet4 = null;
    private Sprite laser = null;
    private Sprite cloud1 = null;
    private Sprite cloud2 = null;
    private Sprite cloud3 = null;
    private Sprite hostage = null;
    private Sprite blood = null;
    private Sprite health = null;
    private Sprite thunder1 = null;
    private Sprite thunder2 = null;
    private Sprite tree1 = null;
    private Sprite fountain = null;
    private Sprite ship1 = null;
    private Sprite bossShip = null;
    private Sprite smallCanon = null;
    private Sprite mediumCanon = null;
    private Sprite largeCanon = null;
    private Sprite tank = null;
    private Sprite bossPlane = null;
    private Sprite planeBody = null;
    private Sprite leftWing = null;
    private Sprite rightWing = null;
    private Sprite leftTail = null;
    private Sprite rightTail = null;
    private Sprite fortress = null;
    private Sprite leftGate = null;
    private Sprite rightGate = null;
    private Sprite leftGun = null;
    private Sprite middleGun = null;
    private Sprite rightGun = null;
    private Sprite leftExplode = null;
    private Sprite middleExplode = null;
    private Sprite rightExplode = null;
    private Sprite bulletItems = null;
    /**
     * Tile images are kept apart from the maps, so getLevel1 and getLevel2 share one canh1 image.
     */
    private Image canh1 = null;
    private Image canh3 = null;
    /**
     * Maps are cached whole, so their cell size stays fixed at the screen width seen when they
     * were first built.
     */
    private TiledLayer level1 = null;
    private TiledLayer level2 = null;
    private TiledLayer level3 = null;

    /**
     * Loads nothing; every resource waits for its own getter.
     */
    public Design(SkyWar midlet) {
        this.midlet = midlet;
    }

    /**
     * Frames are laid side by side along the width, and each keeps the full image height.
     */
    private Sprite load(String name, int frames) throws IOException {
        // The path keeps the space in the folder name, so the PNG must sit in that folder at the
        // root of the resources. A missing file makes createImage throw IOException.
        Image image = Image.createImage("/pic skyforce/" + name + ".png");
        // Frame width is the integer quotient: a 96-pixel strip with 3 frames gives 32-pixel
        // frames. Sprite requires the image width to be a whole multiple of the frame width, so a
        // 97-pixel strip with 3 frames (32 each) makes the constructor throw
        // IllegalArgumentException. A frame count of 0 throws ArithmeticException.
        return new Sprite(image, image.getWidth() / frames, image.getHeight());
    }

    /**
     * A map of 15 columns and the given rows, its cells a checker of tile 1 and empty.
     */
    private TiledLayer createMap(Image tiles, int rows) {
        // Fifteen cells span the width: a 240-pixel screen gives 16-pixel square cells. The
        // remainder is dropped, so a 250-pixel screen also gives 16-pixel cells and leaves 10
        // pixels uncovered.
        int cell = midlet.gameCanvas.screenWidth / 15;
        // TiledLayer needs the tile image's width and height to be whole multiples of the cell
        // size, or it throws IllegalArgumentException. Tile indexes count from 1 across the image.
        TiledLayer map = new TiledLayer(15, rows, tiles, cell, cell);
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < 15; col++) {
                // (row + col) % 2 is 0 for even sums and 1 for odd ones. So cell (0,0) is empty,
                // (1,0) shows tile 1, and each row is shifted one place from the row above.
                map.setCell(col, row, (row + col) % 2);
            }
        }
        return map;
    }

    public Sprite getPlayer1() throws IOException {
        // Only a null field triggers load. After a success the same Sprite comes back, and its
        // current frame and position carry over between callers.
        if (player1 == null) {
            player1 = load("player1", 3);
        }
        return player1;
    }

    public Sprite getPlayer2() throws IOException {
        if (player2 == null) {
            player2 = load("player2", 3);
        }
        return player2;
    }

    public Sprite getPlayer3() throws IOException {
        if (player3 == null) {
            player3 = load("player3", 3);
        }
        return player3;
    }

    public Sprite getCircle() throws IOException {
        if (circle == null) {
            circle = load("circle", 1);
        }
        return circle;
    }

    public Sprite getPlayerTail() throws IOException {
        if (playerTail == null) {
            playerTail = load("playerTail", 1);
        }
        return playerTail;
    }

    /**
     * Eight frames across the strip, the most any sprite here is cut into; getPlane2, getGun1 and
     * getGun2 use the same count.
     */
    public Sprite getPlane1() throws IOException {
        if (plane1 == null) {
            plane1 = load("plane1", 8);
        }
        return plane1;
    }

    public Sprite getPlane2() throws IOException {
        if (plane2 == null) {
            plane2 = load("plane2", 8);
        }
        return plane2;
    }

    /**
     * A one-frame sprite: the frame is the whole image.
     */
    public Sprite getPlane3() throws IOException {
        if (plane3 == null) {
            plane3 = load("plane3", 1);
        }
        return plane3;
    }

    public Sprite getPlane4() throws IOException {
        if (plane4 == null) {
            plane4 = load("plane4", 1);
        }
        return plane4;
    }

    public Sprite getGun1() throws IOException {
        if (gun1 == null) {
            gun1 = load("gun1", 8);
        }
        return gun1;
    }

    public Sprite getGun2() throws IOException {
        if (gun2 == null) {
            gun2 = load("gun2", 8);
        }
        return gun2;
    }

    /**
     * Five frames, the only sprite cut that way, so setFrame accepts indexes 0 to 4.
     */
    public Sprite getExplode() throws IOException {
        if (explode == null) {
            explode = load("explode", 5);
        }
        return explode;
    }

    public Sprite getPlayerBullet1() throws IOException {
        if (playerBullet1 == null) {
            playerBullet1 = load("playerBullet1", 3);
        }
        return playerBullet1;
    }

    public Sprite getEnemyBullet1() throws IOException {
        if (enemyBullet1 == null) {
            enemyBullet1 = load("enemyBullet1", 1);
        }
        return enemyBullet1;
    }

    public Sprite getEnemyBullet2() throws IOException {
        if (enemyBullet2 == null) {
            enemyBullet2 = load("enemyBullet2", 1);
        }
        return enemyBullet2;
    }

    public Sprite getEnemyBullet3() throws IOException {
        if (enemyBullet3 == null) {
            enemyBullet3 = load("enemyBullet3", 1);
        }
        return enemyBullet3;
    }

    public Sprite getEnemyBullet4() throws IOException {
        if (enemyBullet4 == null) {
            enemyBullet4 = load("enemyBullet4", 1);
        }
        return enemyBullet4;
    }

    public Sprite getLaser() throws IOException {
        if (laser == null) {
            laser = load("laser", 1);
        }
        return laser;
    }

    public Sprite getCloud1() throws IOException {
        if (cloud1 == null) {
            cloud1 = load("cloud1", 1);
        }
        return cloud1;
    }

    public Sprite getCloud2() throws IOException {
        if (cloud2 == null) {
            cloud2 = load("cloud2", 1);
        }
        return cloud2;
    }

    public Sprite getCloud3() throws IOException {
        if (cloud3 == null) {
            cloud3 = load("cloud3", 1);
        }
        return cloud3;
    }

    public Sprite getHostage() throws IOException {
        if (hostage == null) {
            hostage = load("hostage", 1);
        }
        return hostage;
    }

    public Sprite getBlood() throws IOException {
        if (blood == null) {
            blood = load("blood", 1);
        }
        return blood;
    }

    public Sprite getHealth() throws IOException {
        if (health == null) {
            health = load("health", 1);
        }
        return health;
    }

    public Sprite getThunder1() throws IOException {
        if (thunder1 == null) {
            thunder1 = load("thunder1", 3);
        }
        return thunder1;
    }

    public Sprite getThunder2() throws IOException {
        if (thunder2 == null) {
            thunder2 = load("thunder2", 1);
        }
        return thunder2;
    }

    public Sprite getTree1() throws IOException {
        if (tree1 == null) {
            tree1 = load("tree1", 1);
        }
        return tree1;
    }

    public Sprite getFountain() throws IOException {
        if (fountain == null) {
            fountain = load("fountain", 1);
        }
        return fountain;
    }

    /**
     * Two frames, as with the boss ship, the medium and large canons, the tank and the bullet
     * items.
     */
    public Sprite getShip1() throws IOException {
        if (ship1 == null) {
            ship1 = load("ship1", 2);
        }
        return ship1;
    }

    public Sprite getBossShip() throws IOException {
        if (bossShip == null) {
            bossShip = load("bossShip", 2);
        }
        return bossShip;
    }

    /**
     * Unlike the other canons, cut into three frames.
     */
    public Sprite getSmallCanon() throws IOException {
        if (smallCanon == null) {
            smallCanon = load("smallCanon", 3);
        }
        return smallCanon;
    }

    public Sprite getMediumCanon() throws IOException {
        if (mediumCanon == null) {
            mediumCanon = load("mediumCanon", 2);
        }
        return mediumCanon;
    }

    public Sprite getLargeCanon() throws IOException {
        if (largeCanon == null) {
            largeCanon = load("largeCanon", 2);
        }
        return largeCanon;
    }

    public Sprite getTank() throws IOException {
        if (tank == null) {
            tank = load("tank", 2);
        }
        return tank;
    }

    public Sprite getBossPlane() throws IOException {
        if (bossPlane == null) {
            bossPlane = load("bossPlane", 1);
        }
        return bossPlane;
    }

    public Sprite getPlaneBody() throws IOException {
        if (planeBody == null) {
            planeBody = load("planeBody", 1);
        }
        return planeBody;
    }

    public Sprite getLeftWing() throws IOException {
        if (leftWing == null) {
            leftWing = load("leftWing", 1);
        }
        return leftWing;
    }

    public Sprite getRightWing() throws IOException {
        if (rightWing == null) {
            rightWing = load("rightWing", 1);
        }
        return rightWing;
    }

    public Sprite getLeftTail() throws IOException {
        if (leftTail == null) {
            leftTail = load("leftTail", 1);
        }
        return leftTail;
    }

    public Sprite getRightTail() throws IOException {
        if (rightTail == null) {
            rightTail = load("rightTail", 1);
        }
        return rightTail;
    }

    public Sprite getFortress() throws IOException {
        if (fortress == null) {
            fortress = load("fortress", 1);
        }
        return fortress;
    }

    public Sprite getLeftGate() throws IOException {
        if (leftGate == null) {
            leftGate = load("leftGate", 1);
        }
        return leftGate;
    }

    public Sprite getRightGate() throws IOException {
        if (rightGate == null) {
            rightGate = load("rightGate", 1);
        }
        return rightGate;
    }

    public Sprite getLeftGun() throws IOException {
        if (leftGun == null) {
            leftGun = load("leftGun", 1);
        }
        return leftGun;
    }

    public Sprite getMiddleGun() throws IOException {
        if (middleGun == null) {
            middleGun = load("middleGun", 1);
        }
        return middleGun;
    }

    public Sprite getRightGun() throws IOException {
        if (rightGun == null) {
            rightGun = load("rightGun", 1);
        }
        return rightGun;
    }

    public Sprite getLeftExplode() throws IOException {
        if (leftExplode == null) {
            leftExplode = load("leftExplode", 1);
        }
        return leftExplode;
    }

    public Sprite getMiddleExplode() throws IOException {
        if (middleExplode == null) {
            middleExplode = load("middleExplode", 1);
        }
        return middleExplode;
    }

    public Sprite getRightExplode() throws IOException {
        if (rightExplode == null) {
            rightExplode = load("rightExplode", 1);
        }
        return rightExplode;
    }

    /**
     * The only getter whose file name differs from its field: it reads mondo1.png.
     */
    public Sprite getBulletItems() throws IOException {
        if (bulletItems == null) {
            bulletItems = load("mondo1", 2);
        }
        return bulletItems;
    }

    /**
     * Returned as a plain Image rather than a Sprite, because createMap uses it as a tile sheet;
     * getLevel1 and getLevel2 both build from it.
     */
    public Image getCanh1() throws IOException {
        if (canh1 == null) {
            canh1 = Image.createImage("/pic skyforce/canh1.png");
        }
        return canh1;
    }

    public Image getCanh3() throws IOException {
        if (canh3 == null) {
            canh3 = Image.createImage("/pic skyforce/canh3.png");
        }
        return canh3;
    }

    /**
     * Maps differ only in row count and tile image. Here there are 105 rows, so with 16-pixel
     * cells the map is 1680 pixels tall and 240 pixels wide.
     */
    public TiledLayer getLevel1() throws IOException {
        if (level1 == null) {
            // Calls getCanh1 first, so canh1 is loaded and cached as a side effect.
            level1 = createMap(getCanh1(), 105);
        }
        return level1;
    }

    public TiledLayer getLevel2() throws IOException {
        if (level2 == null) {
            // 160 rows over the same canh1 tiles as level 1; with 16-pixel cells the map is 2560
            // pixels tall.
            level2 = createMap(getCanh1(), 160);
        }
        return level2;
    }

    public TiledLayer getLevel3() throws IOException {
        if (level3 == null) {
            // The only map drawn from canh3, 199 rows deep.
            level3 = createMap(getCanh3(), 199);
        }
        return level3;
    }
}
