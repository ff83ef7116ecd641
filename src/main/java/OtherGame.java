/*
 * Menu canvas that lists other games, showing five entries at a time with a moving window. A timer
 * repaints it every 100 ms. drawMenu picks the English or Vietnamese list from the midlet's
 * langId, and the up and down keys move the selection in that list. The fire key sends an SMS made
 * of shortCode and the selected entry's English name to shortNumber. Either soft key cancels the
 * timer and shows sunnetCanvas again. gradientBox and midColor are static helpers that fill a
 * rectangle with a two-colour gradient one line at a time.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class OtherGame extends Canvas {

    private Timer timer;
    private TimerTask timerTask;
    public boolean isMenu = true;
    /**
     * curMenu is the selected index and minMenu the first visible one; navigation keeps minMenu <=
     * curMenu <= minMenu + 4.
     */
    int curMenu = 0;
    int langId = 1;
    int minMenu = 0;
    int xL = 0;
    int yL = 0;
    public String[] menu;
    public String[] menuViet;
    public String[] menuEnglish;
    Font fontMenu = Font.getFont(Font.FACE_SYSTEM,
            Font.STYLE_BOLD,
            Font.SIZE_MEDIUM);
    Font fontTextMenu = Font.getFont(Font.FACE_SYSTEM,
            Font.STYLE_BOLD,
            Font.SIZE_SMALL);
    String shortCode;
    String shortNumber;
    SunnetCanvas sunnetCanvas;
    SkyWar midlet;

    public OtherGame(String shortCode, String shortNumber, String[] menuViet, String[] menuEnglish,
            SunnetCanvas sunnetCanvas, SkyWar midlet) {
        super();
        this.shortCode = shortCode;
        this.shortNumber = shortNumber;
        this.menuViet = menuViet;
        this.menuEnglish = menuEnglish;
        this.sunnetCanvas = sunnetCanvas;
        this.midlet = midlet;
        this.setFullScreenMode(true);
        timer = new Timer();
        timerTask = new TimerTask() {

            public void run() {
                repaint();
            }
        };
        timer.schedule(timerTask, 0, 100);
    }

    protected void paint(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        if (isMenu) {
            // Centres five rows vertically; for example, a 320-pixel screen with 20-pixel rows
            // gives top = (320 - 100) / 2 = 110.
            drawMenu(g, getWidth() / 2, (getHeight() - fontMenu.getHeight() * 5) / 2);
        } else {
            g.setColor(255, 255, 255);
            g.drawString("Game here", this.getWidth() / 29, this.getHeight() / 2, 0);
        }
    }
    // default gradient orientation
    public static int VERTICAL = 1;
    public static int HORIZONTAL = 0;

    /**
     * menu is assigned here, so the key handlers work on whichever list the last paint chose.
     */
    public void drawMenu(Graphics g, int left, int top) {
        if (midlet.langId == 0) {
            menu = menuEnglish;
        } else {
            menu = menuViet;
        }
        g.setFont(fontTextMenu);
        // Always draws five rows from minMenu, so each list must hold at least five entries.
        for (int i = minMenu; i < minMenu + 5; i++) {
            if (curMenu == i) {
                g.setColor(255, 0, 0);
            } else {
                g.setColor(255, 255, 255);
            }
            // Each row is centred on left using the small font's width and spaced by the medium
            // font's height times 57/56; for a height of 20, that is 1140 / 56 = 20 pixels.
            g.drawString(menu[i], left - fontTextMenu.stringWidth(menu[i]) / 2, top + (i - minMenu)
                    * (fontMenu.getHeight() * 57 / 56), 0);
        }

    }

    public static void gradientBox(Graphics g, int color1, int color2, int left, int top, int width, int height,
            int orientation) {
        // max is the number of lines drawn, taken along the gradient's direction.
        int max = (orientation == VERTICAL) ? height : width;
        for (int pos = 0; pos < max; ++pos) {
            int color = midColor(color1, color2, max * (max - 1 - pos) / (max - 1), max);
            g.setColor(color);
            if (orientation == VERTICAL) {
                g.drawLine(left, top + pos, left + width - 1, top + pos);
            } else {
                g.drawLine(left + pos, top, left + pos, top + height - 1);
            }
        }
    }

    // used by gradientBox
    static int midColor(int color1, int color2, int prop, int max) {
        int red = (((color1 >> 16) & 0xFF) * prop
                + ((color2 >> 16) & 0xFF) * (max - prop)) / max;
        int green = (((color1 >> 8) & 0xFF) * prop
                + ((color2 >> 8) & 0xFF) * (max - prop)) / max;
        int blue = (((color1 >> 0) & 0xFF) * prop
                + ((color2 >> 0) & 0xFF) * (max - prop)) / max;
        int color = (red << 16) | (green << 8) | blue;
        return color;
    }

    /**
     * Packs four channels into 0xAARRGGBB; values above 255 would spill into the neighbouring
     * channel.
     */
    private int makeColorAsInt(int alpha, int r, int g, int b) {
        return alpha << 24 | r << 16 | g << 8 | b << 0;
    }

    protected void keyPressed(int keyCode) {
        // Several mapped codes lead to the same action, e.g. 202 and 221 both move up.
        int gameAction = KeyCodeAdapter.getInstance().adaptKeyCode(keyCode);
        switch (gameAction) {
            case -203:
                fireKey();
                break;
            case -202:
                menuRightKey();
                break;
            case -201:
                menuLeftKey();
                break;
            case 202:
                upKey();
                break;
            case 205:
                fireKey();
                break;
            case 208:
                downKey();
                break;
            case 221:
                upKey();
                break;
            case 222:
                downKey();
                break;
            case 225:
                fireKey();
                break;
        }
    }

    /**
     * At the first entry, up wraps to the last entry and shows the last five; for example, with 8
     * entries curMenu becomes 7 and minMenu 3. Otherwise the window scrolls up only when the
     * selection is at its top row.
     */
    public void upKey() {
        if (curMenu > 0)
        {
            if (minMenu == curMenu) {
                minMenu--;
            }
            curMenu--;
        } else {
            curMenu = menu.length - 1;
            minMenu = menu.length - 5;
        }
    }

    /**
     * Down scrolls the window when the selection is on its fifth row, and from the last entry
     * wraps back to the top.
     */
    public void downKey() {
        if (curMenu < menu.length - 1) {
            if (curMenu == minMenu + 4) {
                minMenu++;
            }
            curMenu++;
        } else {
            curMenu = 0;
            minMenu = 0;
        }
    }

    public void fireKey() {
        if (isMenu) {
            // The message always uses the English name, whatever language is shown on screen.
            sendSMS(shortNumber, shortCode + " " + menuEnglish[curMenu]);
        }
    }

    /**
     * Both soft keys lead to the same back action.
     */
    public void menuLeftKey() {
        backKey();
    }

    public void menuRightKey() {
        backKey();
    }

    /**
     * Stops the repaint timer before handing the display back to the main menu.
     */
    public void backKey() {
        timer.cancel();
        Display.getDisplay(midlet).setCurrent(sunnetCanvas);
    }
    public void sendSMS(String shortNumber, String fullText) {
        // a sender of its own for each order, so a second press cannot change the first message
        new SendMessage().sendSms(shortNumber, fullText);
    }
}
