/*
 * Serves the same typed lookups from a ResourceBundle located by base name through the class
 * loader and default locale, not from a file path. Every getter calls getString, so a missing key
 * throws MissingResourceException. The numeric getters therefore return ERROR_VALUE only for a
 * value that is blank after trimming, and getBooleanValue returns false only for a blank value or
 * text other than "true". reload does nothing, so values stay as first loaded.
 */
package Library.Configure;

import java.io.UnsupportedEncodingException;
import java.util.ResourceBundle;

public class ResourceBundleConfigure implements Configure{

    /**
     * Leaves resourceBundle and resourceFileName null; jbInit has an empty body.
     */
    public ResourceBundleConfigure() {
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public ResourceBundleConfigure(String resourceFileName) {
        this.resourceFileName = resourceFileName;
        // resourceFileName is a bundle base name such as "config" or "pkg.config", not a path.
        // getBundle throws MissingResourceException when no such bundle is found.
        resourceBundle = ResourceBundle.getBundle(resourceFileName);
    }

    public String getStringValue(String paramName){
        return resourceBundle.getString(paramName).trim();
    }

    public String getStringValue(String paramName, String encode){
        // Uses the same ISO8859-1 round trip as PropertyFileConfigure. An unknown charset name
        // prints the trace and returns the trimmed value.
        String value = resourceBundle.getString(paramName).trim();
        try {
            value = new String(value.getBytes("ISO8859-1"),encode);
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }

    public int getIntValue(String paramName){
        int retValue = ConfigureConstant.ERROR_VALUE;

        String value = resourceBundle.getString(paramName).trim();
        // getString throws rather than returning null, so this test only filters out blank values.
        if(value != null && value.length() > 0){
            retValue = Integer.parseInt(value);
        }
        return  retValue;
    }

    public long getLongValue(String paramName){
        long retValue = ConfigureConstant.ERROR_VALUE;

        String value = resourceBundle.getString(paramName).trim();
        if(value != null && value.length() > 0){
            retValue = Long.parseLong(value);
        }
        return  retValue;
    }

    public boolean getBooleanValue(String paramName){
        boolean retValue = false;

        String value = resourceBundle.getString(paramName).trim();
        if(value != null && value.length() > 0){
            // Only "true" in any letter case gives true.
            retValue = Boolean.parseBoolean(value);
        }
        return  retValue;
    }

    public double getDoubleValue(String paramName){
        double retValue = ConfigureConstant.ERROR_VALUE;

        String value = resourceBundle.getString(paramName).trim();
        if(value != null && value.length() > 0){
            retValue = Double.parseDouble(value);
        }
        return  retValue;
    }

    public String[] getStringArray(String paramName){
        // Unlike getStringValue, the value is not trimmed, and the parts keep their spaces.
        return resourceBundle.getString(paramName).split(",");
    }

    public int[] getIntArray(String paramName){
        int[] intValues = null;

        // Each part is trimmed before parsing, so " 4, 5" gives {4, 5}.
        String[] strValue = resourceBundle.getString(paramName).split(",");
        int size = 0;
        if(strValue != null && (size = strValue.length) > 0 ){
            intValues = new int[size];
            for(int i=0; i<size; i++){
                intValues[i] = Integer.parseInt(strValue[i].trim());
            }
        }
        return  intValues;
    }

    private static void main(String[] args) {

    }

    public String[] getStringArray(String paramName, String encode){
        String val = resourceBundle.getString(paramName).trim();
        try {
            val = new String(val.getBytes("ISO8859-1"),encode);
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return val.split(",");
    }

    public void reload(){

    }


    private void jbInit() throws Exception {
    }

    public String getResourceFileName() {
        return resourceFileName;
    }


    /**
     * <p> <code>ResourceBundle</code> object. </p>
     */
    private  ResourceBundle resourceBundle = null;

    /**
     * <p> property file described in a resource file name. </p>
     */
    private  String resourceFileName = null;

    /**
     * Returns the bundle base name, the same value as getResourceFileName.
     */
    public String getPropertyFileName() {
        return resourceFileName;
    }

}
