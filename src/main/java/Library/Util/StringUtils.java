/*
 * Static string and byte helpers for emptiness and digit checks, splitting by delimiters or by
 * character class, hex conversion, quote replacement, and building a byte record. string2hexString
 * and byte2hex produce uppercase hex. getOrigValueof16Encode and hexDecode(String, String) parse
 * such hex back into bytes and decode it with a charset. All fields are private constants, and no
 * method keeps state between calls.
 */
package Library.Util;

import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;
import java.util.Vector;

public class StringUtils {

  /**
   * True for null or "" only; " " counts as not null.
   */
  public static boolean isNull(String value) {
    if (value == null || value.length() < 1) {
      return true;
    }

    return false;
  }

  /**
   *
   * @param targetStr String
   * @param judgeStr String
   * @return String
   */
  public static String isContainChar(String targetStr, String judgeStr) {
    // Returns the chars of judgeStr, in judgeStr's order with repeats kept, that occur anywhere in
    // targetStr. Target "hello" and judge "lox" give "lo". Null or empty input gives null, while
    // no match gives "".
    StringBuffer strBuff = new StringBuffer();

    if (targetStr == null || targetStr.length() < 1 || judgeStr == null ||
        judgeStr.length() < 1) {
      return null;
    }

    try {
      // Round-trips judgeStr through GB2312. Characters GB2312 cannot encode become '?'.
      judgeStr = new String(judgeStr.getBytes("GB2312"), "GB2312");
    }
    catch (UnsupportedEncodingException ex) {
    }

    int len = judgeStr.length();
    String oneChar = null;
    for (int i = 0; i < len; i++) {
      // Both branches take the single char at i; the last index simply uses substring(i).
      if (len <= (i + 1)) {
        oneChar = judgeStr.substring(i);
      }
      else {
        oneChar = judgeStr.substring(i, i + 1);
      }

      if ( (targetStr.indexOf(oneChar)) >= 0) {
        strBuff.append(oneChar);
      }
    }
    return strBuff.toString();
  }

  /**
   *
   * @param targetStr String
   * @param separateChar String
   * @return Vector
   */
  public static Vector decompose(String targetStr, String separateChar) {
    // Each char of separateChar is its own delimiter, and empty tokens are skipped. So "a,,b;c"
    // with ",;" gives [a, b, c], and a string made only of delimiters gives an empty Vector. Null
    // or empty input gives null.
    if (targetStr == null || targetStr.length() < 1 || separateChar == null ||
        separateChar.length() < 1) {
      return null;
    }
    // Round-trips both strings through GB2312. Characters GB2312 cannot encode become '?'.
    try {
      targetStr = new String(targetStr.getBytes("GB2312"), "GB2312");
      separateChar = new String(separateChar.getBytes("GB2312"), "GB2312");
    }
    catch (UnsupportedEncodingException ex) {
      ex.printStackTrace();
    }
    Vector strVec = new Vector();
    int index = 0;
    StringTokenizer token = new StringTokenizer(targetStr,
        separateChar);

    String value = null;
    while (token.hasMoreElements()) {
      try {
        value = (String) token.nextElement();
        // index always equals the Vector's size, so add(index, value) appends.
        strVec.add(index, value);
      }
      catch (Throwable ex1) {
        ex1.printStackTrace();
      }
      index++;
    }

    return strVec;
  }

/**
 * @param targetStr String
 * @return String
 */
public static String getForeNumberSubString(String targetStr){
    // Returns the leading run of digits: "123abc" gives "123", while "abc", null and "" give null.
    // Character.isDigit also accepts non-ASCII digits.
    if(targetStr == null || targetStr.length() < 1)
      return null;

    int endIndex = 0;
    char[] charArr = targetStr.toCharArray();

    for(int i = 0; i < charArr.length && Character.isDigit(charArr[i]); i ++ )
      endIndex ++ ;
    if( endIndex == 0)
      return null;
    else
      targetStr = String.valueOf(charArr, 0, endIndex);
    return targetStr;
  }

/**
 * @param targetStr String
 * @return int
 */
public static int string2NumberForePriority(String targetStr){
    int value = 0;

    // "42px" gives 42, and no leading digit gives 0. A digit run beyond the int range throws
    // NumberFormatException.
    String number = getForeNumberSubString(targetStr);
    if(number == null || number.length() < 1)
      return value;
    else
      value = Integer.parseInt(number);

    return value;
  }


/**
 * @param targetStr String
 * @return boolean
 */
public static boolean isNumber(String targetStr) {
    // True only for a non-empty string made entirely of digits, so "" and "-1" give false.
    boolean result = true;
      if(isNull(targetStr)) {
      return false;
    }
    char[] charArr = targetStr.toCharArray();
    for(int i = 0; i < charArr.length; i ++) {
      if(!Character.isDigit(charArr[i])) {
        result = false;
        break;
      }
    }

    return result;
  }


