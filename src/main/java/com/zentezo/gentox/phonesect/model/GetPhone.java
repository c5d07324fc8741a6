/*
 * Maps 11-digit mobile numbers to province and city ids, names and statistical codes, and maps
 * names back to a number prefix, using tables loaded once from class-path properties files. Static
 * initialization builds the single instance. Its constructor fills the static int arrays, indexed
 * by seven-digit prefix minus a per-range base, and the string maps, then derives provinceCitys
 * and allCitys from them. Lookups check override maps before the arrays, and for cities the
 * eight-digit prefixes come before the special seven-digit ones. An id of 0 means no match, and
 * the name and code methods then return null.
 */
package com.zentezo.gentox.phonesect.model;

import Library.Util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 实现手机号码段转化为城市名称
 */
public class GetPhone {
	/**
	 * Each array holds an id per seven-digit prefix, at index prefix minus the range base; 0, the
	 * array default, means unmapped. The 13 arrays use base 1340000, so their 70000 slots cover
	 * the 60000 prefixes 1340000-1399999; the others use bases 1400000, 1500000 and 1800000.
	 */
	private static int[] city_phone13 = new int[70000];
	private static int[] city_phone14 = new int[100000];
	private static int[] city_phone159 = new int[100000];
	private static int[] city_phone18 = new int[100000];
	private static int[] prov_phone13 = new int[70000];
	private static int[] prov_phone14 = new int[100000];
	private static int[] prov_phone159 = new int[100000];
	private static int[] prov_phone18 = new int[100000];
  /**
   * Id-to-name maps whose values are still in the ISO-8859-1 form Properties produced; they are
   * re-decoded as UTF-8 wherever they are returned or compared.
   */
  private static HashMap<String, String> hash_city_id = new HashMap<String, String>();
	private static HashMap<String, String> hash_prov_id = new HashMap<String, String>();
  /**
   * Province id to the statistical code that getProvNumList and provinceCitys key on.
   */
  private static HashMap<String, String> hash_provnum = new HashMap<String, String>();
  /**
   * Eight-digit prefix to city id, consulted before everything else in getCity_id.
   */
  private static HashMap<String, String> hash_city_eight = new HashMap<String, String>();
  /**
   * Special seven-digit prefix to city or province id, overriding the arrays.
   */
  private static HashMap<String, String> hash_teshu_city = new HashMap<String, String>();
  private static HashMap<String, String> hash_teshu_prov = new HashMap<String, String>();
  // <provinceNum,<cityNum,city>> 如：<'50', <'023', '重庆'>>
  private static Map<String, Map<String, String>> provinceCitys = new HashMap<String, Map<String, String>>();
  
  /**
   * City code to city name across all provinces; as a bidirectional map it also answers
   * name-to-code, and a name put under two codes keeps only the last code.
   */
  private static BidiMap allCitys= new DualHashBidiMap();
  
	/**
	 * 构造器
	 */
	private GetPhone() {
		// All loads share one try, so the first one that throws is logged and every later load is
		// skipped, leaving those tables empty.
		try {
			load(city_phone13, "city13.props");
			load(city_phone14, "city14.props");
			load(city_phone159, "city159.props");
			load(city_phone18, "city18.props");
			load(prov_phone13, "province13.props");
			load(prov_phone14, "province14.props");
			load(prov_phone159, "province159.props");
			load(prov_phone18, "province18.props");
			load(hash_city_id, "city_id.props");
			load(hash_prov_id,"province_id.props");
      load(hash_provnum,"provincenum.props");
      load(hash_city_eight,"city_eight.props");
      load(hash_teshu_city,"teshu_city.props");
      load(hash_teshu_prov,"teshu_prov.props");
		} catch (Exception e) {
			log.error("GetPhone : ", e);			
		}
		
		// Must follow the loads, since it reads hash_provnum and hash_prov_id; initAllCitys must
		// follow it, since it copies provinceCitys.
		initProvinceCitys();
		initAllCitys();
	}

	/**
	 * 根据手机号码截取归属地名称
	 */
	public String getProvName(String phone){
			String prov_name = null;
			int prov_id = getProv_id(phone);
			if(prov_id==0){
				return prov_name;
			}
			if(hash_prov_id.containsKey(String.valueOf(prov_id))){				
				prov_name = hash_prov_id.get(String.valueOf(prov_id));
				try{
				  // Properties.load reads bytes as ISO-8859-1, so turning the chars back into
				  // those bytes and decoding them as UTF-8 recovers the UTF-8 text of the file.
				  prov_name = new String(prov_name.getBytes("ISO-8859-1"),"utf-8");
				}catch(UnsupportedEncodingException e){
					log.error("GetPhone : trun byte error...");
				}
			}
	  	return prov_name;		
	}
	
