/*
 * Runs a main with System.out and System.err redirected into byte buffers. The previous streams
 * are restored in a finally block, even if main throws, and both captures are returned as strings.
 */
package zephyr.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

// テスト用：mainの標準出力と標準エラーを取り込む
public class Capture {
    public interface Main {
        void run(String[] args) throws Exception;
    }

    /**
     * Runs main and returns {stdout read in charset, stderr read in UTF-8}.
     */
    public static String[] run(Main main, String charset, String... args) throws Exception {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        ByteArrayOutputStream berr = new ByteArrayOutputStream();
        // Bytes printed to stdout are stored as they come and decoded only at the end with the
        // caller's charset, while stderr uses UTF-8 on both sides.
        System.setOut(new PrintStream(bout, true));
        System.setErr(new PrintStream(berr, true, "UTF-8"));
        try {
            main.run(args);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return new String[] { bout.toString(charset), berr.toString("UTF-8") };
    }
}
