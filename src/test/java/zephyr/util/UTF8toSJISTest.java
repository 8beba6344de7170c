/*
 * Converts UTF-8 text to Windows-31J. Encodable characters pass through and other characters
 * become hex references. In check mode, each reference missing from the gaiji map gets a warning
 * on stderr. hex2uni turns decimal and hex references back into characters, including those above
 * U+FFFF.
 */
package zephyr.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UTF8toSJISTest {
    @TempDir
    File tmp;

    @Test
    void convertsToShiftJisAndWarnsOfRefsMissingFromMap() throws Exception {
        File in = new File(tmp, "in.txt");
        Files.writeString(in.toPath(), "caf\u00e9 \u2460\u2776 \u6f22\u301c \ud840\udc0b \u0628\n");
        File map = new File(tmp, "map.xml");
        Files.writeString(map.toPath(), "<gaiji unicode=\"#xE9\" ebcode=\"A121\"/>\n");

        String[] r = Capture.run(UTF8toSJIS::main, "Windows-31J", in.getPath(), "check", map.getPath());

        assertEquals("caf&#xe9; 1<b>(1)</b> \u6f22\uff5e &#x2000b; &#x628;" + System.lineSeparator(), r[0]);
        assertTrue(r[1].contains("WARN: &#x0628=\u0628 is not in " + map.getPath()), r[1]);
        assertTrue(r[1].contains("WARN: &#x2000B=\ud840\udc0b is not in"), r[1]);
        assertTrue(! r[1].contains("&#x00E9"), r[1]);
        assertEquals("caf\u00e9 \u0628A\ud840\udc0b", UTF8toSJIS.hex2uni("caf&#xe9; &#x628;&#65;&#x2000b;"));
    }
}
