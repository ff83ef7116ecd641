/*
 * Full-screen help canvas with two pages chosen by typeScreen. Page 0 lists the control keys. Page
 * 1 draws two frames of a small sprite sheet next to what each item does. Key codes are mapped
 * through KeyCodeAdapter. The right soft key goes from page 0 to page 1, and from page 1 it hands
 * control to the midlet's menu. The left soft key goes from page 1 back to page 0. The sprite is
 * built in the constructor because paintItem reads the field directly.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.MediaException;

public class HelpVN extends Canvas {

    private SkyWar midlet;
    private int typeScreen = 0;
    private Sprite item[] = new Sprite[3];
    /**
     * Two-frame sequence, so setFrame can pick frame 0 or frame 1 of the sheet.
     */
    public int[] BulletItemsseq001 = {0, 1};
    private Image mondo1 = null;
    private Sprite BulletItems = null;
     private Font font = Font.getFont(Font.FACE_SYSTEM,
            Font.STYLE_PLAIN,
           Font.SIZE_SMALL);

    public HelpVN(SkyWar midlet) throws Exception {
        super();
        this.setFullScreenMode(true);
        // Builds the item sprite before any paint; an image that fails to load makes the
        // constructor throw.
        getBulletItems();
        this.midlet = midlet;
    }

    /**
     * Loads the sheet on first use and returns the cached image afterwards.
     */
    public Image getMondo1() throws IOException {
        if (mondo1 == null) {
            mondo1 = Image.createImage("/pic skyforce/mondo1.png");
        }
        return mondo1;
    }

    public Sprite getBulletItems() throws IOException {
        if (BulletItems == null) {
            // Cuts the image into frames 15 pixels wide and 7 pixels tall.
            BulletItems = new Sprite(getMondo1(), 15, 7);
            BulletItems.setFrameSequence(BulletItemsseq001);
        }
        return BulletItems;
    }

    protected void keyPressed(int keyCode) {
        // Requests garbage collection on every key press before handling the key.
        Runtime.getRuntime().gc();
        int gameAction = KeyCodeAdapter.getInstance().adaptKeyCode(keyCode);
        switch (gameAction) {
            case -202: // right soft key: "Next" / "Exit"
                if (typeScreen == 1) {
                    try {
                        midlet.sunnetMenu();
                    } catch (MediaException ex) {
                        ex.printStackTrace();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    typeScreen = 1;
                    repaint();
                }
                break;
            case -201: // left soft key: "Back"
                // Back works only on the second page; on the first page this key is ignored.
                if (typeScreen == 1) {
                    typeScreen = 0;
                    repaint();
                }
                break;
        }
    }

    protected void paint(Graphics g) {
        g.setFont(font);
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        switch (typeScreen) {
            case 0:
                paintButton(g);
                break;
            case 1:
                paintItem(g);
                break;
        }
    }

    private void paintButton(Graphics g) {
        int y = 0;
        String str = "UP,DOWN,LEFT,RIGHT";
        // The description column starts at the key string's character count times the font size
        // constant; with 18 characters and SIZE_SMALL being 8, that is x = 144.
        int deltaX = str.length() * font.getSize();
        g.setColor(0, 255, 0);
        g.drawString("UP,DOWN,LEFT,RIGHT", 0, y, Graphics.TOP | Graphics.LEFT);
        g.drawString("control the player", deltaX, y, Graphics.TOP | Graphics.LEFT);
        // Rows are spaced a quarter of the screen height apart, giving four rows of keys.
        y += getHeight() / 4;
        g.drawString("2,8,4,6", 0, y, Graphics.TOP | Graphics.LEFT);
        g.drawString("control the player", deltaX, y, Graphics.TOP | Graphics.LEFT);
        y += getHeight() / 4;
        g.drawString("Enter,5", 0, y, Graphics.TOP | Graphics.LEFT);
        g.drawString("Shoot/No Shoot", deltaX, y, Graphics.TOP | Graphics.LEFT);
        y += getHeight() / 4;
        g.drawString("1", 0, y, Graphics.TOP | Graphics.LEFT);
        g.drawString("Special Weapon", deltaX, y, Graphics.TOP | Graphics.LEFT);
        g.drawString("Next", getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
    }

    private void paintItem(Graphics g) {
        int y = 0;
        g.setColor(0, 255, 0);
        // Frame 0 and frame 1 of the sheet each get a row, with the text starting at mid-screen.
        BulletItems.setFrame(0);
        BulletItems.setPosition(0, y);
        BulletItems.paint(g);
        g.drawString("Increase Damage", getWidth() / 2, y, Graphics.TOP | Graphics.LEFT);
        y += getHeight() / 4;
        BulletItems.setFrame(1);
        BulletItems.setPosition(0, y);
        BulletItems.paint(g);
        g.drawString("Double Shoot", getWidth() / 2, y, Graphics.TOP | Graphics.LEFT);
        g.drawString("Back", 0, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
        g.drawString("Exit", getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
    }
}
