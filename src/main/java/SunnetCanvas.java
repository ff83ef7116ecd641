/*
 * Draws and drives a scrolling start menu on a full-screen canvas. The constructor loads a
 * background image sized to the screen and starts a timer task. Every 100 ms that task advances
 * the xL and yL phases and repaints, so paint redraws a gradient frame with two moving highlights
 * on each tick. keyPressed maps keys through KeyCodeAdapter into cursor moves that keep curMenu
 * inside an eight-row window starting at minMenu, and into fireKey. fireKey opens the game or
 * other screens, or changes sound and language on the SkyWar midlet. The midlet's langId and
 * itemSound are read on every paint, so changes made elsewhere show up on the next frame.
 */
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.MediaException;

public class SunnetCanvas extends Canvas {

    private Timer timer;
    private TimerTask timerTask;
    /**
     * When true, paint draws the menu; when false, it draws only msgReceived. Starting a new game
     * clears it and menuLeftKey sets it again.
     */
    public boolean isMenu = true;
    /**
     * Index into menu of the highlighted entry, kept between 0 and menu.length - 1 by upKey and
     * downKey.
     */
    public int curMenu = 0;
    public int langId = 0;
    /**
     * Index of the entry drawn in the top visible row; drawMenu shows eight rows from here,
     * wrapping past the end of menu.
     */
    public int minMenu = 0;
    //widget
    int xL = 0, yL = 0;

    Sprite spriteBoard, spriteTotT;
    public String[] menu;
    /**
     * Order must match menuEnglish and the case numbers in fireKey, and index 7 is rewritten in
     * place to show the sound state.
     */
    public String[] menuViet = new String[]{"Ván mới", "Tiếp tục", "Tải Game khác", "Tải Theme", "Nhạc chuông", "Hot girl", "Game miễn phí", "Tắt âm thanh", "English", "Hướng dẫn", "Điểm cao", "Thoát"};
    public String[] menuEnglish = new String[]{"New Game", "Continue", "Other Game", "Download Theme", "Ringtone", "Hot girl", "Free game", "Sound Off", "Ti\u1ebfng Vi\u1ec7t", "Help", "Hight Score", "Exit"};
    /**
     * Passed together with listGameEnglish to OtherGame when entry 2 is fired.
     */
    public String[] listGameViet = new String[]{"1. Audition", "2. Pikachu", "3. Kim C\u01b0\u01a1ng", "4. Contra", "5. Fifa", "6. Mario", "7. Pacman", "8. Dò mìn",  "9. C\u1edd vua", "10. C\u1edd t\u01b0\u1edbng", "12. Harry", "13. Xếp hình", "14. Xếp bài", "15. Sudoku", "16. Đào vàng", "17. Line 98", "18. Không chiến", "19. Gấu trúc", "20. Nông trại", "21. Trồng hoa", "22. Nuôi thú", "23. Giải cứu", "24. Ninja", "25. T\u1ea9u thoát", "26. Doremon", "27. Gunbound", "28. Hugo", "29. Boom", "30. RobinHood", "31. Khi con", "32. Alibaba", "33. Cướp biển", "34. Xây thành", "35. Tank", "36. Bắn trái cây", "37. Titanic", "38. Cờ vây", "39. Cá ngựa", "40. Phòng thủ", "41. Cưa bom", "42. Xếp thuốc", "43. Boxing", "44. Bi sắt", "45. UFO", "46. Hứng trứng", "47. Seven Seas", "48. Tom And Jerry", "49. Sắc màu", "50. Pacman"};
    public String[] listGameEnglish = new String[]{"Audition", "Pikachu", "KimCuong", "Contra", "Fifa", "Mario", "Pacman", "Domin", "Covua", "Cotuong", "Harry", "Xephinh", "Xepbai", "Sudoku", "Daovang", "Line9", "Khongchien", "Gautruc", "Nongtrai", "Tronghoa", "Nuoithu", "Giaicuu", "Ninja", "Tauthoat", "Doremon", "Gunbound", "Hugo", "Boom", "Robinhood", "Khicon", "Alibaba", "Cuopbien", "Xaythanh", "Tank", "bantraicay", "Titanic", "Covay", "Cangua", "phongthu", "cuabom", "Xepthuoc", "Boxing", "Bisat", "UFO", "SaveEgg", "7Seas", "TomJerry", "Sacmau", "Pacman"};

