/*
 * Choosing menu row 6 must leave SkyWar and make the emulator host print the expected web address,
 * which the test reads by capturing standard output.
 */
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
        // Autoflush makes each println reach the buffer at once, so the polling check can see it.
        System.setOut(new PrintStream(host, true));
        try {
            Phone.choose(6);
            // the host logs the URL from a thread of its own
            Phone.waitUntil(() -> !(MIDletBridge.getCurrentMIDlet() instanceof SkyWar)
                    && host.toString().contains("http://games.example"), 5000);
        } finally {
            // Restored in finally, so a timeout does not leave later tests writing into the
            // buffer.
            System.setOut(out);
        }
    }
}