	/**
	 * 根据手机号码截取归属地Id
	 */
	public int getProv_id(String phone){			
			int provid=0;
			//phone截取7位用于匹配
      if(isphone(phone)){
        String str = phone.substring(0,7);
  			// Only 134-139 match the 13 pattern; 130-133, and numbers starting 10-12, 16, 17 or
  			// 19, fall through every branch and give 0.
  			Pattern  pat13 = Pattern.compile("13[4-9]{1}[0-9]{8}");   
  			Pattern  pat15 = Pattern.compile("15[0-9]{9}");   
  		  Pattern  pat18 = Pattern.compile("18[0-9]{9}");
  		  Pattern  pat14 = Pattern.compile("14[0-9]{9}"); 
        if(hash_teshu_prov.containsKey(str)){
          provid=Integer.parseInt(hash_teshu_prov.get(str));
          return provid;
        }
        if(pat13.matcher(phone).matches()){
            // Example: 13812345678 gives str 1381234 and index 1381234 - 1340000 = 41234.
            int index = Integer.parseInt(str)-1340000;
            provid = prov_phone13[index];
  			}else if(pat14.matcher(phone).matches()){
            int index = Integer.parseInt(str)-1400000;
            provid = prov_phone14[index];
  			}
  	  	else if(pat15.matcher(phone).matches()){
            // Any third digit matches here, so the 159 table serves all of 150-159.
            int index = Integer.parseInt(str)-1500000;
            provid = prov_phone159[index];
        }
        else if(pat18.matcher(phone).matches()){
            int index = Integer.parseInt(str)-1800000;
            provid = prov_phone18[index];      
  	  	} 
  	  }
  	  return provid;
	}
	
	/**
	 * 根据手机号码截取地级市Id
	 */
	public int getCity_id(String phone){
			int cityid=0;
      if(isphone(phone)){
          //phone截取7位用于匹配
  			String str = phone.substring(0,7);
  			Pattern  pat13 = Pattern.compile("13[4-9]{1}[0-9]{8}");   
  			Pattern  pat15 = Pattern.compile("15[0-9]{9}");
  			Pattern  pat18 = Pattern.compile("18[0-9]{9}");
  			Pattern  pat14 = Pattern.compile("14[0-9]{9}"); 
        // An eight-digit entry whose stored id is 0 counts as absent, and the lookup goes on to
        // the seven-digit override.
        if(findcity_eight(phone)!=0){
            cityid=findcity_eight(phone);
            return cityid;      
        }
  			if(hash_teshu_city.containsKey(str)){
            cityid=Integer.parseInt(hash_teshu_city.get(str));
            return cityid;            
        }
  			if(pat13.matcher(phone).matches()){
            int index = Integer.parseInt(str)-1340000;
            cityid = city_phone13[index];
  			}else if(pat14.matcher(phone).matches()){
            int index = Integer.parseInt(str)-1400000;
            cityid = city_phone14[index];
  			}else if(pat15.matcher(phone).matches()){
            int index = Integer.parseInt(str)-1500000;
            cityid = city_phone159[index];
        }
        else if(pat18.matcher(phone).matches()){
            int index = Integer.parseInt(str)-1800000;
            cityid = city_phone18[index];
        }	
      }		  	 
      return cityid;
	}
	/**
   * 根据前8位获取归属地
   */
  private int findcity_eight(String phone){
      int cityid=0;
      // The caller must pass at least eight characters; getCity_id calls this only after isphone
      // has checked for eleven.
      String eight=phone.substring(0,8);
      if(hash_city_eight.containsKey(eight)){
        cityid = Integer.parseInt(hash_city_eight.get(eight));
      }
      return cityid;
  }
	
	/**
	 * 根据手机号码截取地级市名称
	 */
	public String getCityName(String phone){			
		String city_name = null;
		int city_id = getCity_id(phone);
		if(city_id==0){
			return city_name;
		}
		if(hash_city_id.containsKey(String.valueOf(city_id))){
			city_name = hash_city_id.get(String.valueOf(city_id));
			try{				
			  // Same ISO-8859-1 to UTF-8 re-decoding as in getProvName.
			  city_name = new String(city_name.getBytes("ISO-8859-1"),"utf-8");
			}catch(UnsupportedEncodingException e){
				log.error("GetPhone : trun byte error...");
			}
		}
  	return city_name;
	}
	
	/**
   * 根据手机号码截取省份的统计编码
   */
  public String getProvNum(String phone){     
    String num = null;
    int prov_id = getProv_id(phone);
    if(prov_id==0){
      return num;
    }
      
    // hash_provnum is keyed by the province id as a decimal string.
    if(hash_provnum.containsKey(String.valueOf(prov_id))){        
      num = hash_provnum.get(String.valueOf(prov_id));
    } 
    return num;   
  }
  
