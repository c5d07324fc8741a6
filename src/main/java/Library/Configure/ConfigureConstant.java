package Library.Configure;

/**
 * FILE_TYPE_* choose the class built by PropertyConfigureManager.createConfigure. ERROR_VALUE is
 * what the property-file numeric getters return for a missing or blank value.
 */
public class ConfigureConstant {

  /**
   * Property file suffix
   */
  public static String PROPERTY_FILE_SUFFIX = ".properties";

  /**
   * Property file relative path
   */
  public static String CLASSES_DIR = "classes/";

  /**
   * platform independent file separation
   */
  public static String FILE_SEPARATOR = System.getProperty("file.separator");

  /**
   * File type is property file
   */
  public static final int FILE_TYPE_PROPERTIES = 1;

  /**
   * File type is resouce file
   */
  public static final int FILE_TYPE_RESOURCE = 2;

  /**
   * A error value used when get the value from specify parameter name is failed.
   */
  public static final int ERROR_VALUE = -999999;

}
