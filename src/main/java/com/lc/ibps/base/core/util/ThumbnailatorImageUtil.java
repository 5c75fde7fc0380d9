/*
 * Static helpers that turn images given as file paths, Base64 text or byte arrays into new image
 * bytes. merge decodes files with ImageIO and copies their pixel rows onto a white canvas,
 * returning JPEG data as a stream. The byte-array methods each push the input through one
 * Thumbnailator builder into a ByteArrayOutputStream. On failure, compress, rotate, watermark and
 * transfer log the error and return whatever imageBytes then holds, which is the input unless the
 * copy already succeeded. The only shared state is the logger.
 */
package com.lc.ibps.base.core.util;

import com.lc.ibps.base.core.util.image.ThumbnailsImgFilter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Objects;
import java.util.Optional;

import javax.imageio.ImageIO;

import net.coobird.thumbnailator.Thumbnails;
import net.coobird.thumbnailator.geometry.Position;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 借助Thumbnailator框架的图片处理工具类
 */
public class ThumbnailatorImageUtil {

	/**
	 * 记录日志。
	 */
	private final static Logger logger = LoggerFactory.getLogger(ThumbnailatorImageUtil.class);

	/**
	 * 
	 * @param type：1横向合成 2纵向合成
	 */
	public static InputStream merge(String[] files, int type) {

		// A null array throws here, and an empty array returns null.
		int len = files.length;

		if (len < 1) {
			return null;
		}

		File[] src = new File[len];
		BufferedImage[] images = new BufferedImage[len];
		int[][] imageArrays = new int[len][];

		// A read that throws aborts the whole merge with null. A null result leaves imageArrays[i]
		// null, and both later loops skip that same index, so the indexes stay aligned.
		for (int i = 0; i < len; i++) {
			BufferedImage image = null;
			try {
				src[i] = new File(files[i]);
				image = images[i] = ImageIO.read(src[i]);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				return null;
			}

			if (BeanUtils.isNotEmpty(image)) {

				// 得到源图片的宽高。
				int width = image.getWidth();
				int height = image.getHeight();
				imageArrays[i] = new int[width * height];
				// getRGB fills the array row by row with scansize width, so setRGB below must use
				// the same width to read it back in the same layout.
				imageArrays[i] = image.getRGB(0, 0, width, height, imageArrays[i], 0, width);
			}

		}

		// 生成新图片的宽高。
		int newHeight = 0;
		int newWidth = 0;

		// Horizontal example: 100x50 and 80x70 give 180 wide and 70 high. Vertical gives 100 wide
		// and 120 high.
		for (int i = 0; i < images.length; i++) {

			// 拼接后，新图的新高度取图片中最大的高度，水平拼接的时候
			BufferedImage image = images[i];
			if (BeanUtils.isEmpty(image)) {
				continue;
			}

			// Any type other than 1 or 2 leaves both sizes 0. The BufferedImage constructor then
			// rejects them, and the catch returns null.
			if (type == 1) {
				newHeight = Math.max(newHeight, image.getHeight());
				newWidth += images[i].getWidth();
			} else if (type == 2) {
				newWidth = Math.max(newWidth, image.getWidth());
				newHeight += image.getHeight();
			}
		}

		if (logger.isDebugEnabled()) {
			logger.debug("拼接后图像宽度：" + newWidth);
			logger.debug("拼接后图像高度：" + newHeight);
		}

		// Only the summed dimension is checked. Once it is at least 1, some image was counted, so
		// the max dimension is at least 1 too.
		if (type == 1 && newWidth < 1) {
			if (logger.isWarnEnabled())
				logger.warn("拼接后图像宽度小于1");
			return null;
		} else if (type == 2 && newHeight < 1) {
			if (logger.isWarnEnabled())
				logger.warn("拼接后图像高度小于1");
			return null;
		}

		ByteArrayOutputStream out = null;
		// 生成新图片。
		try {
			BufferedImage imageNew = new BufferedImage(newWidth, newHeight, BufferedImage.TYPE_INT_RGB);
			// 计算X轴或Y轴坐标。
			int height_i = 0;
			int width_i = 0;
			// 绘制背景
			Graphics2D graphics = imageNew.createGraphics();
			graphics.setColor(Color.WHITE);
			graphics.fillRect(0, 0, newWidth, newHeight);
			graphics.dispose();

			for (int i = 0; i < images.length; i++) {
				BufferedImage image = images[i];
				if (BeanUtils.isEmpty(image)) {
					continue;
				}
				// 合并。
				if (type == 1) {
					// Each image is placed after the ones before it. In the 100x50 plus 80x70
					// example, the second image starts at x=100, and the first leaves white below
					// it from y=50 to 70.
					imageNew.setRGB(width_i, 0, image.getWidth(), image.getHeight(), imageArrays[i], 0, image.getWidth());
					width_i += image.getWidth();
				} else if (type == 2) {
					imageNew.setRGB(0, height_i, image.getWidth(), image.getHeight(), imageArrays[i], 0, image.getWidth());
					height_i += image.getHeight();
				}

			}

			// 绘制
			out = new ByteArrayOutputStream();
			// The canvas is TYPE_INT_RGB, so any alpha in the sources is dropped before JPEG
			// encoding.
			ImageIO.write(imageNew, "jpg", out);
			return new ByteArrayInputStream(out.toByteArray());

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		} finally {
			// Closing is safe after the return value is built, because toByteArray gave the input
			// stream its own array.
			if (Objects.nonNull(out)) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}

		return null;

	}

