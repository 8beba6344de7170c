/*
 * Builds a two-page PDF with PDFBox and runs PDF2Jpeg twice into one directory. With defaults,
 * files are named after the input file from 0. With the extra arguments, they are named from the
 * given prefix and start index. Pages are cropped to their dark content plus a margin, and a blank
 * page keeps its full size.
 */
package zephyr.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PDF2JpegTest {
    @TempDir
    File tmp;

    @Test
    void writesTrimmedPagesNumberedFromZeroOrStartIndex() throws Exception {
        // 2 pages of 200x100 pt: a dark 40x20 pt box, then a blank page
        File pdf = new File(tmp, "X.mol.pdf");
        PDDocument doc = new PDDocument();
        PDPage page = new PDPage(new PDRectangle(200, 100));
        doc.addPage(page);
        PDPageContentStream cs = new PDPageContentStream(doc, page);
        // PDF coordinates start at the bottom left, so the box covers x 50–90 and y 30–50 on the
        // 200x100 page.
        cs.addRect(50, 30, 40, 20);
        cs.fill();
        cs.close();
        doc.addPage(new PDPage(new PDRectangle(200, 100)));
        doc.save(pdf);
        doc.close();

        File out = new File(tmp, "out");
        PDF2Jpeg.main(new String[] { pdf.getPath(), out.getPath() });
        // The second run writes into the same directory, so its files sit beside those of the
        // first run.
        PDF2Jpeg.main(new String[] { pdf.getPath(), out.getPath(), "72", "5", "p" });

        String[] names = out.list();
        Arrays.sort(names);
        assertArrayEquals(new String[] { "X.mol0.jpg", "X.mol1.jpg", "p5.jpg", "p6.jpg" }, names);
        // 200 dpi: box 111x56 px, page 556x278 px
        BufferedImage jpg = ImageIO.read(new File(out, "X.mol0.jpg"));
        // The lower bounds are the box itself; the upper bounds leave room for the margin and for
        // edge blur.
        assertTrue(jpg.getWidth() > 111 && jpg.getWidth() < 140, "width " + jpg.getWidth());
        assertTrue(jpg.getHeight() > 56 && jpg.getHeight() < 80, "height " + jpg.getHeight());
        // 72 dpi: box 40x20 px with the margin of 10 px kept
        jpg = ImageIO.read(new File(out, "p5.jpg"));
        assertEquals(59, jpg.getWidth());
        assertEquals(39, jpg.getHeight());
        // Pixel (2,2) lies in the white margin and (30,20) inside the dark box.
        assertTrue((jpg.getRGB(2, 2) & 0xff) > 230);
        assertTrue((jpg.getRGB(30, 20) & 0xff) < 30);
        // the blank page is kept whole
        jpg = ImageIO.read(new File(out, "p6.jpg"));
        // A page with no dark content comes out at its full 200x100 size at 72 dpi.
        assertEquals(200, jpg.getWidth());
        assertEquals(100, jpg.getHeight());
    }
}
