/*
 * Choosing main-menu row 11 must end the game, checked as SkyWar no longer being the current
 * MIDlet within five seconds.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitEndsTheMidlet() throws Exception {
        Phone.start();
        Phone.choose(11);
        Phone.waitUntil(() -> !(MIDletBridge.getCurrentMIDlet() instanceof SkyWar), 5000);
    }
}
