package com.norlenia.ads;

/**
 * Width and height of a banner, in dp where the SDK passes banner sizes and in px where
 * DeviceUtils scales them.
 */
public class Dimension {
	private int width;
	private int height;

	public Dimension(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Parses the "WxH" form the SDK logs, e.g. "320x50".
	 */
	public static Dimension parseDimension(String value) {
		String[] parts = value.trim().toLowerCase().split("x");
		if (parts.length != 2) {
			throw new IllegalArgumentException("Dimension should look like 320x50: " + value);
		}
		return new Dimension(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeigth(int height) {
		this.height = height;
	}
}
