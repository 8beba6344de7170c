/*
 * Static helpers for Japanese text and console output. The katakana test and the
 * katakana-to-hiragana mapping use the same full-width range, U+30A1 to U+30F6. Two setters rewrap
 * standard output in another charset.
 */
package zephyr.util;

import java.io.PrintStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

// 共通ユーティリティ
public class ZephyrUtil {
    // 改行
    public static final String BR = System.lineSeparator();

    /**
     * 空でなく、全角カタカナ（ァ～ヶ）と長音（ー）だけからなる。
     */
    public static boolean isKatakana(String s) {
        // An empty string is rejected here; otherwise the loop below would accept it.
        if (s.isEmpty()) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (! ((('\u30a1' <= c) && (c <= '\u30f6')) || (c == '\u30fc'))) {
                return false;
            }
        }
        return true;
    }

    /**
     * カタカナをひらがなへ（セル→せる）。それ以外の文字（ー含む）はそのまま。
     */
    public static String katakana2hiragana(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (('\u30a1' <= c) && (c <= '\u30f6')) {
                // Hiragana sits 0x60 code points below katakana, so セ (U+30BB) becomes せ (U+305B);
                // ー lies outside the range and is left unchanged.
                c -= 0x60;
            }
            sb.append(c);
        }
        return sb.toString();
    }

    // 標準出力をWindows-31Jに
    public static void setShiftJisOuput() {
        // Characters are encoded in Windows-31J and the bytes go on to the previous System.out,
        // with autoflush on.
        System.setOut(new PrintStream(System.out, true, Charset.forName("Windows-31J")));
    }

    // 標準出力をUTF-8に
    public static void setUTF8Ouput() {
        System.setOut(new PrintStream(System.out, true, StandardCharsets.UTF_8));
    }
}
