/*
 * Renders every page of a PDF with PDFBox at a chosen DPI, crops the white border of each page
 * image and writes the results as JPEG files. main parses the arguments, and convert names and
 * writes one file per page. trim finds the content box by scanning rows and columns with
 * isWhiteHorizon and isWhiteVertical, keeping up to TRIM_MARGIN pixels of border.
 */
package zephyr.util;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

// PDF→JPEG（余白トリミング）
public class PDF2Jpeg {
    // トリミング時に残す余白
    private static int TRIM_MARGIN = 10;

    /**
     * getRGB returns packed ARGB, so opaque pure white 0xFFFFFFFF equals -1. Any other value, even
     * a near-white anti-aliased pixel, counts as content.
     */
    private static final int WHITE = -1;

    // 変換
    private static void convert(
            String pdfPath, String outPath, String basename, int firstNo, int dpi)
            throws Exception {
        File pdf = new File(pdfPath);
        if (! pdf.exists()) {
            System.err.println(pdfPath + " がありません");
            return;
        }
        // The default base name drops four characters, so "book.pdf" gives "book".
        if (basename == null) {
           String fname = pdf.getName();
           basename = fname.substring(0, fname.length() - 4);
        }
        File dir = new File(outPath);
        if (! dir.exists()) {
            dir.mkdirs();
        }
        
        System.out.println(pdfPath + " 変換開始");
        PDDocument doc = PDDocument.load(pdf);
        try {
            PDFRenderer renderer = new PDFRenderer(doc);
            int no = (firstNo >= 0) ? firstNo : 0;
            for (int i = 0; i < doc.getNumberOfPages(); i++) {
                BufferedImage src = renderer.renderImageWithDPI(i, dpi, ImageType.RGB);            
                // 開始番号なしで単一ページのときはファイル名をbasenameに
                String nameTmpl = ((firstNo >= 0) || (doc.getNumberOfPages() > 1))
                       ? (basename + no + ".jpg")
                       : (basename + ".jpg");
                // With no start number, a three-page file gives book0.jpg to book2.jpg and a
                // one-page file gives book.jpg. A start number of 5 gives book5.jpg onward.
                File jpg = new File(dir, nameTmpl);
                ImageIO.write(trim(src), "jpeg", jpg);
                System.out.print(jpg.getName() + " ");
                no++;
            }
        } finally {
            // Closing in finally releases the document even when rendering or writing throws.
            doc.close();
        }
        System.out.println();
        System.out.println(pdfPath + " 変換終了");
    }
    
    // 余白を切り詰める
    private static BufferedImage trim(BufferedImage src) {
       int w = src.getWidth();
       int h = src.getHeight();
       
       // Top edge: the first non-white row minus the margin, clamped to 0, so content at row 50
       // gives 40. If no row has content, top ends at h and the page is returned as it is.
       int top = 0;
       for ( ; top < h; top++) {
          if (! isWhiteHorizon(src, top)) {
             top -= TRIM_MARGIN;
             if (top < 0) top = 0;
             break;
          }
       }
       // 白紙のページはそのまま
       if (top == h) return src;
       // Bottom edge: the last non-white row plus the margin, clamped to h. With h = 1000 and
       // content ending at row 900 this gives 910.
       int btm = h - 1;
       for ( ; btm > top; btm--) {
          if (! isWhiteHorizon(src, btm)) {
             btm += TRIM_MARGIN;
             if (btm > h) btm = h;
             break;
          }
       }

       int lft = 0;
       for ( ; lft < w; lft++) {
          if (! isWhiteVertical(src, lft)) {
             lft -= TRIM_MARGIN;
             if (lft < 0) lft = 0;
             break;
          }
       }
       // 右端
       int rgt = w - 1;
       for ( ; rgt > lft; rgt--) {
          if (! isWhiteVertical(src, rgt)) {
             rgt += TRIM_MARGIN;
             if (rgt > w) rgt = w;
             break;
          }
       }
       // Width and height are differences of the edges, so lft 30 and rgt 580 give a crop 550
       // pixels wide. getSubimage shares its pixels with the rendered page.
       return src.getSubimage(lft, top,  rgt - lft, btm - top);
    }
    
    // 水平方向の行が白
    private static boolean isWhiteHorizon(BufferedImage img, int y) {
       int w = img.getWidth();
       for (int x = 0; x < w; x++) {
          if (img.getRGB(x, y) != WHITE) return false;
       }
       return true;
    }

    // 垂直方向の列が白
    private static boolean isWhiteVertical(BufferedImage img, int x) {
       int h = img.getHeight();
       for (int y = 0; y < h; y++) {
          if (img.getRGB(x, y) != WHITE) return false;
       }
       return true;
    }
    
    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("Usage: java PDF2Jpeg sample.pdf outDir [dpi] [startIdx] [outputPrefix]");
            return;
        }
        
        // カラーマネージャにKCMSを指定
        System.setProperty("sun.java2d.cmm", "sun.java2d.cmm.kcms.KcmsServiceProvider");
        
        String pdf = args[0];
        String outPath = args[1];
        // Defaults are 200 DPI and start index -1, which means no explicit numbering. A
        // non-numeric value throws NumberFormatException out of main.
        int dpi  = (args.length > 2) ? Integer.parseInt(args[2]) : 200;
        int startIdx = (args.length > 3) ? Integer.parseInt(args[3]) : -1;
        String basename = (args.length > 4) ? args[4] : null;
        convert(pdf, outPath, basename, startIdx, dpi);
    }
}
