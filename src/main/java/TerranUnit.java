/*
 * Holds a Sprite together with an int frame counter that starts at zero.
 */
import javax.microedition.lcdui.game.Sprite;

class TerranUnit {
    Sprite sprite;    
    int frame = 0;
    public TerranUnit(Sprite sprite) {        
        this.sprite = sprite;
        frame = 0;
    }

}
