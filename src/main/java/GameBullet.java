/*
 * Moves one bullet sprite per tick and releases it from the game canvas's layer manager when it is
 * done. Type 0 flies straight up. The other types either travel in one of eight fixed directions
 * or follow an integer line toward a point near the player. calculateAspect sets the start point,
 * the target point and the line's error term; normalAspect then walks that line a few pixels per
 * call. tickBullet is the per-frame entry point: it picks the movement method from type and scope,
 * advances the animation, and marks the bullet free once its position matches the stored start
 * point. The speed table in getSpeed and the canvas width set how far each call moves.
 */
import javax.microedition.lcdui.game.Sprite;

class GameBullet {

    public Sprite sprite;
    public int type;
    public int power = 0;
    /**
     * Set to true once the sprite has been removed from the layer manager and layer[0]
     * decremented, so the bullet is no longer in play.
     */
    public boolean free;
    /**
     * Current position; the movement methods write here, and the release check compares it to (x1,
     * y1).
     */
    public int BulletX = 0;
    public int BulletY = 0;
    public SkyWar midlet;
    /**
     * Bounds set by extendInit: (xMin, yMin) is the given corner and (xMax, yMax) that corner plus
     * width and height.
     */
    public int xMin, yMin;
    public int xMax, yMax;
    /**
     * (x1, y1) is where the current line starts and (x2, y2) is the aim point; dx and dy below are
     * x2 - x1 and y2 - y1.
     */
    public int x1 = 0, y1 = 0, x2 = 0, y2 = 0;
    private int dx, dy;
    /**
     * Error term of the line walk; calculateAspect seeds it and normalAspect carries it from call
     * to call, so the line continues smoothly across ticks.
     */
    private int P;
    public int frameTime = 0;
    public boolean isPlayer;
    /**
     * Unit steps for the eight direction indexes, with y growing downward as on the LCDUI screen:
     * 0 is right, 2 is down, 4 is left and 6 is up, with diagonals in between.
     */
    public int[] aspectX = new int[]{1, 1, 0, -1, -1, -1, 0, 1};
    public int[] aspectY = new int[]{0, 1, 1, 1, 0, -1, -1, -1};
    public int aspect = 0;

    /**
     * When true, types 1, 2, 3 and 5 follow the aimed line instead of their fixed direction.
     */
    public boolean scope = false;
    GameBullet(Sprite sprite, int type) {
        this.sprite = sprite;
        this.type = type;
        this.free = false;
    }

    public void setMidlet(SkyWar midlet) {
        this.midlet = midlet;
    }

    private GameObject getPlayer() {
        return midlet.gameCanvas.Player;
    }

    /**
     * Pixels moved per call for each type; any type outside 0 to 7 gets 0. On screens at most 200
     * wide the speed is cut to two thirds with integer division, e.g. type 0 goes from 10 to 6 and
     * type 2 from 4 to 2.
     */
    private int getSpeed() {
        int speed = 0;
        switch (type) {
            case 0:
                speed = 10;
                break;
            case 1:
                speed = 3;
                break;
            case 2:
                speed = 4;
                break;
            case 3:
                speed = 4;
                break;
            case 4:
                speed = 3;
                break;
            case 5:
                speed = 3;
                break;
            case 6:
                speed = 4;
                break;
            case 7:
                speed = 5;
                break;
        }
        if (midlet.gameCanvas.ViewWidth <= 200) {
            speed = speed * 2 / 3;
        }
        return speed;
    }

