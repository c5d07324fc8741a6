/*
 * Tests MobileUtil with MockHttpServletRequest. It checks how the phone number is taken from a
 * carrier header or the MISC_MSISDN parameter, how the handset model is drawn from the User-Agent
 * header, and how trimUserAgent cuts a User-Agent down to its model token.
 */
package com.zentezo.gentox.common.util;

import static org.junit.Assert.*;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class MobileUtilTest {

  private static final String NOKIA5700 = "Mozilla/5.0 (SymbianOS/9.2; U; Series60/3.1 "
      + "Nokia5700/3.00; Profile/MIDP-2.0 Configuration/CLDC-1.1) AppleWebKit/413 "
      + "(KHTML, like Gecko) Safari/413";

  @Test
  public void phoneNumberFromRequest() {
    MockHttpServletRequest request = new MockHttpServletRequest();
    // The header wins over the parameter, and its leading 86 is dropped, leaving 11 digits.
    request.addHeader("x-up-calling-line-id", "8613800138000");
    request.addParameter("MISC_MSISDN", "13900000000");
    assertEquals("13800138000", MobileUtil.getPhoneNum(request));

    request = new MockHttpServletRequest();
    // An empty header counts as absent, so the parameter is used.
    request.addHeader("x-up-calling-line-id", "");
    request.addParameter("MISC_MSISDN", "13900000000");
    assertEquals("13900000000", MobileUtil.getPhoneNum(request));

    request = new MockHttpServletRequest();
    // A 10-digit parameter is refused. No source at all, or a null request, also gives null.
    request.addParameter("MISC_MSISDN", "1390000000");
    assertNull(MobileUtil.getPhoneNum(request));
    assertNull(MobileUtil.getPhoneNum(new MockHttpServletRequest()));
    assertNull(MobileUtil.getPhoneNum(null));
  }

  private static String ua(String userAgent) {
    MockHttpServletRequest request = new MockHttpServletRequest();
    // A null argument leaves the header out, so getUA sees no User-Agent.
    if (userAgent != null) {
      request.addHeader("User-Agent", userAgent);
    }
    return MobileUtil.getUA(request);
  }

  @Test
  public void handsetModelFromUserAgent() {
    assertEquals("Nokia6300", ua("Nokia6300/2.0 (05.00) Profile/MIDP-2.0"));
    // The model ends at '*' as well as at '/', and a model found mid-string is kept without the
    // words before it.
    assertEquals("SonyEricssonK750c", ua("UA SonyEricssonK750c*R1AA Browser"));
    assertEquals("Foo", ua("Foo/1.0 (bar)"));
    // With no separator the whole value is kept, spaces included.
    assertEquals("Foo bar", ua("Foo bar"));
    assertNull(ua(null));
  }

  @Test
  public void trimUserAgentKeepsModel() {
    assertEquals("SonyEricssonK750c",
        MobileUtil.trimUserAgent("SonyEricssonK750c/R1AA Browser/SEMC-Browser/4.2"));
    assertEquals("MOT-V3", MobileUtil.trimUserAgent("MOT-V3 0E.41.C3R MIB/2.2.1"));
    assertEquals("Nokia5700", MobileUtil.trimUserAgent(NOKIA5700));
    // When no model token is found, the input comes back unchanged. A null input gives the empty
    // string, not null.
    assertEquals("Mozilla/5.0 (X11)", MobileUtil.trimUserAgent("Mozilla/5.0 (X11)"));
    assertEquals("", MobileUtil.trimUserAgent(null));
  }
}
