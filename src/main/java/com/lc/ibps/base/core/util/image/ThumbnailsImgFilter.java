/*
 * Thumbnailator filter that flattens an image onto an opaque white canvas of the same size.
 */
package com.lc.ibps.base.core.util.image;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import net.coobird.thumbnailator.filters.ImageFilter;

/**
 * 将图片绘制到白色背景上，透明部分在不支持透明的格式中输出为白色
 */
public class ThumbnailsImgFilter implements ImageFilter {

	@Override
	public BufferedImage apply(BufferedImage img) {
		int width = img.getWidth();
		int height = img.getHeight();
		// TYPE_INT_RGB has no alpha channel and starts all zero, which is black. Filling it white
		// first makes transparent source pixels come out white.
		BufferedImage newImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = newImage.createGraphics();
		graphics.setColor(Color.WHITE);
		graphics.fillRect(0, 0, width, height);
		graphics.drawImage(img, 0, 0, null);
		// dispose releases the graphics context. The result is a new image, and the input is not
		// modified.
		graphics.dispose();
		return newImage;
	}
}
