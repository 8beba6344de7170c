/*
 * Rewrites UTF-8 text so each character is kept where Windows-31J can hold it, replaced by a fixed
 * substitute, or written as a hex numeric character reference such as "&#xe9;". Static
 * initializers fill extFixMap. convert consults that map first, then its range rules, then a
 * Windows-31J round-trip test cached in sjisOkSet, and records in the static extChSet each code
 * point those rules turn into a reference. main converts standard input or a file line by line.
 * With "check" as the second argument it then loads a gaiji map XML and warns about recorded code
 * points missing from it. hex2uni turns references back into characters.
 */
package zephyr.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * UTF-8からShift_JISへ変換する。 SJISに相当するもがない文字は拡張文字（外字）で代替する。
 */

public class UTF8toSJIS {
    // 拡張文字として使っている文字の集合
    private static final TreeSet<Integer> extChSet = new TreeSet<Integer>();

    // 黒丸数字の代替
    private static String kuromarunum(int n) {
        // Substitute for a filled circled number: 3 gives "<b>(3)</b>". siromarunum gives the bare
        // digits, and parnum gives "(7)" for 7.
        return "<b>(" + Integer.toString(n) + ")</b>";
    }

    private static String siromarunum(int n) {
        return  Integer.toString(n);      
    }

    private static String parnum(int n) {
        return  "(" + n + ")";
       }
    
    // 丸数字・括弧数字の代替を登録
    private static void kuromarunum() {
        // Each number from 1 to 10 is registered for two separate code-point blocks, so both
        // blocks produce the same substitute.
        addExtFix('\u2776', kuromarunum(1));    // 黒丸１～１０
        addExtFix('\u2777', kuromarunum(2));
        addExtFix('\u2778', kuromarunum(3));
        addExtFix('\u2779', kuromarunum(4));
        addExtFix('\u277a', kuromarunum(5));
        addExtFix('\u277b', kuromarunum(6));
        addExtFix('\u277c', kuromarunum(7));
        addExtFix('\u277d', kuromarunum(8));
        addExtFix('\u277e', kuromarunum(9));
        addExtFix('\u277f', kuromarunum(10));
        addExtFix('\u278a', kuromarunum(1));
        addExtFix('\u278b', kuromarunum(2));
        addExtFix('\u278c', kuromarunum(3));
        addExtFix('\u278d', kuromarunum(4));
        addExtFix('\u278e', kuromarunum(5));
        addExtFix('\u278f', kuromarunum(6));
        addExtFix('\u2790', kuromarunum(7));
        addExtFix('\u2791', kuromarunum(8));
        addExtFix('\u2792', kuromarunum(9));
        addExtFix('\u2793', kuromarunum(10));
        // 黒丸１１～２０
        addExtFix('\u24eb', kuromarunum(11));
        addExtFix('\u24ec', kuromarunum(12));
        addExtFix('\u24ed', kuromarunum(13));
        addExtFix('\u24ee', kuromarunum(14));
        addExtFix('\u24ef', kuromarunum(15));
        addExtFix('\u24f0', kuromarunum(16));
        addExtFix('\u24f1', kuromarunum(17));
        addExtFix('\u24f2', kuromarunum(18));
        addExtFix('\u24f3', kuromarunum(19));
        addExtFix('\u24f4', kuromarunum(20));
        // 丸１１・１８
        addExtFix('\u246a', siromarunum(11));
        addExtFix('\u2471', siromarunum(18));
        // 丸１～８・１０
        addExtFix('\u2460', siromarunum(1));
        addExtFix('\u2461', siromarunum(2));
        addExtFix('\u2462', siromarunum(3));
        addExtFix('\u2463', siromarunum(4));
        addExtFix('\u2464', siromarunum(5));
        addExtFix('\u2465', siromarunum(6));
        addExtFix('\u2466', siromarunum(7));
        addExtFix('\u2467', siromarunum(8));
        // U+2468 has no entry, so convert emits "&#x2468;" for it and records it in extChSet.
        addExtFix('\u2469', siromarunum(10));
        // 括弧１・２…７
        addExtFix('\u2474', parnum(1));
        addExtFix('\u2475', parnum(2));
        addExtFix('\u2476', parnum(3));
        addExtFix('\u2477', parnum(4));
        addExtFix('\u2478', parnum(5));
        addExtFix('\u2479', parnum(6));
        addExtFix('\u247a', parnum(7));
    }
    
