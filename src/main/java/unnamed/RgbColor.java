package unnamed;

/**
 * A colour; lighter gives the lighter shade used to outline a box filled with this colour.
 */
public final class RgbColor {
	private int rgb;

	public RgbColor(int rgb) {
		this.rgb = rgb;
	}

	/**
	 * Each component moves halfway to white, e.g. 0x000000 gives 0x7f7f7f.
	 */
	public final RgbColor lighter() {
		// Any bits above the low 24 are dropped from the result.
		int r = (rgb >> 16) & 0xff;
		int g = (rgb >> 8) & 0xff;
		int b = rgb & 0xff;
		// Integer division rounds down, so 0xff stays 0xff and 0x01 becomes 0x80.
		r = (r + 0xff) / 2;
		g = (g + 0xff) / 2;
		b = (b + 0xff) / 2;
		return new RgbColor((r << 16) | (g << 8) | b);
	}

	public final int getColor() {
		return rgb;
	}
}
