/*
 * Tests the GetPhone singleton. It maps a mobile number to a province name, id and code and a city
 * name and id, and it reads the region tables. The expected values assume the small loaded data
 * set of Beijing, Chongqing and Guangdong. Special prefixes, malformed numbers and section lookup
 * by city are covered as well.
 */
package com.zentezo.gentox.phonesect.model;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class GetPhoneTest {

  private final GetPhone phone = GetPhone.getInstance();

  /**
   * All five lookups must agree for one number.
   */
  private void assertPlace(String number, String prov, int provId, String provNum, String city,
      int cityId) {
    assertEquals(prov, phone.getProvName(number));
    assertEquals(provId, phone.getProv_id(number));
    assertEquals(provNum, phone.getProvNum(number));
    assertEquals(city, phone.getCityName(number));
    assertEquals(cityId, phone.getCity_id(number));
  }

  @Test
  public void numberGivesProvinceAndCity() {
    assertPlace("13800138000", "北京", 1, "11", "北京", 10);
    assertPlace("14700231234", "重庆", 2, "50", "重庆", 20);
    assertPlace("15900001111", "广东", 3, "44", "深圳", 31);
    assertPlace("18612345678", "北京", 1, "11", "北京", 10);
  }

  @Test
  public void specialPrefixesComeBeforeTables() {
    // This prefix's own entry gives the city 广州 while the province stays 北京, so city and province
    // are looked up separately.
    assertEquals("广州", phone.getCityName("13800139000"));
    assertEquals("北京", phone.getProvName("13800139000"));
    assertPlace("13400011234", "重庆", 2, "50", "重庆", 20);
    assertPlace("13000001234", "重庆", 2, "50", "重庆", 20);
  }

  @Test
  public void unknownOrMalformedNumberGivesNothing() {
    // Ten digits, a letter, an unknown prefix and null all give null names and 0 ids.
    assertPlace("1380013800", null, 0, null, null, 0);
    assertPlace("1380013800a", null, 0, null, null, 0);
    assertPlace("13100001234", null, 0, null, null, 0);
    assertPlace(null, null, 0, null, null, 0);
  }

  @Test
  public void regionTables() {
    Map<String, String> guangdong = new HashMap<String, String>();
    guangdong.put("020", "广州");
    guangdong.put("0755", "深圳");
    // getCitys maps area codes to city names for one province code, and gives null for an unknown
    // code.
    assertEquals(guangdong, phone.getCitys("44"));
    assertNull(phone.getCitys("99"));
    assertEquals("重庆", phone.getCityNameByCityNum("023"));
    assertEquals("0755", phone.getCityNumByCityName("深圳"));
    Map<String, String> provinces = new HashMap<String, String>();
    provinces.put("北京", "11");
    provinces.put("重庆", "50");
    provinces.put("广东", "44");
    assertEquals(provinces, phone.getProvNumList());
  }

  @Test
  public void phoneSectByCityThenProvince() {
    // A known city gives its own section. An unknown city in a known province gives the province's
    // section, an unknown province gives "", and a blank province gives null.
    assertEquals("1390000", phone.getPhoneSectByCity("广东", "广州"));
    assertEquals("1350000", phone.getPhoneSectByCity("广东", "佛山"));
    assertEquals("", phone.getPhoneSectByCity("西藏", "拉萨"));
    assertNull(phone.getPhoneSectByCity(" ", null));
  }
}