    // 一部の記号を数値参照で埋め込む
    private static void addExtFixAsHex() {
        // code2hex writes lowercase hex without padding, e.g. "&#x3016;".
        addExtFixAsHex('\u3016');
        addExtFixAsHex('\u3017');
        addExtFixAsHex('\u25b7');
    }
    
    private static void addKanjiAsHex() {
        // Because extFixMap is checked first, this code point is always written as a reference,
        // and it never enters extChSet, so the gaiji check skips it.
        addExtFixAsHex('\u7006');
    }
    
    private static void tmp() {
        // 白二重括弧を《》で代替
        addExtFix('\uff5f', "《");
        addExtFix('\uff60', "》");
    }
    
    /**
     * 文字ごとの代替表記
     */
    private static final HashMap<Integer,String> extFixMap = new HashMap<Integer,String>();

    static {
        // extFixMap is declared just above and static initializers run in textual order, so the
        // map exists before these calls. Later registrations, including the next static block,
        // overwrite earlier ones for the same character.
        tmp();     // 一時的な表記
        
        kuromarunum();
        addExtFixAsHex();
        addKanjiAsHex();
        
        // Each character here maps to itself, so convert copies it straight through without the
        // Windows-31J round-trip test.
        String[] set = new String[] {
                "\u3000\u3001\u3002\uff0c\uff0e\u30fb\uff1a\uff1b\uff1f\uff01\u309b\u309c\u00b4\uff40\u00a8\uff3e\uffe3\uff3f\u30fd\u30fe\u309d\u309e\u3003\u4edd\u3005\u3006\u3007\u30fc\u2015\u2010\uff0f\uff3c\uff5e\u2225\uff5c\u2026\u2025\u2018\u2019\u201c\u201d" +
                "\uff08\uff09\u3014\u3015\uff3b\uff3d\uff5b\uff5d\u3008\u3009\u300a\u300b\u300c\u300d\u300e\u300f\u3010\u3011\uff0b\uff0d\u00b1\u00d7\u3000\u00f7\uff1d\u2260\uff1c\uff1e\u2266\u2267\u221e\u2234\u2642\u2640\u00b0\u2032\u2033\u2103\uffe5\uff04\uffe0\uffe1\uff05\uff03\uff06\uff0a\uff20\u00a7\u2606\u2605\u25cb\u25cf\u25ce\u25c7\u25c6\u25a1\u25a0\u25b3\u25b2\u25bd\u25bc" +
                "\u203b\u3012\u2192\u2190\u2191\u2193\u3013\u30fb\u30fb\u30fb\u2208\u220b\u2286\u2287\u2282\u2283\u222a\u2229\u2227\u2228\uffe2\u21d2\u21d4\u2200\u2203\u30fb\u2220\u22a5\u2312\u2202\u2207\u2261\u2252\u226a\u226b\u221a\u223d\u221d\u2235\u222b\u222c\u212b\u2030\u266f\u266d\u266a\u2020\u2021\u00b6\u25ef",
            };
    
        for (String s : set) {
            for (int i = 0; i < s.length(); i++) {
                addExtFix(s.charAt(i));
            }
        }
    }
    
    // ダッシュ・罫線はそのまま
    static {
       // Runs after the block above; without this entry U+2501 would become "&#x2501;".
       addExtFix('\u2010');
       addExtFix('\u2015');
       addExtFix('\u2501');
    }


    private static void addExtFix(char c) {
        addExtFix(c, Character.toString(c));
    }
    private static void addExtFixAsHex(char c) {
        addExtFix(c, code2hex(c));
    }
    
    static String code2hex(char c) {
        return String.format("&#x%x;", (int)c);
    }
        
    /**
     * A later registration for the same character replaces the earlier one.
     */
    private static void addExtFix(char c, String fix) {
        extFixMap.put((int)c, fix);
    }
    
