/*
 * Checks the static helpers of StringUtils with fixed inputs and expected outputs. It covers text
 * splitting and matching, hex conversion between strings, bytes and charsets, and the byte layout
 * that enCode builds. Many assertions pin down what empty, null or malformed input gives back:
 * null, zero or an exception.
 */
package Library.Util;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class StringUtilsTest {

  @Test
  public void textHelpers() {
    assertTrue(StringUtils.isNull(null));
    assertTrue(StringUtils.isNull(""));
    // Only null and the empty string count as null. A single space does not.
    assertFalse(StringUtils.isNull(" "));
    // The result holds the characters of the second argument that occur in the first, in the
    // second argument's order: "cxa" against "abc" gives "ca".
    assertEquals("ca", StringUtils.isContainChar("abc", "cxa"));
    assertNull(StringUtils.isContainChar("", "a"));
    assertNull(StringUtils.isContainChar("abc", null));
    assertEquals("京", StringUtils.isContainChar("北京", "京x"));
    // Any character of the delimiter string splits, and empty pieces are dropped: "a,,b;c" with
    // ",;" gives a, b and c.
    assertEquals(Arrays.asList("a", "b", "c"), StringUtils.decompose("a,,b;c", ",;"));
    assertNull(StringUtils.decompose("", ","));
    assertNull(StringUtils.decompose(null, ","));
    assertNull(StringUtils.decompose("a", null));
    assertEquals(Arrays.asList("北京", "上海"), StringUtils.decompose("北京，上海", "，"));
    assertEquals("123", StringUtils.getForeNumberSubString("123abc"));
    assertNull(StringUtils.getForeNumberSubString("abc"));
    // Leading digits are parsed, and 0 is returned when there are none.
    assertEquals(42, StringUtils.string2NumberForePriority("42px"));
    assertEquals(0, StringUtils.string2NumberForePriority("px"));
    assertTrue(StringUtils.isNumber("0123"));
    assertFalse(StringUtils.isNumber("12.3"));
    assertFalse(StringUtils.isNumber(""));
    // The string is cut wherever it changes between letters, digits and other characters: "ab12-3"
    // gives ab, 12, - and 3.
    assertEquals(Arrays.asList("ab", "12", "-", "3"), StringUtils.splitStringByType("ab12-3"));
    assertNull(StringUtils.splitStringByType(""));
    // A single quote becomes ‘, both double quotes become the same “, and a backslash becomes |.
    assertEquals("it\u2018s \u201cx\u201c a|b", StringUtils.replaceSpecialChar("it's \"x\" a\\b"));
  }

  @Test
  public void hexConversion() {
    // Each byte becomes two uppercase hex digits, so 10 gives 0A and -1 gives FF.
    assertEquals("0AFF", StringUtils.byte2hex(new byte[] {10, -1}));
    assertEquals("4142", StringUtils.string2hexString("AB", "US-ASCII"));
    assertNull(StringUtils.string2hexString("AB", "no-such-charset"));
    assertArrayEquals(new byte[] {10, -1}, StringUtils.hex2byte("0aFF"));
    assertEquals("AB", StringUtils.getOrigValueof16Encode("4142", "US-ASCII"));
    // Odd-length hex gives null here, while hex2byte throws IllegalArgumentException for the same
    // kind of input.
    assertNull(StringUtils.getOrigValueof16Encode("414", "US-ASCII"));
    assertEquals("中", StringUtils.hexDecode("E4B8AD", "UTF-8"));
    assertNull(StringUtils.hexDecode("ZZ", "UTF-8"));
    assertNull(StringUtils.hexDecode("414", "UTF-8"));
    assertArrayEquals(new byte[] {-95, 10}, StringUtils.hexDecode("A10a"));
  }

  @Test(expected = IllegalArgumentException.class)
  public void hex2byteRefusesOddLength() {
    StringUtils.hex2byte("ABC");
  }

  @Test
  public void enCodeWritesDescriptor() {
    byte[] url = "http://h/x".getBytes(StandardCharsets.US_ASCII);
    byte[] out = StringUtils.enCode("中", url);
    // For a 10-byte url the length is 23 + 1 + 3 + 5 + 10 + 7 = 49, with the 3 UTF-8 bytes of the
    // text after byte 23.
    assertEquals(23 + 1 + 3 + 5 + url.length + 7, out.length);
    assertEquals(6, out[0]);
    assertEquals(106, out[22]);
    assertEquals(4, out[23]);
    assertArrayEquals("中".getBytes(StandardCharsets.UTF_8), Arrays.copyOfRange(out, 24, 27));
    assertArrayEquals(new byte[] {0, 69, -58, 12, 3}, Arrays.copyOfRange(out, 27, 32));
    assertArrayEquals(url, Arrays.copyOfRange(out, 32, 32 + url.length));
    assertArrayEquals(new byte[] {0, 8, 1, -125, 0, 1, 1},
        Arrays.copyOfRange(out, out.length - 7, out.length));
    assertEquals(45, StringUtils.enCode(new String(new char[300]).replace('\0', 'a'), url)[23]);
    assertNull(StringUtils.enCode(null, url));
  }
}
