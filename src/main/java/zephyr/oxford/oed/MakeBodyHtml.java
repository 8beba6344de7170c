/*
 * Turns a directory of plain-text dictionary dumps into one HTML page on standard output, with
 * progress and totals on standard error. loadDir walks oed-0.txt, oed-1.txt and so on. loadTxt
 * reads each file as UTF-8, strips byte-order marks, bolds sense numbers and gathers lines until a
 * line equal to ENTRY_DELIM. Each gathered entry goes to outLines, which lets fixLines promote the
 * headword, prints a dt/dd pair and bumps nEntry, the count reported at the end.
 */
package zephyr.oxford.oed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;

import zephyr.util.ZephyrUtil;

/**
 * OEDのテキスト（oed-N.txt）をHTMLへ
 */

public class MakeBodyHtml {
    static final String ENTRY_DELIM = "======";
    private int nEntry = 0;

    /**
     * Precondition: at least three lines, which outLines checks first. Example: ["Draft entry
     * ...", "", "run, v."] becomes ["run, v.", "", "Draft entry ..."], so the real heading becomes
     * the dt and the notice moves into the body.
     */
    private void fixLines(LinkedList<String> lines) {
       // Draft entry / Additions で始まるときは3行目をタイトルに
       String s = lines.get(0);
       if (s.startsWith("Draft entry ") || s.startsWith("Additions ")) {
          lines.set(0, lines.get(2));
          lines.set(2, s);
      }
    }
        
    private void outLines(LinkedList<String> lines) {
        // Entries shorter than three lines are dropped without output or count, including the
        // empty list left by two adjacent delimiters.
        if (lines.size() < 3) {
            System.err.println("lines.size()=" + lines.size());
            return;
        }
        fixLines(lines);
        // 見出し語をdtへ
        String s = lines.get(0);
        // The first ", " splits the heading: "run, v." prints dt "run" with the full heading as
        // its title, then "v." in italics in the dd. A heading with no comma, or with one at
        // position 0, takes the plain branch.
        int k = s.indexOf(", ");
        if (k > 0) {
            String label = s.substring(0, k);
            String s2 = s.substring(k+2);
            System.out.print("<dt title=\"");
            System.out.print(s);
            System.out.print("\">");
            System.out.print(label);
            System.out.print("</dt><dd>, <i>");
            System.out.print(s2);
            System.out.println("</i>");
        } else {
            System.out.print("<dt>");
            System.out.print(s);
            System.out.print("</dt><dd>");
            System.out.println("<br>");
        }

        // 2行目以降を本文として出力
        for (int i = 1; i < lines.size(); i++) {
            // The body starts at index 1. A blank line at index 1 is dropped so the dd does not
            // open with breaks, while later blank lines become <br><br>.
            String line = lines.get(i).trim();
            if (!line.isEmpty()) {
                System.out.println("<p>" + line + "</p>");
            } else if (i > 1) {
                // 空行は段落の区切り
                System.out.println("<br><br>");
            }
        }
        System.out.println("</dd>");
        nEntry++;
    }

    private void loadTxt(File f) throws Exception {
        System.err.println(f.getName());
        FileInputStream in = new FileInputStream(f);
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        LinkedList<String> lines = new LinkedList<String>();
        for (String line; (line = reader.readLine()) != null; ) {
            if (line.contains("\uFEFF")) {
               line = line.replace("\uFEFF", "");
            }
            if (line.equals(ENTRY_DELIM)) {
                outLines(lines);
                lines.clear();
            } else {
            // 番号を太字に
               String[] ss = line.split("\r\r");
                 for (String s : ss) {
                    // Bolds number tokens that follow non-breaking spaces (U+00A0): optional a, c,
                    // ? or spaces, then NBSP or U+2006, then digits, hyphens or en dashes.
                    // Example: NBSP + "12" becomes NBSP + "<b>12</b>".
                    s = s.replaceAll("(\\xA0+)([ac\\? ]*[\\xA0\\u2006]*[0-9\\-\u2013]+)", "$1<b>$2</b>");
                    // Bolds a leading run of sense labels, each a letter, a Roman numeral of I/V/X
                    // or up to three digits followed by ". ", optionally after U+2020 or U+00B6.
                    // Example: "I. 1. a. The act" becomes "<b>I. 1. a. </b>The act".
                    s = s.replaceFirst("^([\u2020\u00b6]?(([A-Za-z]|[IVX]+|[0-9]{1,3})\\. )+)", "<b>$1</b>");
                    lines.add(s);
                 }
            }
        }
        reader.close();
        // Flushes the last entry when the file does not end with a delimiter; lines is local, so
        // no entry carries into the next file.
        if (!lines.isEmpty()) {
            outLines(lines);
        }
    }
    
    private void loadDir(String[] args) throws Exception {
        String dirName = (args.length > 0) ? args[0] : "data";
        File dirPath = new File(dirName);
        System.out.println("<html><body>");
        // Files are read by number until the first missing one, so with oed-0 to oed-2 and oed-4
        // present only the first three are read.
        for (int i = 0; i < 100; i++) {
            File f = new File(dirPath, "oed-" + i + ".txt");
            if (!f.exists()) {
                break;
            }
            loadTxt(f);
        }
        System.out.println("</body></html>");
        System.err.println(nEntry + " entries");
    }
    
    public static void main(String[] args) {
        ZephyrUtil.setUTF8Ouput();
        MakeBodyHtml h = new MakeBodyHtml();
        try {
            h.loadDir(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }

}
