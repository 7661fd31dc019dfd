/*
 * Turns tagged post text into SpannableStrings with clickable spans, and offers plain helpers to
 * detect, extract or strip the same tags. #tag# text gets a topic span and ~name~id~ text gets an
 * action span. Mentions written as @name$id followed by a space become user spans over the id
 * token. The mention path keeps its id-to-nickname pairs and its context in static fields that are
 * reset on each call.
 */
package com.pelnevio.zone.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SpanTextParser {

	private static String atMentionPattern = "(\\@\\w+\\.{0,1}\\w*\\@{0,1}\\w*\\.{0,1}\\w*\\$[^\\s]+ )";
	private static String atNamePattern = "(\\@\\w+\\.{0,1}\\w*\\@{0,1}\\w*\\.{0,1}\\w*\\$)";
	/**
	 * Any run of non-space characters followed by a space. Text that ends without a trailing space
	 * yields no last token.
	 */
	private static String tokenPattern = "([^\\s]+ )";
	private static String dollarTagPattern = "(\\$[^\\s]+ )";
	/**
	 * A static map from id (with its trailing space) to nickname. It is cleared on every
	 * applyMentionSpans call, so it holds only the last call's pairs.
	 */
	private static HashMap tagMap = new HashMap();
	private static Context appContext;

	/**
	 * parse the hashTag
	 * 
	 * @param smTag
	 *            the text in which the first hashTag gets a topic span
	 * @param displayedText
	 *            text handed to the topic span
	 * @param context
	 *            context
	 */
	public static SpannableString applyHashtagSpan(SpannableString smTag,
			String displayedText, Context context) {
		if (smTag != null) {
			// The span covers the full match, including both # marks. Only the first #...# gets a
			// span because of the break below.
			Pattern detectHashTag = Pattern.compile("(#[^#]+#)");
			Matcher matcher = detectHashTag.matcher(smTag);
			while (matcher.find()) {
				String tagName = matcher.group(1);
				int start = matcher.start();
				int end = matcher.end();
				TopicLinkSpan topicLinkSpan = new TopicLinkSpan(context);
				topicLinkSpan.setTopic(displayedText, tagName);
				smTag.setSpan(topicLinkSpan, start, end,
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				break;
			}
		}
		return smTag;
	}

	/**
	 * set the highlight for the UserName mentioned
	 * 
	 * @param content
	 * @param context
	 * @return the text with user spans, or null for empty content
	 */
	public static SpannableString applyMentionSpans(String content,
			Context context) {
		appContext = context;
		tagMap.clear();
		if (content == null || "".equals(content)) {
			return null;
		}
		Pattern detectHashTag = Pattern.compile(atMentionPattern);
		Matcher matcher = detectHashTag.matcher(content);
		boolean isHasAtName = false;
		while (matcher.find()) {
			if (!isHasAtName) {
				isHasAtName = true;
			}
			String temp = matcher.group(1);
			int flg = temp.indexOf('$');
			// For "@alice$42 " the nickname is "alice" and the id is "42 " with its trailing
			// space, which is the key later matched against tokenPattern tokens.
			String nickName = temp.substring(1, flg);
			String id = temp.substring(flg + 1);
			tagMap.put(id, nickName);
		}
		if (isHasAtName) {
			if (content != null && !"".equals(content) && hasAtMention(content)) {
				// Each "@name$" becomes one space. For example, "hi @alice$42 there" becomes "hi
				// 42 there".
				content = content.replaceAll(atNamePattern, " ");
			}
			SpannableString sbText = new SpannableString(content);
			matcher = Pattern.compile(tokenPattern).matcher(content);
			while (matcher.find()) {
				String key = matcher.group(1);
				int start = matcher.start();
				int end = matcher.end();
				// Continuing the example, token "42 " at offsets 4 to 7 is found in tagMap. A
				// UserSpan targeting "alice" is set over it, while "hi " and "there" get nothing.
				String nickName = (String) tagMap.get(key);
				if (nickName != null) {
					UserSpan userSpan = new UserSpan(appContext);
					userSpan.setUserTarget(nickName);
					sbText.setSpan(userSpan, start, end,
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				}
			}
			return sbText;
		}
		return new SpannableString(content);
	}

	public static String removeDollarTags(String content) {
		if (content == null || "".equals(content)) {
			return content;
		}
		if (hasAtMention(content)) {
			return content.replaceAll(dollarTagPattern, " ");
		}
		return content;
	}

	public static SpannableString applyTildeSpan(String content, Context ctx) {
		SpannableString ss = null;
		// Returns null when content is null or has no ~name~id~ tag. Only the first match is
		// processed.
		Pattern detectEmotion = Pattern.compile("(~[\\W|\\w]+~\\d+~)");
		if (content != null) {
			Matcher matcher = detectEmotion.matcher(content);
			while (matcher.find()) {
				String tagName = matcher.group(1);
				// For the match "~smile~3~", the digits and their following ~ are removed to give
				// "~smile~". Each match in content is replaced by that text, so "x ~smile~3~ y"
				// becomes "x ~smile~ y".
				tagName = tagName.replaceAll("\\d+~", "");
				ss = new SpannableString(content.replaceAll(
						"(~[\\W|\\w]+~\\d+~)", Matcher.quoteReplacement(tagName)));
				Pattern detectEmotionId = Pattern.compile("(~\\d+~)");
				Matcher matcherId = detectEmotionId.matcher(matcher.group(1));
				while (matcherId.find()) {
					ActionSpan span = new ActionSpan(ctx);
					span.setActionId(matcherId.group(1).replace("~", ""));
					// The action id "3" is taken from the "~3~" part. The span is set over the
					// first ~...~ run found in the rewritten text.
					Matcher m = Pattern.compile("(~[\\W|\\w]+~)").matcher(ss);
					while (m.find()) {
						ss.setSpan(span, m.start(), m.end(),
								Spannable.SPAN_INCLUSIVE_INCLUSIVE);
						break;
					}
					break;
				}
				break;
			}
		}
		return ss;
	}

	/**
	 * Returns the first #...# match including the # marks, or null when there is none. getHashtag
	 * forwards to this method.
	 */
	public static String extractHashtag(String statusBody) {
		Pattern detectHashTag = Pattern.compile("(#[^#]+#)");
		Matcher matcher = detectHashTag.matcher(statusBody);
		while (matcher.find()) {
			String tagName = matcher.group(1);
			return tagName;
		}
		return null;
	}

	public static String getHashtag(String statusBody) {
		return extractHashtag(statusBody);
	}

	/**
	 * The loop returns on the first find, so it acts as a single find() check.
	 */
	public static boolean hasHashtag(String statusBody) {
		Pattern detectHashTag = Pattern.compile("(#[^#]+#)");
		Matcher matcher = detectHashTag.matcher(statusBody);
		while (matcher.find()) {
			return true;
		}
		return false;
	}

	public static boolean hasTildeTag(String content) {
		if (content == null) {
			return false;
		}
		Pattern detectTagPattern = Pattern.compile("(~[\\W|\\w]+~\\d+~)");
		Matcher matcher = detectTagPattern.matcher(content);
		while (matcher.find()) {
			return true;
		}
		return false;
	}

	private static boolean hasAtMention(String content) {
		Pattern detectTagPattern = Pattern.compile(atMentionPattern);
		Matcher matcher = detectTagPattern.matcher(content);
		while (matcher.find()) {
			return true;
		}
		return false;
	}

}
