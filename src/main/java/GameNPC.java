/*
 * Holds an NPC's main sprite, a second sprite and a kind number, all set by the constructor.
 */
import javax.microedition.lcdui.game.Sprite;

class GameNPC {

    public Sprite mainSprite;
    public Sprite subSprite;
    public int type = 0;
   
    public GameNPC(Sprite mainSprite, Sprite subSprite, int type) {
        this.mainSprite = mainSprite;
        this.subSprite = subSprite;
        this.type = type;
    }
}