    /**
     * Caches UTF-16 units already shown to round-trip through Windows-31J, so each distinct
     * character is encoded and decoded at most once per run.
     */
    private static final HashSet<Character> sjisOkSet = new HashSet<Character>();

    private static final Pattern HEX =
            Pattern.compile("&#(x?)([0-9a-fA-F]+);");
    
    /**
     * Captures the hex digits of a unicode attribute in a gaiji map line: unicode="#x2468" yields
     * 0x2468.
     */
    private static final String UNICODE_REGEXP = "unicode=\"#x([^\"]*)\"";
    private static final Pattern convpat = Pattern.compile(UNICODE_REGEXP);

    /**
     * UTF-8の文字列を、Shift_JISで表せない文字を数値参照にした文字列へ変換する。
     * @param utf8 入力文字列
     * @return 変換後の文字列
     */
    public static String convert(String utf8) {
        StringBuffer sjis = new StringBuffer(utf8.length());
        for (int k = 0; k < utf8.length(); ) {
           int cp = utf8.codePointAt(k);
            String fix = extFixMap.get(cp);
            // Order matters. The fixed map wins. Fullwidth forms 0xFF00–0xFFFF and Greek 913–969
            // except 962 are copied. Then 0x80–0x3FF, 0x500–0x2FFF and everything from 0xE000,
            // including supplementary code points, become references. U+301C becomes U+FF5E, and
            // the rest take the round-trip test. Example: U+00E9 becomes "&#xe9;" and is recorded,
            // and 962 falls into the 0x80–0x3FF reference range.
            if (fix != null) {
                // 代替
                sjis.append(fix);
            } else if (cp >= 0xff00 && cp < 0x10000 ||    // 全角英数記号
                    ((913 <= cp) && (cp <= 969) &&                      // ※ギリシャ文字
                            ((cp != 962))   // ς（962）は除く
                            )) {
                // 全角欧文等
                sjis.append(utf8.charAt(k));
            } else if (0x80 <= cp && cp < 0x400 ||
                    0x500 <= cp && cp < 0x3000 ||
                    0xe000 <= cp) {
                // SJISにない範囲 → 数値参照
                sjis.append(String.format("&#x%x;", cp));
                // とりあえず逐次チェックのための文字集合に登録
                extChSet.add(cp);
            } else if (cp == 0x301c) {
                // U+301C ウェーブダッシュ → U+FF5E 全角チルダへ
                sjis.append('\uff5e');
            } else {
                // SJIS範囲内
                // 判定結果は集合に記録して再利用
                char c = utf8.charAt(k);
                // Only code points below 0x80, in 0x400–0x4FF, or in 0x3000–0xDFFF reach this
                // point. All of them are single UTF-16 units, so charAt and substring(k, k + 1)
                // hold the whole character.
                if (sjisOkSet.contains(c)) {
                    sjis.append(c);
                } else if (extChSet.contains(cp)) {
                    // この変換系によって拡張文字に登録された
                    sjis.append(String.format("&#x%x;", cp));
                } else {
                    String s = utf8.substring(k, k + 1);
                    try {
                        // getBytes replaces an unmappable character with a substitute byte, so
                        // decoding yields a different string. Only characters that survive the
                        // round trip are cached as encodable; the rest are recorded and written as
                        // references.
                        byte[] bs = s.getBytes("Windows-31J");
                        if (s.equals(new String(bs, "Windows-31J"))) {
                            // SJISマッピングの範囲内の文字
                            sjisOkSet.add(c);
                            sjis.append(c);
                        } else {
                            // Windows-31Jで往復できない文字
                            extChSet.add(cp);
                            sjis.append(String.format("&#x%x;", cp));
                        }
                    } catch (UnsupportedEncodingException e) {
                        // If the runtime lacks Windows-31J, the process ends with status 1.
                        System.err.println(e);
                        System.exit(1);
                    }
                }
            }
            // Steps two units past a surrogate pair and one unit otherwise.
            k += Character.charCount(cp);       
        }
        return sjis.toString();
    }
    