    public String[] listThemeViet = new String[]{"1. Cute", "2. Love", "e. Sexy", "4. Sport", "5. Film", "6. Thiên Nhiên", "7. Tết Ngày lễ", "8. Người đẹp", "9. Phim hoạt hình", "10. Vũ khí", "11. Bigbang", "12. YouAreHandSome", "13. BOF", "14. Logo", "15. Kinh dị", "16. Game", "17. Cỏ 4 lá", "18. MU", "19. Chelsea", "20. Barca", "21. Baby", "22. Bikini", "23. Super Junior", "24. Doremon", "25. Pink"};
    public String[] listThemeEnglish = new String[]{"Cute", "Love", "Sexy", "Sport", "Film", "Nature", "TET", "Woman", "Cartoon", "Weapon", "Bigbang", "YouAreHandSome", "BOF", "Logo", "Kinhdi", "Game", "Co4la", "MU", "Chelsea", "Barca", "Baby", "Bikini", "suju", "Doremon", "Pink"};

    public String[] listRingViet = new String[]{"1. Nhạc chế 5", "2. Nhạc chế 1", "3. Nhạc chế 2 ", "4. Nhạc chế 3", "5. Nhạc chế 4", "6. Top 1", "7. Top 2", "8. Top 3", "9. Top 4", "10. Top 5", "11. Quảng cáo 1", "12. Quảng cáo 2", "13. Quảng cáo 3", "14. Quảng cáo 4", "15. Quảng cáo 5"};
    public String[] listRingEnglish = new String[]{"nhacdoc5", "nhacdoc1", "nhacdoc2", "nhacdoc3", "Nhacdoc4", "top1", "top2", "top3", "top4", "top5", "quangcao1", "quangcao2", "quangcao3", "quangcao4", "quangcao5"};

    public String[] listWallViet = new String[]{"1. hot girl", "2. hot girl1", "e. hot girl2", "4. hot girl3", "5. hot girl4", "6. bikini", "7. bikini1", "8. bikini2", "9. bikini3", "10. bikini4"};
    public String[] listWallEnglish = new String[]{"hot", "hot1", "hot2", "hot3", "hot4", "hot7", "hot8", "hot9", "hot10", "hot11"};


    /**
     * Chosen in the constructor: the larger image when the screen is wider than 140 pixels,
     * otherwise the small one; drawMenu draws it centred.
     */
    public Image im_BackGround = null;

    /**
     * Text shown by paint whenever isMenu is false.
     */
    String msgReceived = "no Message";

    Font fontMenu = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    Font fontTextMenu = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private SkyWar midlet;
    public int itemSound;

    /**
     * The midlet must already hold its langId, which selects the initial menu array (0 for
     * English). If image loading throws, the timer exists but no task has been scheduled on it.
     */
    public SunnetCanvas(SkyWar midlet) throws MediaException, IOException {
        super();
        setFullScreenMode(true);
        this.midlet = midlet;
        if (midlet.langId == 0) {
            menu = menuEnglish;
        } else {
            menu = menuViet;
        }
        timer = new Timer();
        if (getWidth() > 140) {
            im_BackGround = Image.createImage("/pic skyforce/Skyforce240320.png");
        } else {
            im_BackGround = Image.createImage("/pic skyforce/small/Skyforce128171.png");
        }
        timerTask = new SunnetCanvas.MyTimerTask(this);
        // First run is immediate, then every 100 ms; each run advances the animation and calls
        // repaint.
        timer.schedule(timerTask, 0, 100);
    }