	public static byte[] getImageByBase64(String imgStr) {
		byte[] bytes = null;

		if (BeanUtils.isEmpty(imgStr)) {
			return bytes;
		}

		/**
		 * data:image/jpeg;base64,xxxxxxxxxx
		 */
		imgStr = imgStr.replaceFirst("data\\:image/[A-Za-z]*;base64,", "");

		try {
			// The basic decoder rejects line breaks and other non-alphabet characters. The error
			// is logged and null is returned.
			bytes = Base64.getDecoder().decode(imgStr);

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		return bytes;

	}

	/**
	 * @param imageBytes
	 *            原始图片流
	 * @param destFileSize
	 *            指定图片大小，单位kb
	 * @param imageId
	 *            图片id
	 * @param scale
	 *            压缩比例
	 * @param quality
	 *            压缩质量
	 */
	public static byte[] compress(byte[] imageBytes, long destFileSize, String imageId, double scale, double quality) {

		long srcSize = imageBytes == null ? 0 : imageBytes.length;

		// The limit is in kilobytes. For example, destFileSize 200 means 204800 bytes, so a
		// 150000-byte input comes back as the same array, untouched.
		if (imageBytes == null || srcSize <= 0 || srcSize < destFileSize * 1024) {
			return imageBytes;
		}

		ByteArrayInputStream inputStream = null;
		ByteArrayOutputStream outputStream = null;
		try {
			inputStream = new ByteArrayInputStream(imageBytes);
			outputStream = new ByteArrayOutputStream(imageBytes.length);

			// A single pass with the given scale and quality, with no retry. The result can still
			// exceed destFileSize.
			Thumbnails.of(inputStream)
					// 缩放比例
					.scale(scale)
					// 输出的图片质量
					.outputQuality(quality).toOutputStream(outputStream);

			// If encoding throws, imageBytes still refers to the original input, which is then
			// returned.
			imageBytes = outputStream.toByteArray();

			if (logger.isDebugEnabled()) {
				logger.debug("Image compress -> imageId={} | size: {}kb -> {}kb", imageId, srcSize / 1024,
						imageBytes.length / 1024);
			}
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error("图片压缩失败!", e);
			}
		} finally {
			if (Objects.nonNull(inputStream)) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
			if (Objects.nonNull(outputStream)) {
				try {
					outputStream.close();
				} catch (IOException e) {
				}
			}
		}

		return imageBytes;
	}