    /**
     * One frame of bullet logic; frameTime counts calls and is reset by the animation step below,
     * or for type 7 by specialAspect at 40.
     */
    public void tickBullet() {
        int speed = getSpeed();
        frameTime++;
        if (type != 0) {
            switch (type) {
                case 1:
                case 2:
                case 3:
                case 5:
                    if (scope) {
                        normalAspect();
                    } else {
                        specialAspect();
                    }
                    break;
                case 4:
                    specialAspect();
                    break;
                case 6:
                    specialAspect();
                    break;
                case 7:
                    specialAspect();
                    break;
            }
            if (type != 7) {
                // Every second call flips to the next animation frame and checks for release,
                // which happens only when the bullet sits exactly on its start point (x1, y1).
                if (frameTime == 2) {
                    sprite.nextFrame();
                    frameTime = 0;
                    if (BulletX == x1 && BulletY == y1) {
                        midlet.gameCanvas.layerManager.remove(sprite);
                        midlet.gameCanvas.layer[0]--;
                        free = true;
                    }
                }
            }
        }else
        {
            // Type 0 needs no aim data and has no release check here; it only moves up by its
            // speed.
            BulletY-=speed;
        }
    }

    public void extendInit(int x, int y, int w, int h) {
        xMin = x;
        yMin = y;
        xMax = x + w;
        yMax = y + h;
    }
    /**
     * Aims a line from the given point toward the player. The target x is the middle of the player
     * sprite and the target y is ObjectY; each held arrow key pushes the target half a sprite
     * further that way. For example, a player at (100, 200) that is 20 wide and 30 tall, with up
     * held, gives a target of (110, 185). P is seeded only when both dx and dy are non-zero;
     * straight lines are handled by normalAspect without P.
     */
    public void calculateAspect(int bulletX, int bulletY) {
        x1 = bulletX;
        y1 = bulletY;
        int width = getPlayer().mainSprite.getWidth();
        int height = getPlayer().mainSprite.getHeight();
        // target point, kept in the x2/y2 fields that normalAspect reads
        x2 = getPlayer().ObjectX;
        y2 = getPlayer().ObjectY;
        x2 += width / 2;
        if (midlet.gameCanvas.upKey) {
            y2 -= height / 2;
        }
        if (midlet.gameCanvas.downKey) {
            y2 += height / 2;
        }
        if (midlet.gameCanvas.leftKey) {
            x2 -= width / 2;
        }
        if (midlet.gameCanvas.rightKey) {
            x2 += width / 2;
        }
        dx = x2 - x1;
        dy = y2 - y1;
        if (dx != 0 && dy != 0) {
            // One case per quadrant; the inner test picks whether x or y is the axis that moves on
            // every step.
            if (dx > 0 && dy > 0) {
                if (dx > dy) {
                    P = dx - 2 * dy;
                } else {
                    P = dy - 2 * dx;
                }
            } else if (dx > 0 && dy < 0) {
                if (dx > Math.abs(dy)) {
                    P = 2 * dy + dx;
                } else {
                    P = dy + 2 * dx;
                }
            } else if (dx < 0 && dy > 0) {
                if (Math.abs(dx) > dy) {
                    P = dx + 2 * dy;
                } else {
                    P = 2 * dx + dy;
                }
            } else {
                if (Math.abs(dx) > Math.abs(dy)) {
                    P = dx - 2 * dy;
                } else {
                    P = dy - 2 * dx;
                }
            }
        }
    }
    /**
     * Moves the bullet speed pixels along the line from (x1, y1) toward (x2, y2), one pixel at a
     * time, and keeps going past the target since nothing stops at x2 or y2. On a diagonal, each
     * step always moves along the longer axis and, depending on P, also along the shorter one. For
     * example, dx = 10 and dy = 4 seed P = 2. Step one has P > 0, so P becomes -6 and only x
     * moves. Step two has P <= 0, so P becomes 6 and x and y both move. Step three has P > 0, so P
     * becomes -2 and only x moves. The net result is x + 3, y + 1.
     */
    private void normalAspect() {
        int speed = getSpeed();
        int x = 0;
        int y = 0;
        x = BulletX;
        y = BulletY;
        // Straight lines down, up or sideways move along one axis.
        if (x1 == x2) {
            if (y1 < y2) {
                y += speed;
            } else {
                y -= speed;
            }
        } else if (y1 == y2) {
            if (x1 < x2) {
                x += speed;
            } else {
                x -= speed;
            }
        } else if (dx != 0 && dy != 0) {
            if (dx > 0 && dy > 0) {
                if (dx > dy) {
                    // Each pass is one pixel; speed is used as the loop counter, so the move
                    // length is exactly speed pixels.
                    while (speed > 0) {
                        if (P <= 0) {
                            P = P - 2 * dy + 2 * dx;
                            x++;
                            y++;
                        } else {
                            P -= 2 * dy;
                            x++;
                        }
                        speed--;
                    }
                } else {
                    while (speed > 0) {
                        if (P <= 0) {
                            P = P - 2 * dx + 2 * dy;
                            x++;
                            y++;
                        } else {
                            P -= 2 * dx;
                            y++;
                        }
                        speed--;
                    }
                }
            } else if (dx > 0 && dy < 0) {
                if (dx > Math.abs(dy)) {
                    while (speed > 0) {
                        if (P <= 0) {
                            P = P + 2 * dx + 2 * dy;
                            x++;
                            y--;
                        } else {
                            P += 2 * dy;
                            x++;
                        }
                        speed--;
                    }
                } else {
                    while (speed > 0) {
                        if (P >= 0) {
                            P = P + 2 * dx + 2 * dy;
                            x++;
                            y--;
                        } else {
                            P += 2 * dx;
                            y--;
                        }
                        speed--;
                    }
                }
            } else if (dx < 0 && dy > 0) {
                if (Math.abs(dx) > dy) {
                    while (speed > 0) {
                        if (P >= 0) {
                            P = P + 2 * dx + 2 * dy;
                            x--;
                            y++;
                        } else {
                            P += 2 * dy;
                            x--;
                        }
                        speed--;
                    }
                } else {
                    while (speed > 0) {
                        if (P <= 0) {
                            P = P + 2 * dx + 2 * dy;
                            x--;
                            y++;
                        } else {
                            P += 2 * dx;
                            y++;
                        }
                        speed--;
                    }
                }
            } else {
                if (Math.abs(dx) > Math.abs(dy)) {
                    while (speed > 0) {
                        if (P >= 0) {
                            P = P + 2 * dx - 2 * dy;
                            x--;
                            y--;
                        } else {
                            P -= 2 * dy;
                            x--;
                        }
                        speed--;
                    }
                } else {
                    while (speed > 0) {
                        if (P >= 0) {
                            P = P + 2 * dy - 2 * dx;
                            x--;
                            y--;
                        } else {
                            P -= 2 * dx;
                            y--;
                        }
                        speed--;
                    }
                }
            }
        }
        BulletX = x;
        BulletY = y;
    }

