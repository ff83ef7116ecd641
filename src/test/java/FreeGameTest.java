import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class FreeGameTest {

    @Test
    public void freeGameAsksTheHostForTheWebPageThenExits() throws Exception {
        Phone.start();
        PrintStream out = System.out;
        ByteArrayOutputStream host = new ByteArrayOutputStream();
        System.setOut(new PrintStream(host, true));
        try {
            Phone.choose(6);
            Phone.waitUntil(() -> !(MIDletBridge.getCurrentMIDlet() instanceof SkyWar), 5000);
        } finally {
            System.setOut(out);
        }
        assertTrue(host.toString().contains("http://games.example"));
    }
}
