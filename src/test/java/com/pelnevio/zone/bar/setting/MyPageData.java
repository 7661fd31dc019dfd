package com.pelnevio.zone.bar.setting;

import static org.junit.Assert.assertEquals;

import com.pelnevio.zone.datamodel.GiftBean;
import com.pelnevio.zone.datamodel.PhotoBean;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.net2.MultipartUploader;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: the data the tests of my page start from, put on the stand-in server as the app's own
 * screens send it (the photo upload, the gift shop, giving a gift), as the signed-in user.
 */
final class MyPageData {

	private MyPageData() {
	}

	/** A small JPEG picture in the app's files folder. */
	static File picture(String name, Color color) throws IOException {
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 40, 30);
		g.dispose();
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		ImageIO.write(image, "jpg", file);
		return file;
	}

	/** Uploads a photo and its crop as the profile's add-photo does; returns the server's bean. */
	static PhotoBean photo() throws Exception {
		File picture = picture("up" + System.nanoTime() + ".jpg", Color.BLUE);
		MultipartUploader uploader = new MultipartUploader();
		uploader.addParam("famosId", UserSession.getUserId());
		String reply = uploader.uploadFiles("http://app.service.example/api/photoUpload.action", picture.getPath(),
				picture.getPath());
		JSONObject json = new JSONObject(reply);
		assertEquals(reply, 0, json.getInt("status"));
		return MyMainActivity.parsePhotoBean(json);
	}

	/** Puts a gift into the stand-in's shop (its own call, GiftUpload.aspx). */
	static void shopGift(String name, String price) {
		StandInServer.ensureRunning();
		ApiClient client = new ApiClient();
		client.addParam("giftName", name);
		client.addParam("price", price);
		client.addParam("remark", "A " + name);
		assertEquals(0, client.fetch("http://app.example/standin/GiftUpload.aspx", null).getStatus());
	}

	/** The newest gift of the shop. */
	static String newestShopGiftId() {
		ApiClient client = new ApiClient();
		client.addParam("pageBean.pageIndex", "1");
		client.addParam("pageBean.pageSize", "1");
		client.addParam("pageBean.maxId", "0");
		ApiResponse response = client.fetch("https://app.backend.example/api/gift_allGiftList.action",
				GiftBean.class);
		return ((GiftBean) response.getBody().getList().get(0)).getGiftId();
	}

	/** Gives targetId a gift, as the send-gift screen does. */
	static void give(String targetId, String giftId) {
		ApiClient client = new ApiClient();
		client.addParam("famosId", UserSession.getUserId());
		client.addParam("targetId", targetId);
		client.addParam("gift.content", "");
		client.addParam("gift.giftId", giftId);
		ApiResponse response = client.fetch("http://app.giftservice.example/app/gift_giveGift2User.action", null);
		assertEquals(response.getMsg(), 0, response.getStatus());
	}
}
