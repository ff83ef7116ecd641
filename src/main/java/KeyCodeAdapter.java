/**
 * Maps the device's key codes to the codes the screens switch on: 221-225 for up, down, left,
 * right and fire, -201/-202 for the left and right soft keys, 200 + n for digit n. Other codes
 * pass through unmapped.
 */
public class KeyCodeAdapter {

    private static KeyCodeAdapter instance = null;

    /**
     * Created on first use, then the one instance for all callers.
     */
    public static KeyCodeAdapter getInstance() {
        if (instance == null) {
            instance = new KeyCodeAdapter();
        }
        return instance;
    }

    public int adaptKeyCode(int keyCode) {
        // -1 to -7 are also the codes Phone presses in the tests.
        switch (keyCode) {
            case -1: // up
                return 221;
            case -2: // down
                return 222;
            case -3: // left
                return 223;
            case -4: // right
                return 224;
            case -5: // select
                return 225;
            case -6: // left soft key
                return -201;
            case -7: // right soft key
                return -202;
        }
        // Digits arrive as character codes: '7' is 55 and is returned as 207.
        if (keyCode >= '0' && keyCode <= '9') {
            return 200 + keyCode - '0';
        }
        return keyCode;
    }
}