    /**
     * 数値参照（&#x7959; など）を文字に戻す
     * @param s 入力文字列
     * @return 変換後の文字列
     */
    public static String hex2uni(String s) {
        // The x group picks the radix: "&#x41;" and "&#65;" both give "A". Uppercase "&#X41;" does
        // not match and is copied unchanged.
        StringBuffer sb = new StringBuffer(s.length());
        // Text between matches is copied unchanged and each reference is replaced by its code
        // point. appendCodePoint writes a surrogate pair above 0xFFFF, so "&#x1f600;" becomes two
        // chars. Fixed substitutes such as "<b>(3)</b>" are not reversed.
        Matcher m = HEX.matcher(s);

        int k = 0;
        while (m.find()) {
            if (k < m.start()) {
                sb.append(s.substring(k, m.start()));
            }
            int x;
            if ("x".equals(m.group(1))) {
                x = Integer.parseInt(m.group(2), 16);
            } else {
                x = Integer.parseInt(m.group(2), 10);
            }
            sb.appendCodePoint(x);
            k = m.end();
        }
        if (k < s.length()) {
            sb.append(s.substring(k));
        } 
        return sb.toString();
    }


    private void output(String s) {
        System.out.println(s);
    }
    
    /**
     * No argument or "-" reads standard input; otherwise the named file is read. Input is decoded
     * as UTF-8 and each line is converted on its own, while extChSet grows across the whole input.
     */
    private void convert(String[] args) throws Exception {
        InputStream in;
        if ((args.length == 0) || args[0].equals("-")) {
            // 標準入力
            in = System.in;
        } else {
            // ファイル
            in = new FileInputStream(new File(args[0]));
        }

        BufferedReader reader =
                new BufferedReader(new InputStreamReader(in, "UTF-8"));
        for (String s; ((s = reader.readLine()) != null); ) {
            output(convert(s));
        }
        reader.close();
    }

    
    // 外字対応表からUnicodeの一覧を読み込む
    private void loadGaijiMap(String path) throws Exception {
        // Decodes with the platform default charset and takes only the first unicode attribute on
        // each line; lines without one are skipped.
        FileInputStream in = new FileInputStream(new File(path));
        BufferedReader reader =
                new BufferedReader(new InputStreamReader(in));
        
        for (String s; (s = reader.readLine()) != null; ) {
           Matcher m = convpat.matcher(s);        
           if (m.find()) {
              int code = Integer.parseInt(m.group(1), 16);            
              gaijiUniSet.add(code);
           }
        }
        reader.close();
    }
    
    private HashSet<Integer> gaijiUniSet = new HashSet<Integer>();
    
    
    // 拡張文字が外字対応表にあるかチェック
    private void checkExtChSet(String[] args) throws Exception {
        // The map path is relative to the working directory. A third argument selects the Arabic
        // or Sanskrit map, or is itself used as a path.
        String s = "../../ebwin/GaijiMap.xml";
        if (args.length >= 3) {
            if (args[2].equals("arabic")) {
               // アラビア文字用の対応表
                s = "../../ebwin/ArabicGaijiMap.xml";
            } else if (args[2].equals("sanskrit")) {
                s = "../../ebwin/SanskritGaijiMap.xml";
            } else {
               // 対応表のパスを直接指定
               s = args[2];
            }
        }
        loadGaijiMap(s);
        // Walks extChSet in ascending code-point order. It holds only code points that convert has
        // already written as references through its range rules or failed round trips, which is
        // why main runs this after conversion.
        for (int c : extChSet) {
           if (! gaijiUniSet.contains(c)) {
              // %04X pads to four uppercase digits, e.g. 0x101 prints as "&#x0101".
              String msg = String.format("&#x%04X=%c is not in %s", c, c, s);
              System.err.println("WARN: " + msg);
           }
        }
    }

    
    public static void main(String[] args) {
       ZephyrUtil.setShiftJisOuput();
      
        try {
            UTF8toSJIS cnv = new UTF8toSJIS();
            cnv.convert(args);
            // The check needs a second argument, so reading standard input with it requires "-" as
            // the first argument, as in "- check arabic".
            if (args.length >= 2) {
                if (args[1].equals("check")) {
                    // 拡張文字が外字対応表にあるかチェック
                    cnv.checkExtChSet(args);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
 
    }
}
