/*
 * Converts each .gif file in a source directory to a JPEG with the same base name in a target
 * directory. main reads both paths, using the current directory by default. convertDir creates the
 * target if it is missing and passes matching names to convert in sorted order.
 */
package zephyr.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

// GIF→JPEG
public class GIF2Jpeg {
    // 1枚変換
    private void convert(File gif, File outDir) throws Exception {
        String fname = gif.getName();
        System.err.print(fname + " ");
        // Drops the four-character extension, so "Map.GIF" becomes "Map.jpg"; convertDir only
        // passes names ending in .gif in any letter case.
        String name2 = fname.substring(0, fname.length() - 4) + ".jpg";
        File jpg = new File(outDir, name2);
        BufferedImage src = ImageIO.read(gif);
        // 白背景で塗りつぶし
        BufferedImage dst = new BufferedImage(
                src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = dst.createGraphics();
        // The RGB target has no alpha channel, so drawing with a white background makes
        // transparent GIF pixels come out white.
        g.drawImage(src, 0, 0, Color.WHITE, null);
        ImageIO.write(dst, "jpg", jpg);
    }
    
    // ディレクトリ単位変換
    private void convertDir(File gifDir, File outDir)
            throws Exception {
        System.err.println("変換元：" + gifDir.getAbsolutePath());
        System.err.println("変換先：" + outDir.getAbsolutePath());
        
        if (! outDir.exists()) {
            outDir.mkdirs();
        }
        // gifDir must be an existing directory for the listing to be sorted and scanned.
        String[] names = gifDir.list();
        Arrays.sort(names);     // ファイル名順にソート
        for (String nm : names) {
            if (nm.toLowerCase().endsWith(".gif")) {
                File src = new File(gifDir, nm);
                convert(src, outDir);
            }
        }
        System.err.println();
    }
    
    public static void main(String[] args) throws Exception {
        String gifPath = (args.length > 0) ? args[0] : ".";
        File gifDir = new File(gifPath);
        String jpgPath = (args.length > 1) ? args[1] : ".";
        File jpgDir = new File(jpgPath);
        new GIF2Jpeg().convertDir(gifDir, jpgDir);
    }
}