    /**
     * For every type except 7, aspect is a direction index into aspectX and aspectY, and the
     * bullet moves speed pixels that way each call, e.g. aspect 1 at speed 3 moves by (+3, +3).
     */
    private void specialAspect() {
        int speed = getSpeed();
        if (type != 7) {
            BulletX += aspectX[aspect] * speed;
            BulletY += aspectY[aspect] * speed;
        } else {
            // For type 7, aspect instead counts re-aims: the bullet follows the aimed line, and
            // every 40 calls, while aspect is below 2, it re-aims at the player from where it is.
            // Starting from 0, that gives two re-aims.
            normalAspect();
            // Type 7 skips the animation step in tickBullet, so it checks for release here on even
            // frame counts.
            if (frameTime > 0) {
                if (frameTime % 2 == 0) {
                    if (BulletX == x1 && BulletY == y1) {
                        midlet.gameCanvas.layerManager.remove(sprite);
                        midlet.gameCanvas.layer[0]--;
                        free = true;
                    }
                }
            }
            // Re-aiming resets x1/y1 to the current position, so it comes after the start-point
            // check above.
            if (aspect < 2 && frameTime == 40) {
                aspect++;
                calculateAspect(BulletX, BulletY);
            }
            // Resetting at 40 restarts the count toward the next re-aim, and it keeps cycling
            // after re-aiming has stopped.
            if (frameTime == 40) {
                frameTime = 0;
            }
        }
    }
}