  /**
   * 根据省份编码获取该省份下所有的城市。
   * 
   * @param provinceNum
   *          映射省份的编码
   */
	public Map<String, String> getCitys(String provinceNum) {
		// Returns the stored inner map itself, so changes made by the caller alter shared state;
		// gives null for an unknown code.
		return provinceCitys.get(provinceNum);
	}
	
	/**
   * 根据地市编码获取地市名称。
   * 
   * @param cityNum
   *          映射的地市编码
   */
	public String getCityNameByCityNum(String cityNum) {
		return (String) allCitys.get(cityNum);
	}
	
	/**
   * 根据地市名称获取地市编码。
   * 
   * @param cityName
   *          地市名称
   */
  public String getCityNumByCityName(String cityName) {
    return (String) allCitys.getKey(cityName);
  }
  
	/**
	 * Copies every property into hashMap, values still in ISO-8859-1 form. The resource name
	 * resolves relative to this class's package. A missing resource gives a null stream, and
	 * Properties.load then throws a NullPointerException, which this IOException catch does not
	 * take, so it reaches the constructor.
	 */
	private void load(HashMap<String, String> hashMap, String fileName) throws Exception {
		Properties numbers = new Properties();
		InputStream ins = GetPhone.class.getResourceAsStream(fileName);		
		try {
			numbers.load(ins);
			ins.close();
		} catch (IOException e) {
			log.error("GetPhone : File is not find...");
		} 
		Enumeration keys = numbers.keys();
		while (keys.hasMoreElements()) {
			String s = (String) keys.nextElement();
			hashMap.put(s, numbers.getProperty(s));
		}
	}

	/**
	 * Each key is an array offset rather than a full prefix, e.g. 41234 for prefix 1381234 in a 13
	 * table; each value is the id stored there.
	 */
	private void load(int[] table, String fileName) throws Exception {
		Properties numbers = new Properties();
		 InputStream ins = GetPhone.class.getResourceAsStream(fileName);
		
		try {
			numbers.load(ins);
			ins.close();
		} catch (IOException e) {
			log.error("GetPhone : File is not find...");
		}
		Enumeration keys = numbers.keys();
		while (keys.hasMoreElements()) {
			String s = (String) keys.nextElement();
			// Keys are array indexes; one at or beyond table.length, or a non-numeric key or
			// value, throws and ends this load.
			int index = Integer.parseInt(s);
			table[index] = Integer.parseInt(numbers.getProperty(s));
		}
	}
	
	/**
	 * 根据市在配置文件中找到对应号码段路径段
	 * @param provName 省
	 * @param cityName 市
	 * @return 号码段
	 */
	public String getPhoneSectByCity(String provName,String cityName){
    // Nulls become empty strings so the equals calls below cannot throw; null is returned only
    // when both names are blank.
    if(cityName==null){
      cityName="";
    }
    if(provName==null){
      provName="";
    }
    if((cityName!=null&&cityName.trim().length()<1)&&(provName!=null&&provName.trim().length()<1)){
      return null;
    }
    // Linear search for the first city id whose decoded name equals cityName exactly; HashMap
    // iteration order decides which id wins if names repeat.
    Iterator it = hash_city_id.keySet().iterator();
    String cityid="";
    while(it.hasNext()){      
      String city_id=it.next().toString();
      String city_name= hash_city_id.get(city_id);
      try{       
        city_name = new String(city_name.getBytes("ISO-8859-1"),"utf-8");
      }catch(UnsupportedEncodingException e){
       e.printStackTrace();
      }
      if(city_name!=null&&city_name.trim().length()>0&&cityName.equals(city_name)){
        cityid= city_id;
        break;
      }      
    }
    String phoneSect="";
    if(cityid!=null&&cityid.trim().length()>0){
          // Only the 13 table is searched, and the first index holding the id becomes the prefix,
          // e.g. index 41234 gives 1381234.
          for(int i=0;i<city_phone13.length;i++){
            if(cityid.equals(city_phone13[i]+"")){
              phoneSect=(i+1340000)+"";
              break;
            }
          }
    }
    // Reached when the city is unknown or has no 134-139 prefix; the province is then searched the
    // same way, and an empty string comes back if neither matches.
    if(phoneSect==null||phoneSect.trim().length()<1){
      // 如果市没有找到,根据省来模糊匹配
      Iterator ite = hash_prov_id.keySet().iterator();
      String provid="";
      while(ite.hasNext()){      
      String prov_id=ite.next().toString();
      String prov_name= hash_prov_id.get(prov_id);
      try{       
        prov_name = new String(prov_name.getBytes("ISO-8859-1"),"utf-8");
      }catch(UnsupportedEncodingException e){
       e.printStackTrace();
      }
      if(prov_name!=null&&prov_name.trim().length()>0&&provName.equals(prov_name)){
        provid= prov_id;
        break;
      }      
    }
    if(provid!=null&&provid.trim().length()>0){
       for(int i=0;i<prov_phone13.length;i++){
          if(provid.equals(prov_phone13[i]+"")){
            phoneSect=(i+1340000)+"";
            return phoneSect;
          }
       }
    }
    }
      return phoneSect;
	}
	
