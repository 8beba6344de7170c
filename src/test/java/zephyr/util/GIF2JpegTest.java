/*
 * Builds an indexed GIF that is half transparent and half red, and saves it as a.GIF and b.gif
 * next to a text file. It then converts the directory and checks that only the two GIFs come out,
 * named with a lower-case .jpg. It also checks that transparent pixels turn white while red ones
 * stay red.
 */
package zephyr.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GIF2JpegTest {
    @TempDir
    File tmp;

    @Test
    void convertsEachGifOnWhite() throws Exception {
        File gifDir = new File(tmp, "gif");
        gifDir.mkdirs();
        // index 0 is transparent, index 1 red
        IndexColorModel cm = new IndexColorModel(8, 2,
                new byte[] { 0, (byte) 255 }, new byte[] { 0, 0 }, new byte[] { 0, 0 }, 0);
        // The left half, x < 10, keeps index 0, the transparent black; the loop paints x = 10 to
        // 19 with index 1.
        BufferedImage img = new BufferedImage(20, 20, BufferedImage.TYPE_BYTE_INDEXED, cm);
        for (int x = 10; x < 20; x++) {
            for (int y = 0; y < 20; y++) {
                img.getRaster().setSample(x, y, 0, 1);
            }
        }
        ImageIO.write(img, "gif", new File(gifDir, "a.GIF"));
        ImageIO.write(img, "gif", new File(gifDir, "b.gif"));
        // A non-GIF file, which must produce no output.
        Files.writeString(new File(gifDir, "note.txt").toPath(), "not a gif");
        File jpgDir = new File(tmp, "jpg");

        GIF2Jpeg.main(new String[] { gifDir.getPath(), jpgDir.getPath() });

        String[] names = jpgDir.list();
        Arrays.sort(names);
        assertArrayEquals(new String[] { "a.jpg", "b.jpg" }, names);
        BufferedImage jpg = ImageIO.read(new File(jpgDir, "b.jpg"));
        // Pixel (2,10) lies in the transparent half, so all three channels near 255 show it was
        // filled with white rather than the palette's black.
        int rgb = jpg.getRGB(2, 10);
        assertTrue((rgb & 0xff) > 230 && ((rgb >> 8) & 0xff) > 230 && ((rgb >> 16) & 0xff) > 230,
                Integer.toHexString(rgb));
        // Pixel (17,10) is red, so green stays low; the thresholds allow for JPEG loss.
        assertTrue(((jpg.getRGB(17, 10) >> 8) & 0xff) < 60);
    }
}
