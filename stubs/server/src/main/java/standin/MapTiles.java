package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * The map server's tiles (GET /sydedex/maptile?v=...&zoom=...&x=...&y=...): plain 256-pixel
 * placeholder images, one flat colour in a checkerboard of two, with a darker edge, so that the
 * tiles of a map are told apart.
 */
final class MapTiles {

	private static final int SIZE = 256;

	private MapTiles() {
	}

	static byte[] tile(Request r) throws IOException {
		int x = Integer.parseInt(r.get("x").trim());
		int y = Integer.parseInt(r.get("y").trim());
		BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(((x + y) & 1) == 0 ? new Color(0xE8F0D8) : new Color(0xD8E4F0));
		g.fillRect(0, 0, SIZE, SIZE);
		g.setColor(new Color(0xA0A8B0));
		g.drawRect(0, 0, SIZE - 1, SIZE - 1);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
