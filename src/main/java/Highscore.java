/*
 * Full-screen canvas showing up to five saved scores for one of three difficulties. A timer
 * repaints it every 100 ms. Each paint flips a blink flag, draws the three difficulty labels with
 * the selected one blinking, and reads records 1 to 5 from the midlet's store for that difficulty.
 * Mapped keys 223 and 224 step the difficulty with wraparound. The left soft key stops the timer,
 * drops the midlet's reference to this screen and returns to the menu. The difficulty starts from
 * the current game canvas's playerType when one exists.
 */
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.MediaException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class Highscore extends Canvas {

    private String score;
    public SkyWar midlet;
    private int blink = 0;
    private int difficulty = 0;
    /**
     * The timer keeps repainting until cancelled, which happens only on the back key.
     */
    private final Timer timer;
    private final TimerTask timerTask;

    public Highscore(SkyWar midlet) {
        super();
        this.setFullScreenMode(true);
        this.midlet = midlet;
        score = "0";
        if (score == null) {
            score = "0";
        }
        if (midlet.gameCanvas != null) {
            // Opens on the difficulty of the game canvas when one exists, otherwise on 0.
            difficulty = midlet.gameCanvas.playerType;
        }
        timer = new Timer();
        timerTask = new TimerTask() {

            public void run() {
                repaint();
            }
        };
        // First repaint immediately, then every 100 ms; that period is also the blink rate.
        timer.schedule(timerTask, 0, 100);
    }

    protected void paint(Graphics g) {
        int y = 0;
        g.setColor(0x00000000);
        g.fillRect(0, 0, getWidth(), getHeight());

        g.setColor(0x00ffffff);
        g.setColor(255, 255, 255);
        g.setFont(Font.getFont(Font.FACE_SYSTEM,
                Font.STYLE_PLAIN,
                Font.SIZE_SMALL));
        g.setFont(Font.getFont(Font.FACE_SYSTEM,
                Font.STYLE_PLAIN,
                Font.SIZE_LARGE));
        // langId 0 selects English text; any other value selects Vietnamese.
        if (midlet.langId == 0) {
            g.drawString("HIGH SCORE", getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);
        } else {
            g.drawString("ĐIỂM CAO", getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);
        }
        // The screen is split into sevenths: title, difficulty row and five score rows.
        y += getHeight() / 7;

        // toggled on every repaint so the selected difficulty blinks
        blink = 1 - blink;
        g.setColor(255, 0, 0);
        // An unselected label is drawn on every paint; the selected one only when blink is 1. For
        // example, with difficulty 1, Easy and Hard always show and Medium shows on every other
        // paint.
        if (blink == 1 && difficulty == 0 || difficulty != 0) {
            g.drawString("Easy", 0, y, Graphics.TOP | Graphics.LEFT);
        }
        if (blink == 1 && difficulty == 1 || difficulty != 1) {
            g.drawString("Medium", getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);
        }
        if (blink == 1 && difficulty == 2 || difficulty != 2) {
            g.drawString("Hard", getWidth(), y, Graphics.TOP | Graphics.RIGHT);
        }
        g.setColor(255, 255, 255);
        y += getHeight() / 7;
        for (int i = 1; i <= 5; i++) {
            try {
                // Records 1 to 5 are read on every paint. The first null, or a store that is not
                // open, ends the list.
                score = midlet.rc[difficulty].getRead(i);
            } catch (RecordStoreNotOpenException ex) {
                ex.printStackTrace();
                score = null;
            }
            if (score == null) {
                break;
            }
            g.setColor(0xff0000);

            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString(i + ". ", 10, y, Graphics.TOP | Graphics.LEFT);	                            // toa do dua tren goc tren ben trai

            // Finds the last space in the record; each record is expected to hold one. Text before
            // it is drawn as the name, text after it as the score, so "AB 1200" gives "AB" and
            // "1200".
            int k = -1;
            for (int j = 0; j <= score.length() - 1; j++) {
                if (score.charAt(j) == ' ') {
                    k = j;
                }
            }
            g.drawString(score.substring(0, k) + " ", 30, y, Graphics.TOP | Graphics.LEFT);

            g.setColor(0x00ffff00);
            // The score is right-aligned 10 pixels from the right edge, opposite the left-aligned
            // name.
            g.drawString(score.substring(k + 1, score.length()),
                    getWidth() - 10, y, Graphics.TOP | Graphics.RIGHT);
            y += getHeight() / 7;
        }
        g.setColor(0x00ffffff);

        
        if (midlet.langId==0)
            g.drawString("Back", 10, getHeight() - 5, Graphics.LEFT | Graphics.BOTTOM);
        else 
            g.drawString("Quay lại", 10, getHeight() - 5, Graphics.LEFT | Graphics.BOTTOM);
        Runtime.getRuntime().gc();
    }

    protected void keyPressed(int keyCode) {
        Runtime.getRuntime().gc();
        int gameAction = KeyCodeAdapter.getInstance().adaptKeyCode(keyCode);
        switch (gameAction) {
            case -201: // left soft key: "Back"
                // Stopping the timer first means no further repaints run after this screen is
                // left.
                timer.cancel();
                midlet.highScore = null;
                try {
                    midlet.sunnetMenu();
                } catch (MediaException ex) {
                    ex.printStackTrace();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                break;
            case 223:
                // Steps down and wraps from 0 to 2; the new difficulty shows on the next timer
                // repaint.
                difficulty--;
                if (difficulty < 0) {
                    difficulty = 2;
                }
                break;
            case 224:
                // Steps up and wraps from 2 to 0.
                difficulty++;
                if (difficulty > 2) {
                    difficulty = 0;
                }
                break;
        }
    }
}
