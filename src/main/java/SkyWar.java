/*
 * Runs the game as an MIDP MIDlet and moves between its screens. The constructor opens the three
 * score stores, startApp shows the SunnetFlash splash, and sunnetMenu replaces the menu with a
 * fresh SunnetCanvas. After a game, saveScore takes the score from gameCanvas and asks for a name.
 * commandAction then writes "name score" into the store chosen by playerType and shows the
 * Highscore screen.
 */
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.MediaException;
import javax.microedition.midlet.MIDlet;

public class SkyWar extends MIDlet implements CommandListener
 {
    public Display display;
    public GameCanvas gameCanvas = null;
    public SunnetCanvas sunnetCanvas;
    public static SunnetFlash sunnetFlash;
    public int langId = 1; //0 is english, 1 is vietnamese
    public HelpVN help = null;
    public Highscore  highScore = null;
    public Recorded[] rc;

    private Form ssForm;
    private Command submit;
    private TextField textfield;
    private String yourname;
    private int score;
    private int scoreTable;

    public int itemSound = 0; //0-play sound,1-mute
    public SkyWar(){
        display = Display.getDisplay(this);
        // Slot i opens store type i, so rc[0], rc[1] and rc[2] hold the Easy, Medium and Hard
        // tables, and scoreTable indexes them the same way.
        rc = new Recorded[3];
        for (int i = 0; i < rc.length; i++) {
            rc[i] = new Recorded(i);
        }
    }
    public void startApp() {
        sunnetFlash = new SunnetFlash(this);
        display.setCurrent(sunnetFlash);
    }
    public void pauseApp() {
        // Drops the screen references so the gc call that follows can reclaim them; startApp
        // builds a new splash when the MIDlet resumes.
        if(gameCanvas != null) {
            gameCanvas = null;
        }
        if (sunnetCanvas != null) {
            sunnetCanvas = null;
        }
        if (sunnetFlash != null) {
            sunnetFlash = null;
        }
        Runtime.getRuntime().gc();
    }
    public void destroyApp(boolean unconditional) {
    }
    public void exitMidlet() {
        // notifyDestroyed tells the application manager that the MIDlet has ended; destroyApp has
        // an empty body, so nothing is closed first.
        destroyApp(true);
        notifyDestroyed();
    }
    public void sunnetMenu() throws MediaException, IOException {
        if (sunnetCanvas != null) sunnetCanvas = null;
        sunnetCanvas = new SunnetCanvas(this);
        display.setCurrent(sunnetCanvas);
    }
    public void saveScore(){
        // The game canvas is released before the name form is shown, so the score and its table
        // are kept first.
        score = gameCanvas.totalScore;
        scoreTable = gameCanvas.playerType;
        gameCanvas = null;
        if (langId == 0)
            ssForm = new Form("Save Score");
        else ssForm = new Form("Lưu Điểm");
        if (langId == 0) {
            submit = new Command("Submit", Command.BACK, 0);
            textfield = new TextField("Your Name:", "", 30, TextField.ANY);
        }
        else
        {
            submit = new Command("Ghi lại", Command.BACK, 0);
            textfield = new TextField("Tên", "", 30, TextField.ANY);
        }
        ssForm.append(textfield);
        ssForm.addCommand(submit);
        ssForm.setCommandListener(this);
        display.setCurrent(ssForm);
    }
    public void commandAction(Command c, Displayable d) {
        // Only submit is handled: it writes "name score" of at most 30 characters of name, then
        // shows the table.
        if (c == submit) {
            yourname = textfield.getString();
            try {
                // write reads the score after the last space, so a name with spaces still parses;
                // for example "Le An" and 120 become "Le An 120". A scoreTable outside 0..2 throws
                // here, the error is only printed, and the table is still shown.
                rc[scoreTable].write(yourname + " " + score);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Highscore();
        }
    }
    public void Highscore() {
        // Created when none is kept; Back from the table drops it.
        if(highScore==null) this.highScore=new Highscore(this);
        Display.getDisplay(this).setCurrent(highScore);
    }
}