	/**
	 * 获取省份名称与统计编码的对应关系
	 * @return 省份名称与统计编码的对应关系
	 */
	public HashMap<String,String> getProvNumList(){
		// Keys are province names decoded to UTF-8 and values are statistical codes. Every id in
		// hash_provnum needs a name in hash_prov_id, otherwise provname is null and getBytes
		// throws; two ids sharing a name keep the later code.
		HashMap<String,String> hash_provnumlist = new HashMap<String,String>();
		String provname = null;
		Iterator it = hash_provnum.keySet().iterator();
		while(it.hasNext()){
			String num=it.next().toString();
      provname=hash_prov_id.get(num);
      try{
        provname = new String(provname.getBytes("ISO-8859-1"),"utf-8");
      }catch(UnsupportedEncodingException e){
        log.error("GetPhone : trun byte error...");
      }
      hash_provnumlist.put(provname,hash_provnum.get(num));
		}
		return hash_provnumlist;
	}

	/**
	 * 单例模式
	 */
	public static GetPhone getInstance(){		

		// The instance was built eagerly during class initialization, and all the state it reads
		// is static.
		return getphone;
	}
	
	/**
	 * 初始化省份、城市的对应关系。
	 */
  @SuppressWarnings("unchecked")
  private void initProvinceCitys() {
    // Name-to-code map that turns each line's province name into the statistical code keying
    // provinceCitys.
    HashMap<String, String> provinceMap = getProvNumList();
    
    InputStream in = GetPhone.class.getResourceAsStream("provinceCitys.props");
    String line = null;
    String provinceName = null;
    String citys = null;
    String[] provinceCityArr = null;
    try {
      // Read line by line as UTF-8 text rather than through Properties, so these names need no
      // re-decoding. The resource must exist, since a null stream makes InputStreamReader throw,
      // which these catches do not take.
      BufferedReader br = new BufferedReader(new InputStreamReader(in,"UTF-8")); 
    
      while ((line = br.readLine()) != null) {
        // Expected line form is provinceName=code,name|code,name; a line without exactly one '='
        // is skipped, as is a city entry without exactly one ','.
        provinceCityArr = line.split("=");
        if(provinceCityArr == null || provinceCityArr.length != 2) {
          continue;
        }
        
        provinceName = provinceCityArr[0];
        citys = provinceCityArr[1];
        if(provinceName == null || citys == null) {
          continue;
        }
        // A province name missing from provinceMap yields null, which HashMap accepts as a key, so
        // such cities are grouped under null.
        provinceName = provinceMap.get(provinceName);
        
        // Lines for the same province merge into one map, and a repeated city code keeps the last
        // name.
        Map<String, String> city = provinceCitys.get(provinceName);
        if(city == null) {
          city = new HashMap<String, String>();
          provinceCitys.put(provinceName, city);
        }
        String[] cityArr = citys.split("\\|");
        if(cityArr == null) {
          continue;
        }
        for(String tempCity : cityArr) {
          String[] tempCityArr = tempCity.split(",");
          if(tempCityArr == null || tempCityArr.length != 2) {
            continue;
          }
          city.put(tempCityArr[0], tempCityArr[1]);
        }
      }
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if(in != null) {
        try {
          in.close();
        } catch (IOException e) {
        } finally {
          in = null;
        }
      }
    }
  }
  
  private void initAllCitys() {
    // A city code found under two provinces keeps the name from whichever province the iteration
    // over values visits last.
    for(Map<String, String> city : provinceCitys.values()) {
      allCitys.putAll(city);
    }
  }
  
	/**
	 * Declared before getphone, so it is already set when the constructor logs during static
	 * initialization.
	 */
	private static final Log log = LogFactory.getLog(GetPhone.class);
  // 放在所有静态表之后，保证构造时各表已创建
  private static GetPhone getphone = new GetPhone();
  private boolean isphone(String phone){
      // True only for exactly 11 characters, all digits, that StringUtils.isNull does not reject.
      Pattern p = Pattern.compile("[0-9]+");
      boolean b=false;
      if(StringUtils.isNull(phone)||phone.length()!=11){
          b=false;
      }else{
          if(p.matcher(phone).matches()){
              b = true;
          }
      }     
      return b;
  }
  public static void main(String[] args) {
    // Class initialization, which loads every table, has already run before main starts, so this
    // call only returns the instance.
    getInstance();
  }

}
