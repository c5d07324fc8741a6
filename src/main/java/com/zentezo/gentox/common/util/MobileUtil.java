/*
 * Static helpers that pull a caller's phone number and a short device-model token out of a servlet
 * request or a User-Agent string. getUA extracts a token with a brand-prefix regex. trimUserAgent
 * cuts the string at separators and, when only "Mozilla" is left, falls back to dealSpecialUa, a
 * lazily built table that maps a few complete User-Agent strings to fixed model names.
 */
package com.zentezo.gentox.common.util;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

/**
 * 涉及到终端检测逻辑的代码，集中在此做
 *
 */
public class MobileUtil {
	
	/**
	 * Built on first use inside the synchronized dealSpecialUa, and only read after that.
	 */
	private static Hashtable<String,String> ht=null;//不规范的特殊ua
	
	/**
	 * 处理不规范的特殊ua
	 * @param ua
	 * @return
	 */
	private static synchronized String dealSpecialUa(String ua){
		if(ht==null){
			ht=new Hashtable<String,String>();
			ht.put("Mozilla/4.0 (compatible; MSIE 6.0; Linux; Motorola A780; 781) MOT-A780/R52_G_0D.50.AFP Profile/MIDP-2.0 Configuration/CLDC-1.1 Opera 7.50 [zh-cn]", "MOT-A780");
			ht.put("Mozilla/5.0 (SymibanOS/9.2; U; Series60/3.1 NokiaN95/12.0.009; Profile/MIDP-2.0 Configuration/CLDC-1.1) AppleWebKit/413(KHTML,like Gecko) Safari/413", "NokiaN95");
			ht.put("Mozilla/5.0 (SymbianOS/9.2; U; Series60/3.1 Nokia5700/3.00; Profile/MIDP-2.0 Configuration/CLDC-1.1) AppleWebKit/413 (KHTML, like Gecko) Safari/413","Nokia5700");
			ht.put("Mozilla/5.0 (SymbianOS/9.2; U; Series60/3.1 Nokia6290/3.68; Profile/MIDP-2.0 Configuration/CLDC-1.1) AppleWebKit/413 (KHTML, like Gecko) Safari/413","Nokia6290");
		}
			
		// Only an exact match of the whole string hits the table; any other input is returned
		// unchanged.
		if(ht.containsKey(ua)){
			return ht.get(ua);
		}else{
			return ua;
		}
	}
	
	/**
	 * 模板里引用该方法获取手机号
	 * @param request
	 * @return
	 */
	public static String getPhoneNum(HttpServletRequest request)
	{
		if (request == null)
		    return null;
		String mobileNo = request.getHeader("x-up-calling-line-id");
		if (mobileNo == null || "".equals(mobileNo))
		{
			// The request parameter is consulted only when the header is missing or empty.
			mobileNo = request.getParameter("MISC_MSISDN");
		}
		if (mobileNo != null && mobileNo.length() > 11)
		{
		    // Keeps the last 11 characters, so a 13-character value loses its first two
		    // characters.
		    mobileNo = mobileNo.substring(mobileNo.length() - 11);
		}
		// 不足11位的号码视为无效
	    if (mobileNo == null || mobileNo.length() < 11)
	    {
			return null;
	    }
	    return mobileNo;
	}
	/**
	 * 获得用户的UA信息
	 * 通过正则表达式获得用户终端特征码
	 * @param req
	 * @return
	 */
	public static String getUA(HttpServletRequest req){
		String ua=req.getHeader("User-Agent");
		if (StringUtils.isEmpty(ua)){
			// Servlet containers match header names without regard to case, so this second lookup
			// normally returns the same value as the first.
			ua=req.getHeader("user-agent");
		}
		if (StringUtils.isEmpty(ua))
			return ua;
		// A listed prefix followed by characters up to the first slash, caret, asterisk or
		// whitespace. find() takes the earliest position in the string, even in the middle of a
		// word, and at equal positions the first alternative that matches wins.
		String sRegx = "(Dopod|dopod|SGH|SCH|SAMSUNG|Nokia|MOT|Motorola|LENOVO|SonyEricsson|NEC|Panasonic|BIRD|Sharp|Haier|HAIER|SEC|KEJIAN|VK|Amoi|PHILIPS|GIONEE|BenQ|ZTE|OT|SKYWORTH|SZV|TCL|BlackBerry|AHONG|SAGEM|SHARP|Mitsu|LG|SOUTEC|CLOVE|Yulong|YuLong|PANTECH|Huawei|HS|EASTCOM|IAC|Bird|Philips|kejian|Dnet|Compal|ASUS|KONKA|AMOI|CECT)[^/^\\*\\s]*";
		Pattern p = Pattern.compile(sRegx);
		Matcher m = p.matcher(ua);
		if (m.find()) {
	        ua = m.group(0);
	    }
		else{
	        // With no listed prefix, the text before the first slash is kept, so "Mozilla/5.0
	        // (...)" becomes "Mozilla".
	        int idx = ua.indexOf('/');
	        if(-1 != idx)
	        ua = ua.substring(0, idx);
	    }
		return ua;
	}
	/**
	 * 截取UA中的终端型号部分
	 * @param str
	 * @return
	 */
	public static String trimUserAgent(String str) {
		// The untouched input is kept for the special-case table lookup.
		String rawStr = str;
		if (str == null)
			return "";
		// 先去除(开始的内容，含(
		int pos = -1;
		// Each cut keeps only the text before its separator. For "Mozilla/5.0 (X...)", the "(" cut
		// gives "Mozilla/5.0 " and the "/" cut gives "Mozilla".
		if (-1 != (pos = str.indexOf("(")))
			str = str.substring(0, pos);
		// 去除/开始的内容，含/
		if (-1 != (pos = str.indexOf("/")))
			str = str.substring(0, pos);
		// 去除*开始的内容，含*
		if (-1 != (pos = str.indexOf("*")))
			str = str.substring(0, pos);
		// 去除.开始的内容，含.
		if (-1 != (pos = str.indexOf(".")))
			str = str.substring(0, pos);
		// 去除空格开始的内容，含空格
		if (-1 != (pos = str.indexOf(" ")))
			str = str.substring(0, pos);
		// 去除（开始的内容，含(
		if (-1 != (pos = str.indexOf("(")))
			str = str.substring(0, pos);
		// 去除空格后面的内容，含空格
		if (-1 != (pos = str.indexOf(" ")))
			str = str.substring(0, pos);
		// Only the exact token "Mozilla" leads to the table lookup. That returns a mapped name or
		// the full raw string.
		if ("Mozilla".equals(str)) {
			return dealSpecialUa(rawStr);
		}
		return str;
	}
	
	public static void main(String[] args) {
		// Because the input starts with "User-Agent ", the cuts end at "User-Agent", the table is
		// never consulted and "====User-Agent" is printed.
		String us=trimUserAgent("User-Agent Mozilla/5.0 (symibanOS/9.2; u ;Series60/3.1 NokiaN95/12.0.009;Profile/MIDP-2.0 Configuration/CLDC-1.1) AppleWebKit/413(KHTML,like Gecko) Safari/413");
		System.out.println("===="+us);
	}

}
