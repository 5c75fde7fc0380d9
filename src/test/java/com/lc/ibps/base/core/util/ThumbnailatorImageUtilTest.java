/*
 * Checks merge, Base64 decoding, size-gated compression, rotation, watermarking and format
 * conversion in ThumbnailatorImageUtil by reading the results back with ImageIO and comparing
 * sizes and pixels. All inputs come from the png helper, so a pixel's transparency is known from
 * its x position.
 */
package com.lc.ibps.base.core.util;

import static org.assertj.core.api.Assertions.assertThat;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Base64;

import javax.imageio.ImageIO;

import net.coobird.thumbnailator.geometry.Positions;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ThumbnailatorImageUtilTest {

    @TempDir
    Path dir;

    /** An opaque red image whose left half is transparent. */
    private static byte[] png(int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int x = width / 2; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, 0xFFFF0000);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static BufferedImage read(byte[] bytes) throws IOException {
        return ImageIO.read(new ByteArrayInputStream(bytes));
    }

    private String file(String name, int width, int height) throws IOException {
        File file = dir.resolve(name).toFile();
        ImageIO.write(read(png(width, height)), "png", file);
        return file.getPath();
    }

    @Test
    void mergeSumsOneSideAndTakesTheLargestOther() throws IOException {
        String[] files = {file("a.png", 30, 10), file("b.png", 20, 40)};
        BufferedImage across = ImageIO.read(ThumbnailatorImageUtil.merge(files, 1));
        // Direction 1 places images side by side, so widths add up to 30 + 20 = 50 and the height
        // is the larger one, 40.
        assertThat(new int[] {across.getWidth(), across.getHeight()}).containsExactly(50, 40);
        BufferedImage down = ImageIO.read(ThumbnailatorImageUtil.merge(files, 2));
        // Direction 2 stacks the images, so the width is the larger one, 30, and heights add up to
        // 10 + 40 = 50.
        assertThat(new int[] {down.getWidth(), down.getHeight()}).containsExactly(30, 50);
        // An empty file list yields null.
        assertThat(ThumbnailatorImageUtil.merge(new String[0], 1)).isNull();
    }

    @Test
    void base64DataUrlPrefixIsStripped() throws IOException {
        byte[] bytes = png(4, 4);
        // Only the part after the data URL prefix is decoded, so the bytes match the original
        // exactly.
        assertThat(ThumbnailatorImageUtil.getImageByBase64("data:image/png;base64," + Base64.getEncoder().encodeToString(bytes))).isEqualTo(bytes);
    }

    @Test
    void compressScalesOnlyImagesOverTheSize() throws IOException {
        byte[] bytes = png(200, 100);
        // With a 1024 limit the same array comes back unscaled, while a limit of 0 forces scaling:
        // 200 × 0.5 = 100.
        assertThat(ThumbnailatorImageUtil.compress(bytes, 1024, "id", 0.5, 0.8)).isSameAs(bytes);
        assertThat(read(ThumbnailatorImageUtil.compress(bytes, 0, "id", 0.5, 0.8)).getWidth()).isEqualTo(100);
        String out = dir.resolve("small.png").toString();
        ThumbnailatorImageUtil.compress(bytes, 0, "id", 0.25, 0.8, out);
        // Writing to a path scales the same way: 200 × 0.25 = 50.
        assertThat(ImageIO.read(new File(out)).getWidth()).isEqualTo(50);
        String copy = dir.resolve("copy.png").toString();
        ThumbnailatorImageUtil.compress(bytes, 1024, "id", 0.25, 0.8, copy);
        // Under the limit, the output file gets the original bytes unchanged.
        assertThat(new File(copy)).hasBinaryContent(bytes);
    }

    @Test
    void rotateSwapsSidesAndWatermarkKeepsThem() throws IOException {
        BufferedImage rotated = read(ThumbnailatorImageUtil.rotate(png(40, 20), "id", 90));
        // A 90 degree turn makes 40 × 20 into 20 × 40, and the watermark leaves the base size
        // alone.
        assertThat(new int[] {rotated.getWidth(), rotated.getHeight()}).containsExactly(20, 40);
        BufferedImage marked = read(ThumbnailatorImageUtil.watermark(png(40, 20), "id", Positions.CENTER, read(png(4, 4)), 0.5f));
        assertThat(new int[] {marked.getWidth(), marked.getHeight()}).containsExactly(40, 20);
    }

    @Test
    void transferFillsTransparencyWithWhiteOnlyWithoutAlpha() throws IOException {
        byte[] bytes = png(40, 20);
        for (String format : new String[] {"jpg", "bmp"}) {
            BufferedImage image = read(ThumbnailatorImageUtil.transfer(bytes, "id", format, 1, 0.9));
            // JPEG and BMP lack alpha, so the transparent left half must turn white. Masking with
            // 0xF0F0F0 keeps the high four bits of each channel to tolerate lossy rounding, so
            // white gives 0xF0F0F0 and red gives 0xF00000.
            assertThat(image.getRGB(2, 2) & 0xF0F0F0).as(format).isEqualTo(0xF0F0F0);
            assertThat(image.getRGB(37, 2) & 0xF0F0F0).as(format).isEqualTo(0xF00000);
        }
        for (String format : new String[] {"png", null}) {
            // PNG and a null format keep alpha, so pixel (2, 2) stays fully transparent, while
            // scale 0.5 makes the width 20.
            BufferedImage image = read(ThumbnailatorImageUtil.transfer(bytes, "id", format, 0.5, 0.9));
            assertThat(image.getWidth()).isEqualTo(20);
            assertThat(image.getRGB(2, 2) >>> 24).as(format).isZero();
        }
    }
}
