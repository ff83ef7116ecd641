/*
 * Pairs an item sprite with its kind number and a free flag that starts false.
 */
import javax.microedition.lcdui.game.Sprite;

public class GameItem {

    public Sprite sprite;
    public boolean free;
    public int type = 0;//item
   
    public GameItem(Sprite sprite, int type) {
        this.sprite = sprite;
        this.type = type;
        this.free = false;
    }
}