    /**
     * In menu mode the screen is cleared to black first so the previous tick's frame does not
     * remain. The y passed to drawMenu centres five fontMenu-high rows and is used there as the
     * base for row positions.
     */
    protected void paint(Graphics g) {
        if (isMenu) {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, getWidth(), getHeight());
            drawMenu(g, getWidth() / 2, (getHeight() - fontMenu.getHeight() * 5) / 2);
        } else {
            g.setColor(255, 255, 255);
            g.drawString(msgReceived, getWidth() / 29, getHeight() / 2, 0);
        }
        // Requests a collection after every frame, which includes every 100 ms timer tick while
        // the menu is shown.
        Runtime.getRuntime().gc();
    }
    // Vertical oriented gradient
    public static int VERTICAL = 1;
    /**
     * gradientBox compares its orientation argument against VERTICAL, so drawMenu reassigns these
     * two statics to choose the gradient direction while always passing orientation 0.
     */
    public static int HORIZONTAL = 0;

    /**
     * Builds a frame 7 fontMenu rows tall between x = W/8 and 7W/8, each edge fading from red at
     * its ends to white at its middle. It then draws the background image and the eight visible
     * menu rows over it.
     */
    public void drawMenu(Graphics g, int x, int y) {
        int colorD = makeColorAsInt(0, 0xff, 0, 0), colorL = makeColorAsInt(0, 0xff, 0xff, 0xff);
        int colorL1 = makeColorAsInt(0, 0xff, 0xff, 0x00);
        // With VERTICAL = 1, orientation 0 steps along the width, so these two-pixel-high bars
        // fade left to right.
        VERTICAL = 1;
        HORIZONTAL = 0;
        // Top edge at (H - 7*fh)/2; the left half runs red to white and the right half white to
        // red, meeting at W/2.
        gradientBox(g, colorD, colorL, getWidth() / 8, (getHeight() - 7 * fontMenu.getHeight()) / 2, getWidth() * 3 / 8 + 1, 2, 0);
        gradientBox(g, colorL, colorD, getWidth() * 4 / 8, (getHeight() - 7 * fontMenu.getHeight()) / 2, getWidth() * 3 / 8 + 1, 2, 0);

        gradientBox(g, colorD, colorL, getWidth() / 8, (getHeight() + 7 * fontMenu.getHeight()) / 2, getWidth() * 3 / 8 + 1, 2, 0);
        gradientBox(g, colorL, colorD, getWidth() * 4 / 8, (getHeight() + 7 * fontMenu.getHeight()) / 2, getWidth() * 3 / 8 + 2, 2, 0);

        // Yellow 8-pixel highlight sliding along the top edge at x = W/8 + xL*W/16; with W = 240
        // it moves from 30 at xL = 0 to 150 at xL = 8.
        gradientBox(g, colorL1, colorL, getWidth() / 8 + xL * getWidth() / 16, (getHeight() - 7 * fontMenu.getHeight()) / 2, 8, 2, 0);
        // The bottom highlight mirrors it from the right: with W = 240, x is 202 at xL = 0 and 82
        // at xL = 8.
        gradientBox(g, colorL1, colorL, getWidth() * 7 / 8 - xL * getWidth() / 16 - 8, (getHeight() + 7 * fontMenu.getHeight()) / 2, 8, 2, 0);
        
        // Swapping the statics makes orientation 0 step along the height, so the two-pixel-wide
        // side bars fade top to bottom.
        VERTICAL = 0;
        HORIZONTAL = 1;
        // Each side is drawn as two halves of 7*fh/2 + 1 rows, red at the frame corners and white
        // at the vertical centre H/2.
        gradientBox(g, colorD, colorL, getWidth() / 8, (getHeight() - 7 * fontMenu.getHeight()) / 2, 2, 7 * fontMenu.getHeight() / 2 + 1, 0);
        gradientBox(g, colorL, colorD, getWidth() / 8, getHeight() / 2, 2, 7 * fontMenu.getHeight() / 2 + 1, 0);

        gradientBox(g, colorD, colorL, getWidth() * 7 / 8, (getHeight() - 7 * fontMenu.getHeight()) / 2, 2, 7 * fontMenu.getHeight() / 2 + 1, 0);
        gradientBox(g, colorL, colorD, getWidth() * 7 / 8, getHeight() / 2, 2, 7 * fontMenu.getHeight() / 2 + 1, 0);

        gradientBox(g, colorL, colorD, getWidth() * 7 / 8, getHeight() / 2, 2, 7 * fontMenu.getHeight() / 2 + 1, 0);

        // The left marker is 6 rows tall. As yL counts down from 14 to 0, its top moves from (H -
        // 12 - 7*fh)/2, six pixels above the top edge, to (H - 12 + 7*fh)/2, six pixels above the
        // bottom edge.
        gradientBox(g, colorL1, colorL, getWidth() / 8, (getHeight() - 12 + (7 - yL) * fontMenu.getHeight()) / 2, 2, 6, 0);
        // The right marker moves the opposite way: yL = 14 puts it at the bottom edge (H + 7*fh)/2
        // and yL = 0 puts it at the top edge.
        gradientBox(g, colorL1, colorL, getWidth() * 7 / 8, (getHeight() + (yL - 7) * fontMenu.getHeight()) / 2, 2, 6, 0);
        // Re-selecting the array on each frame keeps the labels in step with midlet.langId even if
        // another screen changed it.
        if (midlet.langId == 0) {
            menu = menuEnglish;
        } else {
            menu = menuViet;
        }
        g.setFont(fontTextMenu);
        // The background is drawn after the frame, so it covers any frame pixels it overlaps, and
        // before the text rows.
        g.drawImage(im_BackGround, getWidth() / 2 - im_BackGround.getWidth() / 2, getHeight() / 2 - im_BackGround.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        // Eight rows are always drawn starting at minMenu, 16 pixels apart from y - 6, whatever
        // the menu length.
        for (int i = minMenu; i < minMenu + 8; i++) {
            if (curMenu == i) {
                g.setColor(0xff, 0, 0);
            } else {
                g.setColor(255, 255, 255);
            }            
            // The sound label is refreshed once per paint, at the first visible row, so it also
            // follows a language change.
            if (i == minMenu) {
                // This writes into menuEnglish or menuViet itself, since menu only references one
                // of those arrays.
                if (midlet.itemSound == 1) {
                    if (midlet.langId == 0) {
                        menu[7] = "Sound On";
                    } else {
                        menu[7] = "Bật âm thanh";
                    }
                } else {
                    if (midlet.langId == 0) {
                        menu[7] = "Sound Off";
                    } else {
                        menu[7] = "Tắt âm thanh";
                    }
                }
            }
            // Value 10 is passed to Designer for the selected row and 1 for the rest.
            if (curMenu == i) {
                color = 10;
            } else {
                color = 1;
            }
            // wrap around to the start of the menu past its last entry
            int j = i;
            // Example with 12 entries and minMenu = 7: i runs 7 to 14, and i = 12, 13 and 14 draw
            // entries 0, 1 and 2.
            if (j >= menu.length) {
                j = i - menu.length;
            }
            // text and color are instance fields reused as scratch for every row; the byte array
            // is sized to the label's character count, handed to Designer.toBytesIndex with the
            // label, then drawn centred on W/2.
            text = new byte[menu[j].length()];
            Designer.toBytesIndex(menu[j], text);            
            Designer.drawCenterString(g, text, 0,  menu[j].length(), (byte) 0, color, getWidth() / 2, y-6 + (i - minMenu) * 16);
            
        }
    }
    private int color;
    private byte[] text;
    /**
     * Draws max lines, where max is height if orientation equals the current VERTICAL and width
     * otherwise. Line i gets weight prop = max*(max-1-i)/(max-1): max at i = 0 (pure color1) and 0
     * on the last line (pure color2). For max = 6 the weights are 6, 4, 3, 2, 1, 0.
     */
    public static void gradientBox(Graphics g, int color1, int color2, int left, int top, int width, int height, int orientation) {
        int max = orientation == VERTICAL ? height : width;
        for (int i = 0; i < max; i++) {
            int color = midColor(color1, color2, max * (max - 1 - i) / (max - 1), max);
            g.setColor(color);
            if (orientation == VERTICAL) {
                g.drawLine(left, top + i, left + width - 1, top + i);
            } else {
                g.drawLine(left + i, top, left + i, top + height - 1);
            }
        }
    }

    /**
     * Mixes each 8-bit channel as (c1*prop + c2*(max - prop))/max with integer division and drops
     * the alpha byte. Red 0xFF0000 mixed with white at prop 2 of 4 gives red 255 and green and
     * blue 510/4 = 127, so 0xFF7F7F.
     */
    static int midColor(int color1, int color2, int prop, int max) {
        int red = (((color1 >> 16 & 0xff) * prop + (color2 >> 16 & 0xff) * (max - prop)) / max);
        int green = (((color1 >> 8 & 0xff) * prop + (color2 >> 8 & 0xff) * (max - prop)) / max);
        int blue = (((color1 >> 0 & 0xff) * prop + (color2 >> 0 & 0xff) * (max - prop)) / max);
        int color = (red << 16) | (green << 8) | blue;
        return color;
    }

    /**
     * Packs four 8-bit components into one ARGB int, so inputs above 255 spill into the
     * neighbouring component. drawMenu passes alpha 0, which midColor ignores anyway.
     */
    private int makeColorAsInt(final int alpha, final int red, final int green, final int blue) {
        final int res = (alpha << 24) | (red << 16) | (green << 8) | blue;
        return res;
    }

    /**
     * KeyCodeAdapter turns the device key code into the numbers matched here. Unmatched values do
     * nothing and request no repaint, and 223 and 224 only repaint.
     */
    protected void keyPressed(int keyCode) {
        int gameAction = KeyCodeAdapter.getInstance().adaptKeyCode(keyCode);
        switch (gameAction) {
            case 221:
                upKey();
                repaint();
                break;
            case 222:
                downKey();
                repaint();
                break;
            case 223:
                repaint();
                break;
            case 224:
                repaint();
                break;
            case -201:
                menuLeftKey();
                repaint();
                break;
            case -202:
                menuRightKey();
                repaint();
                break;
            case -203:
            case 225:
                // Exceptions from the chosen action are printed and swallowed, so repaint still
                // runs and the menu stays usable.
                try {
                    fireKey();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                repaint();
                break;
        }

    }

    /**
     * Moves the cursor up, pulling the window up when the cursor is on its top row. From entry 0
     * it wraps to the last entry with the window starting four entries above it; with 12 entries,
     * curMenu becomes 11 and minMenu 7.
     */
    public void upKey() {
        if (curMenu > 0) {
            if (minMenu == curMenu) {
                minMenu--;
            }
            curMenu--;
        } else {
            this.curMenu = menu.length - 1;
            this.minMenu = (menu.length - 1) - 4;
        }
    }

    /**
     * The window scrolls once the cursor sits on the seventh visible row: curMenu 6 with minMenu 0
     * becomes curMenu 7 with minMenu 1. From the last entry it returns to entry 0 with the window
     * at the top.
     */
    public void downKey() {
        if (curMenu < menu.length - 1) {
            if (curMenu == minMenu + 6) {
                minMenu++;
            }
            curMenu++;
        } else {
            this.curMenu = 0;
            this.minMenu = 0;
        }
    }

    /**
     * Puts paint back into menu mode, which entry 0 of fireKey turns off.
     */
    public void menuLeftKey() {
        isMenu = true;

    }

    public void menuRightKey() {
    }

    /**
     * Acts only in menu mode and dispatches on curMenu, so each case number is tied to a position
     * in the menu arrays.
     */
    public void fireKey() throws IOException, Exception {
        if (isMenu) {
            switch (curMenu) {
                // Always builds a fresh GameCanvas, unlike case 1, which reuses an existing one;
                // typeScreen is set before start() is called.
                case 0:
                    isMenu = false;
                    if (midlet.gameCanvas != null) {
                        midlet.gameCanvas = null;
                    }
                    midlet.gameCanvas = new GameCanvas(midlet);
                    midlet.gameCanvas.typeScreen = -2;
                    midlet.gameCanvas.start();
                    midlet.display.setCurrent(midlet.gameCanvas);
                    break;
                // Reuses the midlet's GameCanvas when one exists, setting typeScreen 2 and calling
                // SetSound before start. A newly created one is started without either step.
                case 1:
                    if (midlet.gameCanvas == null) {
                        midlet.gameCanvas = new GameCanvas(midlet);
                    } else {
                        midlet.gameCanvas.typeScreen = 2;
                        midlet.gameCanvas.SetSound();
                    }
                    midlet.gameCanvas.start();
                    midlet.display.setCurrent(midlet.gameCanvas);
                    break;
                case 2:
                    // Cases 2 to 5 each open an OtherGame screen with a Vietnamese label list and
                    // its matching English list, passing this canvas and the midlet.
                    Display.getDisplay(midlet).setCurrent(new OtherGame("JAHBT", "6711", listGameViet, listGameEnglish, this, midlet));
                    break;
                case 3:
                    Display.getDisplay(midlet).setCurrent(new OtherGame("THHBT", "6711", listThemeViet, listThemeEnglish, this, midlet));
                    break;
                case 4:
                    Display.getDisplay(midlet).setCurrent(new OtherGame("HTHBT", "6711", listRingViet, listRingEnglish, this, midlet));
                    break;
                case 5:
                    Display.getDisplay(midlet).setCurrent(new OtherGame("HTHHBT", "6711", listWallViet, listWallEnglish, this, midlet));
                    break;
                case 6:
                    // Issues a platform request for a web page and then exits the midlet.
                    midlet.platformRequest("http://games.example");
                    midlet.exitMidlet();
                    break;
                case 7:
                    // 1 - itemSound flips the value between 0 and 1 when it holds one of those.
                    // The label is updated at once, and drawMenu also rewrites it on each frame.
                    midlet.itemSound = 1 - midlet.itemSound;
                    if (midlet.itemSound == 1) {
                            if (midlet.langId == 0) {
                                menu[7] = "Sound On";
                            } else {
                                menu[7] = "Bật âm thanh";
                            }
                    } else {
                        if (midlet.langId == 0) {
                            menu[7] = "Sound Off";
                        } else {
                            menu[7] = "Tắt âm thanh";
                        }
                    }                    
                    break;
                case 8:
                    // Toggles langId between 0 (English) and 1 (Vietnamese); any value other than
                    // 1 switches to 1.
                    if (midlet.langId == 1) {
                        midlet.langId = 0;
                        menu = menuEnglish;                        
                    } else {
                        midlet.langId = 1;
                        menu = menuViet;
                    }                    
                    break;
                case 9:
                        // The help and high-score screens are each created once on the midlet and
                        // reused on later selections.
                        if (midlet.help == null)
                        midlet.help = new HelpVN(midlet);
                    midlet.display.setCurrent(midlet.help);
                    break;
                case 10:
                    if (midlet.highScore == null) {
                        midlet.highScore = new Highscore(midlet);
                    }
                    midlet.display.setCurrent(midlet.highScore);
                    break;
                case 11:                    
                    midlet.exitMidlet();
                    break;


            }
        }
    }

    /**
     * Runs on the Timer thread, not the UI thread, and writes xL and yL of the enclosing canvas,
     * which drawMenu reads during paint.
     */
    private class MyTimerTask extends TimerTask {

        private SunnetCanvas cv;

        public MyTimerTask(SunnetCanvas cv) {
            this.cv = cv;
        }

        public void run() {                        
            // xL cycles 0 to 8 in nine steps and yL counts 14 down to 0 in fifteen steps. At 100
            // ms per run, the two highlight animations repeat every 0.9 s and 1.5 s.
            if (xL == 8) {
                xL = 0;
            } else {
                xL++;
            }
            if (yL == 0) {
                yL = 14;
            } else {
                yL--;
            }
            cv.repaint();
        }
    }
}
