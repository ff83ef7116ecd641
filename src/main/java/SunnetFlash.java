/*
 * Paints a black screen with the title in a large bold font. Two seconds after construction, a
 * Timer thread calls the midlet's sunnetMenu to move on.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Splash screen the MIDlet starts on; after two seconds it hands over to the main menu.
 */
public class SunnetFlash extends Canvas {

    private SkyWar midlet;
    private Timer timer = new Timer();

    public SunnetFlash(SkyWar midlet) {
        super();
        setFullScreenMode(true);
        this.midlet = midlet;
        // Runs once, on the Timer's own thread rather than the display thread. Any exception from
        // sunnetMenu is printed, and the splash stays on screen.
        timer.schedule(new TimerTask() {

            public void run() {
                try {
                    SunnetFlash.this.midlet.sunnetMenu();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, 2000);
    }

    protected void paint(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(255, 255, 255);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
        // Baseline at half height with horizontal centring puts the text just above the middle of
        // the screen.
        g.drawString("SkyWar", getWidth() / 2, getHeight() / 2, Graphics.BASELINE | Graphics.HCENTER);
    }
}
