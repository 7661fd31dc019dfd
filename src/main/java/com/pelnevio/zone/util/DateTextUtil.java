/*
 * Formats and parses time text in the fixed yyyy-MM-dd HH:mm:ss pattern and turns times into
 * localized relative labels. It also holds input checks for email, digits, user names and a
 * CJK-weighted length. Both toRelativeTime overloads compare the date with a fresh current
 * calendar by year, then month, then day of month. They pick a full date, a month-day, the
 * day-before-yesterday or yesterday string, or hours, minutes or seconds ago. The format objects
 * and the calendar are static and shared by every caller. parseDate is the one parsing path and
 * returns null instead of throwing.
 */
package com.pelnevio.zone.util;

import android.content.Context;
import android.text.TextUtils;

import com.pelnevio.zone.bar.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DateTextUtil {

    /**
     * Public so other code can format or parse with the same pattern that parseDate, formatDate
     * and currentTimeString use.
     */
    public static SimpleDateFormat fullFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * These four display patterns are shared static instances: hourMinute, monthDay and dateTime
     * feed the toRelativeTime overloads, and chineseFormat feeds toChineseDate.
     */
    private static SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");
    private static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd HH:mm");
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static SimpleDateFormat chineseFormat = new SimpleDateFormat("M月d日 H时m分");
    
    /**
     * Replaced with a new instance at the start of each relative-time computation, so "now" is the
     * moment of the call rather than when the class loaded.
     */
    private static Calendar calendar = Calendar.getInstance();

    /**
     * Any formatting exception is printed and the empty string is returned.
     */
    public static String currentTimeString() {
        String result = "";
        try {
            result = fullFormat.format(new Date());
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return result;
    }

    /**
     * @param lastModified
     *            string format:yyyy-MM-dd HH:mm:ss
     * @param ctx
     *            context
     * @return result the result of the formation
     *            <ul>
     *            <li>大于当前日期时: 刚刚</li>
     *            <li>等于当前日期时: 15分钟前|1小时前|1小时以前(只取整数)</li>
     *            <li>等于昨日日期时: 昨天 15:12</li>
     *            <li>等于前日日期时: 前天 10:23</li>
     *            <li>大于前日且年与当前年不同: 2011-01-02 12:12</li>
     *            <li>大于前日且年与当前年相同: 01-02 12:12</li>
     *            </ul>
     */
    public static String toRelativeTime(String lastModified, Context ctx) {
        String result = "";
        // A missing or unparseable time gets the now_before string rather than an error.
        if (lastModified == null){
            return ctx.getString(R.string.now_before);
        }
        Date d = parseDate(lastModified);
        if (d == null){
        	return ctx.getString(R.string.now_before);
        }

        //返回秒数
        long seconds = (System.currentTimeMillis() - d.getTime()) / 1000;
        if (seconds < 0) {
        	// 大于当前日期时,以此时时间为准
        	return ctx.getString(R.string.now_before);
        }

        calendar = Calendar.getInstance();
        // Date.getYear counts from 1900, hence the subtraction; Date.getMonth and Calendar.MONTH
        // are both zero-based, so their difference needs no offset.
        int yearDiff = calendar.get(Calendar.YEAR) - d.getYear() - 1900;
        int monthDiff = calendar.get(Calendar.MONTH) - d.getMonth();
        int dayDiff = calendar.get(Calendar.DATE) - d.getDate();
        // Only calendar years are compared, so 23:59 on the last day of a year seen at 00:01 the
        // next day gives yearDiff 1 and the full date-time form.
        if (yearDiff > 0) {
        	// 不同年份
            result = dateTimeFormat.format(d);
        }
        else {
        	if (monthDiff > 0) {
        		// 同一年但不同月份
        		result = monthDayFormat.format(d);
        	}
        	else if (monthDiff < 0) {
        		// 大于当前日期时
        		result = ctx.getString(R.string.now_before);
        	}
        	else {
        		// 同一月份
        		if (dayDiff >= 3) {
        			// 三天及以上且同一个月
        			result = monthDayFormat.format(d);
        		}
        		else if (dayDiff >= 2) {
        			// 前天
        			result = ctx.getString(R.string.str_before_yestoday, hourMinuteFormat.format(d));;
        		}
        		else if (dayDiff > 0) {
        			// 昨天
        			result = ctx.getString(R.string.str_yestoday, hourMinuteFormat.format(d));
        		}
        		else {
        			// Same calendar day: whole hours win first, then whole minutes, then seconds;
        			// 5400 seconds gives hourUnit 1, and 150 seconds gives hourUnit 0 and
        			// minuteUnit 2.
        			long hourUnit = seconds / 3600;
        			long minuteUnit = seconds / 60;
        			if (hourUnit >= 1) {
        				// 一小时及以上
        				result = ctx.getString(R.string.hours_before, hourUnit);
        			}
        			else if (minuteUnit >= 1) {
        				// 一分钟及以上
        				result = ctx.getString(R.string.minutes_before, minuteUnit);
        			}
        			else {
        				// 一分钟以内
        				result = ctx.getString(R.string.seconds_before, seconds);
        			}
        		}
        	}
        }

        return result;
    }
    
    /**
	 * 解析格式化完成的日期时间字符串
	 */
	public static Date parseDate(String time) {
		// Stays null when the text does not parse in the fullFormat pattern, so every caller has
		// to test the result for null.
		Date ret = null;
		try {
			ret = DateTextUtil.fullFormat.parse(time);
		}
		catch (Exception ignored) {
			ignored.printStackTrace();
		}
		return ret;
	}
	
	/**
     * 判断是否是有效的电子邮箱
     *
     * @param userInput 电子邮箱
     * @return boolean
     */
    public static boolean isEmail(String userInput) {
    	// Null and any string holding a character that isCjkChar accepts are rejected before the
    	// regex runs.
    	if (userInput == null || containsCjk(userInput)) {
        	return false;
        }
    	// matches() needs the whole input to fit: a word-character start, word characters or dots,
    	// one @, a domain of letters, digits, underscores or dots, then a final dot and word
    	// characters; input with no dot after the @ fails.
    	String emailExpression= "^[\\w|_]+[\\w|.]*@{1}[A-Za-z0-9_.]+\\.{1}\\w+";
        Pattern emailPattern = Pattern.compile(emailExpression);
        Matcher emailMatcher = emailPattern.matcher(userInput);
        
        return emailMatcher.matches();
    }


    /**
     * The whole string must be ASCII digits; the empty string fails because + needs one digit, and
     * a leading sign also fails.
     */
    public static boolean isDigits(String userInput) {
    	if (userInput == null) {
    		return false;
    	}
    	String expression= "^[0-9]+";
    	Pattern expressionPattern = Pattern.compile(expression);
    	Matcher expressionMatcher = expressionPattern.matcher(userInput);
        
        return expressionMatcher.matches();
    }
    
    /**
     * 帐号校验：以字母、数字或下划线开头，其后为5-29个字母、数字、下划线、@或小圆点，且不含中文
     */
    public static boolean isValidUsername(String userName) {
        boolean isValid = false;
        if(null == userName){
            return isValid;
        }

        // At least six characters are needed: one leading word character followed by five or more
        // from the second class.
        String eL= "^[\\w|_]{1}[@|\\.|\\w]{5,29}";
        Pattern pP = Pattern.compile(eL);
        Matcher aM = pP.matcher(userName);
        if ((!containsCjk(userName)) && aM.find()) {
            isValid = true;
        }
        return isValid;
    }
    
    /**
     * 计算字符串长度，字母或符号算0.5个，中日韩等文字为1个
     *
     * @param input 目标字符串
     * @return 长度
     */
    public static int cjkAwareLength(String input) {
        // Null, empty or all-whitespace input counts as 0.
        int result = 0;
        if (input == null || "".equals(input.trim())) {
            return result;
        }
        
        // Non-CJK characters are counted in result and halved by integer division at the end, so
        // an odd count drops the half: "abc" gives 1, "ab中" gives 1 + 1 = 2.
        int total = input.length();
        int cjk = 0;
        for (int i = 0; i < total; i++) {
            if (isCjkChar(input.charAt(i))) {
                cjk++;
            }
            else {
                result++;
            }
        }
        return result / 2 + cjk;
    }
    
    /**
     * 判断某个字符是否为中文
     */
    private static boolean isCjkChar(char c) {
        // Besides ideographs, the general punctuation and halfwidth/fullwidth blocks count as CJK,
        // so a fullwidth comma or an em dash counts too; each char is tested on its own.
        Character.UnicodeBlock uniBlock = Character.UnicodeBlock.of(c);
        return uniBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || uniBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || uniBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || uniBlock == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || uniBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || uniBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    /**
     * 判断字符串是否包含汉字的方法
     */
    public static boolean containsCjk(String str) {
        boolean result = false;
        // str must not be null; isEmail and isValidUsername test for null before calling. The
        // assignment in the condition stops the loop at the first CJK char.
        int total = str.length();
        for (int i = 0; i < total; i++) {
            if ((result = isCjkChar(str.charAt(i)))) {
                break;
            }
        }
        return result;
    }
    
    public static Boolean containsWhitespace(String str) {
    	// True when the string is a single whitespace character or contains a whitespace run; an
    	// empty string gives false and null throws.
    	return str.matches("^(\\s|.*\\s+.*)$");
    }
    
    /**
     * 将时间(yyyy-MM-dd HH:mm:ss)转化为更友好的中文表示形式(M月d日 H时m分)
     * 例如：输入2011-03-02 14:31:33,输出3月2日 14时31分
     */
    public static String toChineseDate(String date) {
        String result;
        if (TextUtils.isEmpty(date)) {
            result = "";
        }
        else {
            // For unparseable text parseDate returns null, formatting null throws, and the catch
            // returns the input unchanged.
            try {
                Date d = parseDate(date);
                result = chineseFormat.format(d);
            }
            catch (Exception ignored) {
                result = date;
            }
        }
        return result;
    }
    
    /**
     * 格式化时间成 2012-04-25 17:25:40 的形式
     */
    public static String formatDate(Date date) {
    	// A null date gives the empty string.
    	String result = "";
    	if (date != null) {
    		result = fullFormat.format(date);
    	}
        return result;
    }
    
    public static String toRelativeTime(Date d, Context ctx) {
        String result;
        if (d == null) {
            result = "";
        }
        else  {
            long seconds = (System.currentTimeMillis() - d.getTime()) / 1000;
	        // Unlike the String overload, a future time shows the str_today string with HH:mm
	        // instead of now_before, and a null date gives the empty string.
	        if (seconds < 0) {
                // 大于当前日期时
                result = ctx.getString(R.string.str_today, hourMinuteFormat.format(d));
	        }
	        else  {
	            // From here the branches mirror the String overload: year, then month, then day of
	            // month, then hours, minutes or seconds on the same day.
	            calendar = Calendar.getInstance();
	            int yearDiff = calendar.get(Calendar.YEAR) - d.getYear() - 1900;
	            int monthDiff = calendar.get(Calendar.MONTH) - d.getMonth();
	            int dayDiff = calendar.get(Calendar.DATE) - d.getDate();
	            if (yearDiff > 0) {
	                // 不同年份
	            	result = dateTimeFormat.format(d);
	            }
	            else if (monthDiff > 0) {
	                // 同一年但不同月份
	                result = monthDayFormat.format(d);
	            }
	            else if (monthDiff < 0) {
	                // 大于当前日期时
	            	result = ctx.getString(R.string.now_before);
	            }
	            else if (dayDiff >= 3) {
	                // 三天及以上
	            	result = monthDayFormat.format(d);
	            }
	            else if (dayDiff >= 2) {
	                // 前天
	            	result = ctx.getString(R.string.str_before_yestoday, hourMinuteFormat.format(d));
	            }
	            else if (dayDiff > 0) {
	                // 昨天
	            	result = ctx.getString(R.string.str_yestoday, hourMinuteFormat.format(d));
	            }
	            else {
	            	long hourUnit = seconds / 3600;
	            	long minuteUnit = seconds / 60;
	            	if (hourUnit >= 1) {
	            		// 一小时及以上
	            		result = ctx.getString(R.string.hours_before, hourUnit);
	            	}
	            	else if (minuteUnit >= 1) {
	            		// 一分钟及以上
	            		result = ctx.getString(R.string.minutes_before, minuteUnit);
	            	}
	            	else {
	            		// 一分钟以内
	            		result = ctx.getString(R.string.seconds_before, seconds);
	            	}

	            }
	        }
        }

        return result;
    }
    
    /**
     * Parses value as an int, steps it by one up or down and sets results below 1 to 0, so "0"
     * decreased stays "0" and "5" increased becomes "6"; text that does not parse, null included,
     * is returned as given.
     */
    public static String adjustNumber(String value, boolean increase) {
    	String result = value;
    	try {
    		int v = Integer.parseInt(value);
    		if (increase) {
    			v++;
    		}
    		else {
    			v--;
    		}
    		if (v <= 0) {
    			v = 0;
    		}
    		result = String.valueOf(v);
    	}
    	catch (Exception e) {
    		// ignore
    	}
    	return result;
    }

}
