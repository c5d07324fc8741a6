/*
 * Read-only source of named configuration values: typed getters, comma-split arrays, string
 * getters that re-decode with a named charset, a reload hook and the source name.
 */
package Library.Configure;

public interface Configure {

    String getStringValue(String paramName);

    String getStringValue(String paramName, String encode);

    String[] getStringArray(String paramName);

    String[] getStringArray(String paramName, String encode);

    int[] getIntArray(String paramName);

    int getIntValue(String paramName);

    long getLongValue(String paramName);

    double getDoubleValue(String paramName);

    boolean getBooleanValue(String paramName);

    void reload();

    String getPropertyFileName();

}
