import javax.microedition.lcdui.Graphics;

/**
 * Menu text kept as indexes into a table of the characters the menus use, drawn with the system
 * font (there is no bitmap-font art).
 */
public class Designer {

    /**
     * 70 characters, so every index fits in a byte. A character absent from the table is stored as
     * -1, and drawing that byte makes charAt throw.
     */
    private static final String CHARS = " ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
            + "áâíôĐưạảẫậắếểễệớụ";

    /**
     * text must hold at least str.length() bytes; bytes past that are left as they were.
     */
    public static void toBytesIndex(String str, byte[] text) {
        for (int i = 0; i < str.length(); i++) {
            text[i] = (byte) CHARS.indexOf(str.charAt(i));
        }
    }

    /**
     * Colour 10 is the selected row (red), any other is white.
     */
    public static void drawCenterString(Graphics g, byte[] text, int offset, int length, byte font,
            int color, int x, int y) {
        StringBuffer str = new StringBuffer(length);
        for (int i = offset; i < offset + length; i++) {
            str.append(CHARS.charAt(text[i]));
        }
        if (color == 10) {
            g.setColor(255, 0, 0);
        } else {
            g.setColor(255, 255, 255);
        }
        g.drawString(str.toString(), x, y, Graphics.TOP | Graphics.HCENTER);
    }
}
