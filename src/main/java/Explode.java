/*
 * Holds an explosion's sprite and kind, with a frame counter and an object kind that start at
 * zero.
 */
import javax.microedition.lcdui.game.Sprite;

class Explode {

    public Sprite sprite;
    public int type = 0;
    public int frameTime = 0;
    public int typeObject = 0;
   
    public Explode(Sprite sprite, int type) {
        this.sprite = sprite;
        this.type = type;
    }
}
