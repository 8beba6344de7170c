/*
 * Writes numbered oed-N.txt files into a temporary directory, runs MakeBodyHtml on that directory
 * and checks the HTML it prints. Headword lines become dt elements split into word and grammar,
 * numbered senses get a bold prefix, and the entry count is reported on stderr.
 */
package zephyr.oxford.oed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import zephyr.util.Capture;

class MakeBodyHtmlTest {
    @TempDir
    File tmp;

    @Test
    void writesEntriesOfEachNumberedFile() throws Exception {
        Files.writeString(new File(tmp, "oed-0.txt").toPath(),
                "word, n.\nPronunciation\n1. a. The first sense.\n======\n"
                + "Draft entry Mar. 2000\nx\nnew, adj.\n");
        Files.writeString(new File(tmp, "oed-1.txt").toPath(), "head\nl1\n\nl3\n");
        // after the gap at oed-2: not read
        Files.writeString(new File(tmp, "oed-3.txt").toPath(), "gap\nl1\nl2\n");

        String[] r = Capture.run(MakeBodyHtml::main, "UTF-8", tmp.getPath());

        String out = r[0];
        assertTrue(out.contains("<dt title=\"word, n.\">word</dt><dd>, <i>n.</i>"), out);
        assertTrue(out.contains("<p><b>1. a. </b>The first sense.</p>"), out);
        assertTrue(out.contains("<dt title=\"new, adj.\">new</dt>"), out);
        assertTrue(out.contains("<p>Draft entry Mar. 2000</p>"), out);
        assertTrue(out.contains("<dt>head</dt><dd><br>"), out);
        // The empty line between l1 and l3 appears as <br><br> after l1's paragraph.
        assertTrue(out.contains("<p>l1</p>" + System.lineSeparator() + "<br><br>"), out);
        assertTrue(! out.contains("gap"), out);
        assertTrue(r[1].contains("3 entries"), r[1]);
    }
}
