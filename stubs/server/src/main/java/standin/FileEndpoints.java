package standin;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONObject;

/**
 * File uploads of the chat (pictures, voice, video). The server serves every stored file back
 * with GET /files/<name> on any host; the URLs it gives name files.example.
 */
final class FileEndpoints extends Endpoints {

	/** Longest side of a picture's thumbnail. */
	private static final int SMALL = 120;

	@Override
	void bind(Map<String, Handler> routes) {
		routes.put("fileUpload.action", this::upload);
	}

	static String url(String name) {
		return "http://files.example/files/" + name;
	}

	/** contentType 2 picture (gets a thumbnail), 3 voice, 4 video. */
	private String upload(Request r) throws IOException {
		Request.Upload upload = r.files.get("upload");
		if (store.user(r.get("famosId")) == null || upload == null) {
			return status(1, "There is no user or no file");
		}
		String name = store.putFile(upload.fileName, upload.bytes);
		String small = name;
		BufferedImage image = "2".equals(r.get("contentType")) ? ImageIO.read(new ByteArrayInputStream(upload.bytes)) : null;
		if (image != null) {
			double scale = Math.min(1.0, (double) SMALL / Math.max(image.getWidth(), image.getHeight()));
			int w = Math.max(1, (int) (image.getWidth() * scale)), h = Math.max(1, (int) (image.getHeight() * scale));
			BufferedImage thumbnail = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = thumbnail.createGraphics();
			g.drawImage(image, 0, 0, w, h, null);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(thumbnail, "jpg", out);
			small = store.putFile("small.jpg", out.toByteArray());
		}
		return result("ok", new JSONObject().put("fileUrl", url(name)).put("smallFileUrl", url(small)));
	}
}
