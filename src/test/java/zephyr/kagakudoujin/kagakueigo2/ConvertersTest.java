/*
 * Writes small tab-separated Windows-31J inputs to a temporary directory and runs each converter's
 * main through Capture. It then checks fragments of the printed HTML, decoded as Windows-31J,
 * covering keys, titles, links and skipped rows. The last case checks the stderr messages for a
 * missing file and for a file given where a directory is needed.
 */
package zephyr.kagakudoujin.kagakueigo2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import zephyr.util.Capture;

class ConvertersTest {
    @TempDir
    File tmp;

    // Windows-31Jの入力ファイルを書く
    private File write(String name, String text) throws Exception {
        File f = new File(tmp, name);
        // The file is encoded in the charset the converters are run with, so characters such as セ
        // and ； survive the round trip.
        Files.write(f.toPath(), text.getBytes("Windows-31J"));
        return f;
    }

    @Test
    void ejWritesKeysAndWavLinks() throws Exception {
        write("EIWA_A.txt", "1\t2\t3\tac\uff65id (= HA)\tセル；酸\tA001\n");
        // This row sits in a second file of the same directory and must not reach the output.
        write("other.txt", "1\t2\t3\tskipped\tx\t\n");

        String out = Capture.run(MakeEJHtml::main, "Windows-31J", tmp.getPath(), "jpenkey", "wav")[0];

        assertTrue(out.contains("<dt title=\"acid (= HA)\">ac\uff65id (= HA)</dt><key type=\"表記\">HA</key>"), out);
        // The katakana reading before ；, セル, is keyed as hiragana せる.
        assertTrue(out.contains("<key type=\"かな\" title=\"セル - acid (= HA)\">せる</key>"), out);
        // The link joins the wav argument and the last column, A001, with a .WAV suffix.
        assertTrue(out.contains("<dd><a href=\"wav/A001.WAV\">発音</a><p>セル；酸</p></dd>"), out);
        assertTrue(! out.contains("skipped"), out);
    }

    @Test
    void jeWritesOneKeyPerEnglishWord() throws Exception {
        // Expected result: <S>x</S> is dropped from the dt, the fifth column 名 is added in 【】, and
        // each word of the fourth column, split at ，, gets its own key.
        File f = write("WAEI.txt", "1\t2\t酸<S>x</S>\tacid，sour\t名\n");

        String out = Capture.run(MakeJEHtml::main, "Windows-31J", f.getPath(), "enjpkey")[0];

        assertTrue(out.contains("<dt>酸【名】</dt><key type=\"表記\" title=\"acid - 酸\">acid</key>"
                + "<key type=\"表記\" title=\"sour - 酸\">sour</key><dd><p>acid，sour</p></dd>"), out);
    }

    @Test
    void katuyouWritesPartsAndNumberedLists() throws Exception {
        File f = write("katuyou_new.txt", "1\t酸\t名\tuse a／ use b\t\t\t\t\t\tacid，sour\t酸，すっぱい\n");

        String out = Capture.run(MakeKatuyouHtml::main, "Windows-31J", f.getPath(), "k_enjpkey", "k_jpenkey")[0];

        String br = System.lineSeparator();
        assertTrue(out.contains("<key type=\"表記\" title=\"*acid - 酸\">acid</key>"
                + "<key type=\"表記\" title=\"*酸 - acid\">酸</key>"), out);
        // The usage text splits at ／ into "- " lines, and the tenth and eleventh columns are
        // numbered at each ，.
        assertTrue(out.contains("<dd><p>- use a</p>" + br + "<p>- use b</p>" + br
                + "<p><b>英</b> - 1. acid，2. sour</p>" + br
                + "<p><b>和</b> - 1. 酸，2. すっぱい</p></dd>"), out);
    }

    @Test
    void ryakugoWritesImagesAndSkipsRowsWithoutId() throws Exception {
        // The third row has an empty second column and must be skipped, which is checked below by
        // the absence of noid.
        File f = write("RYAKUGO.txt", "1\tDNA\tdeoxyribonucleic acid\tデオキシ\tX\tdna\n"
                + "2\tAB\tab\tjp\tdum1\tdum2\n3\t\tnoid\tjp\tm\tg\n");

        String out = Capture.run(MakeRyakugoHtml::main, "Windows-31J", f.getPath(), "gif", "mol")[0];

        assertTrue(out.contains("<p><img src=\"jpg/dna.jpg\"/></p><p><img src=\"moljpg/X.mol0.jpg\"/> "
                + "<img src=\"moljpg/X.mol1.jpg\"/></p>"), out);
        assertTrue(out.contains("<dt>*AB</dt><dd><p>ab</p></dd>"), out);
        assertTrue(! out.contains("noid"), out);
    }

    @Test
    void formulaAndKatakanaKeys() {
        // ・ separates three terms. The formula is keyed with its SUB tags stripped and （水） left
        // out, the katakana term also gets a かな key, and ドライ氷 is keyed as written.
        String keys = Util.makeKeys("H<SUB>2</SUB>O（水）・ドライアイス・ドライ氷", "water");
        assertTrue(keys.contains("title=\"H<SUB>2</SUB>O - water\">H2O</key>"), keys);
        assertTrue(keys.contains("<key type=\"かな\" title=\"ドライアイス - water\">どらいあいす</key>"), keys);
        assertTrue(keys.contains("<key type=\"表記\" title=\"ドライ氷 - water\">ドライ氷</key>"), keys);
    }

    @Test
    void reportsMissingInput() throws Exception {
        String missing = new File(tmp, "none.txt").getPath();
        assertEquals(missing + " がありません" + System.lineSeparator(),
                Capture.run(MakeJEHtml::main, "Windows-31J", missing)[1]);
        // An existing plain file is passed where a directory is required.
        File f = write("file.txt", "");
        assertTrue(Capture.run(MakeEJHtml::main, "Windows-31J", f.getPath())[1]
                .contains("はディレクトリではありません"));
    }
}
