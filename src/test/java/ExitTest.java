import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Exit from the main list ends the MIDlet; what it stored stays. The phone names no locale. */
public class ExitTest {

    @Test
    public void exitEndsMidlet() {
        System.clearProperty("microedition.locale");
        Emulator.start();
        Emulator.addEntry("last", "words");
        Emulator.press("Exit");
        assertNull(TextPadRus.getInstance());
        assertEquals("words", Emulator.readText("last"));
    }
}