  /**
   * Builds one array in this order: dlDataHeadByte1, one length byte, the title's UTF-8 bytes,
   * dlDataHeadByte2, the dlDataURL bytes unchanged, then dlDataHeadByte3. A null title or URL
   * throws inside the try and gives null.
   */
  public static byte[] enCode(String title, byte[] dlDataURL){

      try {

          byte[] dlDataHeadByte1 = new byte[]{6, 5, 4, 11, -124, 35, -16,
                  114, 6, 10, 3, -82, -127, -22, -81, -126, -115, -82, -42,
                  -121, 2, 5, 106};
          byte[] dlDataHeadByte2 = new byte[]{0, 69, -58, 12, 3};
          byte[] dlDataHeadByte3 = new byte[]{0, 8, 1, -125, 0,
                  1, 1};

          byte[] dlDataTitle = title.getBytes("UTF-8");
          // The length byte counts the title's UTF-8 bytes plus one and keeps only the low 8 bits.
          // A 3-byte title gives 4, and a 255-byte title wraps to 0.
          int titleLength = dlDataTitle.length + 1;

          // Sized as 23 + 1 + title + 5 + URL + 7 bytes, so a 3-byte title and a 10-byte URL give
          // 49 bytes.
          byte[] dlDataByte = new byte[dlDataHeadByte1.length +
                  1 +
                  dlDataTitle.length +
                  dlDataHeadByte2.length +
                  dlDataURL.length +
                  dlDataHeadByte3.length];
          //拷贝byte数组
          System.arraycopy(dlDataHeadByte1, 0, dlDataByte, 0,
                  dlDataHeadByte1.length);

          // pos is 23 here and then moves past each part as it is copied.
          int pos = dlDataHeadByte1.length;
          dlDataByte[pos++] = (byte) (titleLength & 0xff);

          //拷贝下载的名称
          System.arraycopy(dlDataTitle, 0, dlDataByte, pos,
                  dlDataTitle.length);
          pos += dlDataTitle.length;

          //拷贝byte数组
          System.arraycopy(dlDataHeadByte2, 0, dlDataByte, pos,
                  dlDataHeadByte2.length);
          pos += dlDataHeadByte2.length;

          //拷贝下载的URL
          System.arraycopy(dlDataURL, 0, dlDataByte, pos, dlDataURL.length);
          pos += dlDataURL.length;

          //拷贝byte数组
          System.arraycopy(dlDataHeadByte3, 0, dlDataByte,
                  pos, dlDataHeadByte3.length);

          return dlDataByte;

      }catch(Exception e){
          e.printStackTrace();
      }

      return null;

  }


  /**
   * Reads hex digits in pairs, high nibble first, so "4f" gives 79 and "ff" gives (byte) 255,
   * which is -1.
   */
  protected static byte[] hexDecode( String data )
 {
   int len = data.length();
   byte[] ba = new byte[len/2];
   for( int i=0, j=0; i<len; )
   {
     int c = Character.digit( data.charAt(i++), 16 )<<4;
     c += Character.digit( data.charAt(i++), 16 );
     ba[j++] = (byte) c;
   }
   return ba;
 }




/**
 * An odd length throws IllegalArgumentException, and a non-hex pair throws NumberFormatException.
 * "0aFF" gives {10, -1}.
 */
public static byte[] hex2byte(String hex) throws IllegalArgumentException {

    if (hex.length() % 2 != 0) {
      throw new IllegalArgumentException();
    }
    char[] arr = hex.toCharArray();
    byte[] b = new byte[hex.length() / 2];
    for (int i = 0, j = 0, l = hex.length(); i < l; i++, j++) {
      // i advances once here and once more in the loop header, so each pass consumes two chars and
      // fills one byte.
      String swap = "" + arr[i++] + arr[i];
      int byteint = Integer.parseInt(swap, 16) & 0xFF;
      b[j] = (byte) byteint;
    }
    return b;
  }

  /**
   * Matched by index: the i-th entry here is replaced by the i-th entry of destStr.
   */
  private static final String[] specialSqlStr = {"'", "\""};
  private static final String[] destStr = {"\u2018", "\u201c"};