	/**
	 * @param imageBytes
	 *            原始图片流
	 * @param destFileSize
	 *            指定图片大小，单位kb
	 * @param imageId
	 *            图片id
	 * @param scale
	 *            压缩比例
	 * @param quality
	 *            压缩质量
	 * @param outFilepath
	 *            输出文件路径
	 */
	public static void compress(byte[] imageBytes, long destFileSize, String imageId, double scale, double quality, String outFilepath) {

		long srcSize = imageBytes == null ? 0 : imageBytes.length;

		// Null or empty input writes nothing, not even an empty file.
		if (imageBytes == null || srcSize <= 0) {
			return;
		}

		ByteArrayInputStream inputStream = null;
		try {
			inputStream = new ByteArrayInputStream(imageBytes);

			// 已小于指定大小，原图写入输出文件
			if (srcSize < destFileSize * 1024) {
				Files.write(Paths.get(outFilepath), imageBytes);
				return;
			}

			Thumbnails.of(inputStream)
					// 缩放比例
					.scale(scale)
					// 输出的图片质量
					.outputQuality(quality).toFile(outFilepath);

		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error("图片压缩失败!", e);
			}
		} finally {
			if (Objects.nonNull(inputStream)) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}

		}
	}

	/**
	 * @param imageBytes
	 *            原始图片流
	 * @param imageId
	 *            图片id
	 * @param angle
	 *            旋转角度
	 */
	public static byte[] rotate(byte[] imageBytes, String imageId, double angle) {

		// A null imageBytes throws inside the try. It is logged and null is returned.
		ByteArrayInputStream inputStream = null;
		ByteArrayOutputStream outputStream = null;

		try {
			inputStream = new ByteArrayInputStream(imageBytes);
			outputStream = new ByteArrayOutputStream(imageBytes.length);

			// Thumbnailator needs a size or scale before output, so 1.0 keeps the original
			// dimensions while only rotating.
			Thumbnails.of(inputStream)
					// 缩放比例
					.scale(1d)
					// 角度
					.rotate(angle).toOutputStream(outputStream);

			imageBytes = outputStream.toByteArray();
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error("图片旋转失败!", e);
			}
		} finally {
			if (Objects.nonNull(inputStream)) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
			if (Objects.nonNull(outputStream)) {
				try {
					outputStream.close();
				} catch (IOException e) {
				}
			}

		}

		return imageBytes;
	}

	/**
	 * @param imageBytes
	 *            原始图片流
	 * @param imageId
	 *            图片id
	 * @param position
	 *            输出位置
	 * @param image
	 *            水印内容
	 * @param opacity
	 *            透明度 0~1
	 */
	public static byte[] watermark(byte[] imageBytes, String imageId, Position position, BufferedImage image, float opacity) {

		ByteArrayInputStream inputStream = null;
		ByteArrayOutputStream outputStream = null;
		ByteArrayInputStream inputStreamTmp = null;
		try {
			inputStream = new ByteArrayInputStream(imageBytes);
			outputStream = new ByteArrayOutputStream(imageBytes.length);

			inputStreamTmp = new ByteArrayInputStream(imageBytes);
			// A second stream over the same bytes is decoded only to learn the original width and
			// height. The builder below consumes the first stream, so each read needs its own
			// stream.
			BufferedImage bufferedImage = ImageIO.read(inputStreamTmp);

			Thumbnails.of(inputStream)
					// 宽度，高度
					.size(bufferedImage.getWidth(), bufferedImage.getHeight())

					// 水印，输出位置，水印内容，透明度：（0.0f~1.0f）
					.watermark(position, image, opacity).toOutputStream(outputStream);

			imageBytes = outputStream.toByteArray();
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error("图片添加水印失败!", e);
			}
		} finally {
			if (Objects.nonNull(inputStream)) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
			if (Objects.nonNull(outputStream)) {
				try {
					outputStream.close();
				} catch (IOException e) {
				}
			}
			if (Objects.nonNull(inputStreamTmp)) {
				try {
					inputStreamTmp.close();
				} catch (IOException e) {
				}
			}

		}

		return imageBytes;
	}

	/**
	 * @param imageBytes
	 *            原始图片流
	 * @param imageId
	 *            图片id
	 * @param format
	 *            输出格式
	 * @param scale
	 *            缩放比例
	 * @param quality
	 *            质量
	 */
	public static byte[] transfer(byte[] imageBytes, String imageId, String format, double scale, double quality) {

		// Null becomes an empty string and takes the default branch. Uppercasing lets jpg, Jpg and
		// JPG all match.
		format = Optional.ofNullable(format).orElse("").toUpperCase();
		ByteArrayInputStream inputStream = null;
		ByteArrayOutputStream outputStream = null;

		try {
			inputStream = new ByteArrayInputStream(imageBytes);
			outputStream = new ByteArrayOutputStream(imageBytes.length);

			switch (format) {
				// JPG and BMP both pass through ThumbnailsImgFilter and set the output format
				// explicitly. PNG sets only the format.
				case "JPG":
					// 转为jpg，加过滤器针对剪切的特殊处理
					Thumbnails.of(inputStream)
							// 缩放比例
							.scale(scale)
							// 添加处理过滤器
							.addFilter(new ThumbnailsImgFilter())
							.outputFormat("jpg")
							// 输出的图片质量
							.outputQuality(quality).toOutputStream(outputStream);
					break;
				case "PNG":
					// 背景色透明
					Thumbnails.of(inputStream)
							// 缩放比例
							.scale(scale)
							.outputFormat("png")
							// 输出的图片质量
							.outputQuality(quality).toOutputStream(outputStream);
					break;
				case "BMP":
					// 转为bmp，加过滤器针对剪切的特殊处理
					Thumbnails.of(inputStream)
							// 缩放比例
							.scale(scale)
							// 添加处理过滤器
							.addFilter(new ThumbnailsImgFilter())
							.outputFormat("bmp")
							// 输出的图片质量
							.outputQuality(quality).toOutputStream(outputStream);
					break;
				// No output format is set here, so the source format is kept. The ARGB image type
				// preserves an alpha channel.
				default:
					// 背景填充色 透明色
					Thumbnails.of(inputStream)
							// 缩放比例
							.scale(scale)
							.imageType(BufferedImage.TYPE_INT_ARGB)
							// 输出的图片质量
							.outputQuality(quality).toOutputStream(outputStream);
					break;
			}

			imageBytes = outputStream.toByteArray();
		} catch (IOException e) {
			if (logger.isErrorEnabled()) {
				logger.error("图片转换失败!", e);
			}
		} finally {
			if (Objects.nonNull(inputStream)) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
			if (Objects.nonNull(outputStream)) {
				try {
					outputStream.close();
				} catch (IOException e) {
				}
			}

		}

		// On an IOException the original array is returned unchanged.
		return imageBytes;
	}

}
