package com.pelnevio.zone.bar.bubble;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.BubbleBean;
import com.pelnevio.zone.datamodel.BubbleReplyBean;
import com.pelnevio.zone.datamodel.ThemeBean;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.UserSession;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: the bubbles, comments and follows that the tests start from, sent through the app's
 * own ApiClient as the write screen, the comment editor and the recommended friends dialog send
 * them, as the signed-in user.
 */
public final class Bubbles {

	private Bubbles() {
	}

	/** Posts a bubble as the signed-in user and returns it as the server gave it back. */
	public static BubbleBean post(String content) {
		ApiClient client = new ApiClient();
		client.addParam("famosId", UserSession.getUserId());
		client.addParam("content", content);
		client.addParam("topic", "");
		ApiResponse response = client.fetch("http://app.example/app/publishBlog.action", BubbleBean.class);
		assertEquals(response.getMsg(), 0, response.getStatus());
		return (BubbleBean) response.getBody().getResult();
	}

	/** Picks a new gallery picture on the write screen and waits for its thumbnail; gives the thumbnail. */
	public static View pickPicture(BubbleWriteActivity activity) throws Exception {
		File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "view.jpg");
		ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", picture);
		activity.findViewById(R.id.bubble_write_layout_imgPicture).performClick();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("filePath", picture.getPath()));
		View thumbnail = activity.findViewById(R.id.bubble_write_layout_smallImg);
		Harness.waitFor(() -> thumbnail.getVisibility() == View.VISIBLE);
		return thumbnail;
	}

	/** The topic page's bean of the bubble's topic, as a tap on the topic gives it. */
	static ThemeBean topicOf(BubbleBean bubble) {
		ThemeBean theme = new ThemeBean();
		theme.setId(bubble.getBlogTopicId());
		theme.setBlogTopicId(bubble.getBlogTopicId());
		theme.setTopic(bubble.getTopic());
		return theme;
	}

	/** Comments a bubble as the signed-in user, as the comment editor sends it. */
	static BubbleReplyBean comment(String blogId, String content) {
		ApiClient client = new ApiClient();
		client.addParam("famosId", UserSession.getUserId());
		client.addParam("blogId", blogId);
		client.addParam("content", content);
		ApiResponse response = client.fetch("http://app.example/app/blog_addComment.action", BubbleReplyBean.class);
		assertEquals(response.getMsg(), 0, response.getStatus());
		return (BubbleReplyBean) response.getBody().getResult();
	}

	/** The signed-in user follows these users, as the recommended friends dialog sends it. */
	static void follow(String... ids) {
		ApiClient client = new ApiClient();
		client.addParam("famosId", UserSession.getUserId());
		client.addParam("attentionIdList", String.join(",", ids) + ",");
		assertEquals(0, client.fetch("http://app.example/api/attention_doAttentionList.action", null).getStatus());
	}
}