  protected static String replaceSpecialChar(String originString) {
    originString = originString.trim();
    for (int i = 0; i < specialSqlStr.length; i++) {
      // replaceAll takes a regex, but a lone quote char has no special meaning there, so it is
      // matched literally.
      originString = originString.replaceAll(specialSqlStr[i], destStr[i]);
    }
 
    char[] charArray = originString.toCharArray();
 
    for (int i = 0; i < charArray.length; i++) {
      if (charArray[i] == '\\') {
        charArray[i] = '|';
      }
    }

    return new String(charArray);

  }



  /**
   * Any failure, including an unknown charset name, is swallowed and gives null. "A" in "UTF-8"
   * gives "41".
   */
  public static String string2hexString(String str, String charsetName) {
    String ret = null;

    if (str == null) {
      return null;
    }

    try {
      ret = byte2hex(str.getBytes(charsetName));
    } catch (Throwable ex) {
    }

    return ret;
  }

  /**
   * Each byte is masked to 0..255 and padded to two digits, so {10, -1} gives "0AFF".
   */
  public static String byte2hex(byte b[]) {
    String hs = "";
    String stmp = "";
    for (int i = 0; i < b.length; i++) {
      stmp = Integer.toHexString(b[i] & 0xFF);
      if (stmp.length() == 1) {
        hs = hs + "0" + stmp;
      }
      else {
        hs = hs + stmp;
      }
    }
    return hs.toUpperCase();
  }

  public static String getOrigValueof16Encode(String strValue, String charsetName) {
    try {
      // Reverses string2hexString: "41" with "UTF-8" gives "A". An odd length, a bad digit or an
      // unknown charset prints the trace and gives null.
      return new String(StringUtils.hex2byte(strValue), charsetName);
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }


  /**
   * Parses pairs exactly as hex2byte does, then decodes the bytes with charsetName. Any failure
   * prints the trace and gives null.
   */
  public static String hexDecode(String strValue, String charsetName) {
    try {

      byte[] b;

      if (strValue.length() % 2 != 0)
        throw new IllegalArgumentException();
      char[] arr = strValue.toCharArray();
      b = new byte[strValue.length() / 2];
      for (int i = 0, j = 0, l = strValue.length(); i < l; i++, j++) {
        String swap = "" + arr[i++] + arr[i];
        int byteint = Integer.parseInt(swap, 16) & 0xFF;
        b[j] = (byte) byteint;
      }
      return new String(b, charsetName);
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }

  private static final String ENCODE_UTF = "UTF-16LE";
  private static final String ENCODE_GB = "GBK";
  private static final String ENCODE_BIN = "ISO8859_1";
  /**
   * Character classes used by splitStringByType to detect where one run ends and the next begins.
   */
  private static final int CHAR_TYPE_DIGIT = 1;
  private static final int CHAR_TYPE_LETTER = 2;
  private static final int CHAR_TYPE_OTHER = 3;
  /**
   * Cuts the string into runs of digits, letters and other chars. For "ab12-3", '1' at i=2 cuts
   * "ab", '-' at i=4 cuts "12", and '3' at i=5 cuts "-". After the loop "3" is added, giving [ab,
   * 12, -, 3]. Null or empty input gives null.
   */
  public static Vector splitStringByType(String targetStr) {
	    if (targetStr == null || targetStr.length() < 1) {
	      return null;
	    }
	    Vector vec = new Vector(10);
	    
	    char[] charArr = targetStr.toCharArray();
	    int endIndex = 0;
	    int beginIndex = 0;
	    int index = 0;
	    int charType = 0;
	    int lastType = 0;
	    String segment = null;
	    for (int i = 0; i < charArr.length; i++){
	      if(Character.isDigit(charArr[i])){
	    	  charType = CHAR_TYPE_DIGIT; 
	      }else if(Character.isLetter(charArr[i])){
	    	  charType = CHAR_TYPE_LETTER; 
	      }else{
	    	  charType = CHAR_TYPE_OTHER; 
	      }
	      // Seeding lastType from the first char keeps an empty segment from being cut at i=0.
	      if(i == 0){
	    	  lastType = charType;
	      }
	      
	      //判断所属类型发生变化，
	      if(lastType != charType){
	    	  //截取前一段
	    	  segment = String.valueOf(charArr, beginIndex, endIndex - beginIndex);
	    	  // endIndex equals i here, so the cut segment stops just before the current char,
	    	  // which starts the next run.
	    	  beginIndex = endIndex;
	    	  vec.add(index, segment);
	          index++;
	          lastType = charType;
	      }
	      
	      endIndex++;	    	  
	      
	    }
	    //最后一段内容
	    if (beginIndex < endIndex) {
	        // The last run has no type change after it, so it is added only here.
	        segment = String.valueOf(charArr, beginIndex, endIndex - beginIndex);
	        vec.add(index, segment);
	    }
	    
	    return vec; 
}


}
