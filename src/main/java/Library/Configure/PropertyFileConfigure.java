/*
 * Reads a properties file from a filesystem path into an in-memory Properties table when
 * constructed, and answers every typed lookup from that table. The numeric getters return
 * ConfigureConstant.ERROR_VALUE when a key is missing or blank, and getBooleanValue returns false.
 * The other string and array getters need the key to exist. setPropertyValue changes only the
 * table. saveProperties writes the whole table back to the same path and then calls reload, so the
 * table matches what was stored.
 */
package Library.Configure;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

public class PropertyFileConfigure implements Configure{

    /**
     * Loads the whole file here and throws if the path cannot be opened or read. The input stream
     * is closed once the file is read.
     */
    public PropertyFileConfigure(String propertyFileName)throws
        FileNotFoundException, IOException {
        this.propertyFileName = propertyFileName;
        fis = new FileInputStream(this.propertyFileName);
        properties =  new Properties();
        properties.load(fis);
        fis.close();
    }

    public static void main(String[] args) {

    }

    /**
     * Only this getter trims the key. A missing key gives null, and the value is returned as
     * stored.
     */
    public String getStringValue(String paramName){
        return properties.getProperty(paramName.trim());
    }

    /**
     * Properties.load reads a stream as ISO8859-1, so each char maps back to one byte of the file.
     * Those bytes are decoded again with encode; with "UTF-8", the two bytes of one accented
     * letter become one char. An unknown charset name prints the trace and returns the trimmed
     * value undecoded.
     */
    public String getStringValue(String paramName, String encode){
        String value = properties.getProperty(paramName).trim();
        try {
            value = new String(value.getBytes("ISO8859-1"),encode);
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }

    public String[] getStringArray(String paramName){
        // Splits at every comma without trimming the parts, so "a, b" gives "a" and " b". An empty
        // value gives one empty string.
        return properties.getProperty(paramName).trim().split(",");
    }

    public int getIntValue(String paramName){
        // Starts at ERROR_VALUE (-999999), so a stored -999999 cannot be told apart from a missing
        // or blank key.
        int retValue = ConfigureConstant.ERROR_VALUE;

        String value = properties.getProperty(paramName);
        if(value != null && (value = value.trim()).length() > 0){
            // Text that is not an int, such as "12a", throws NumberFormatException.
            retValue = Integer.parseInt(value);
        }
        return  retValue;
    }

    public long getLongValue(String paramName){
        long retValue = ConfigureConstant.ERROR_VALUE;

        String value = properties.getProperty(paramName);
        if(value != null && (value = value.trim()).length() > 0){
            retValue = Long.parseLong(value);
        }
        return  retValue;
    }

    public double getDoubleValue(String paramName){
        double retValue = ConfigureConstant.ERROR_VALUE;

        String value = properties.getProperty(paramName);
        if(value != null && (value = value.trim()).length() > 0){
            retValue = Double.parseDouble(value);
        }
        return  retValue;
    }

    //  for boolean value property
    public boolean getBooleanValue(String paramName){
        boolean retValue = false;

        String value = properties.getProperty(paramName);
        if(value != null && (value = value.trim()).length() > 0){
            // Boolean.parseBoolean gives true only for "true" in any letter case; "yes" and "1"
            // give false.
            retValue = Boolean.parseBoolean(value);
        }
        return  retValue;
    }

    // for array value property
    public int[] getIntArray(String paramName){
        int[] intValues = null;

        // Each part is trimmed before parsing, so "1, 2 ,3" gives {1, 2, 3}. An empty value yields
        // one empty part, which parseInt rejects.
        String[] strValue = properties.getProperty(paramName).trim().split(",");
        int size = 0;
        if(strValue != null && (size = strValue.length) > 0 ){
            intValues = new int[size];
            for(int i=0; i<size; i++){
                intValues[i] = Integer.parseInt(strValue[i].trim());
            }
        }
        return  intValues;
    }


    public String[] getStringArray(String paramName, String encode){
        // The whole value is decoded before splitting, so commas are found in the decoded text.
        String val = properties.getProperty(paramName).trim();
        try {
            val = new String(val.getBytes("ISO8859-1"),encode);
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return val.split(",");
    }

    /**
     * Clears once the file is open, so a file that cannot be opened leaves the old values. After a
     * failed read none of the old values remain.
     */
    public void reload(){
        try {
            if(fis != null)
                fis.close();
            // The file is reopened from the stored path on every reload; fis only holds the latest
            // stream.
            fis = new FileInputStream(propertyFileName);
            properties.clear();
            properties.load(fis);
            fis.close();
        }
        catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public  String getPropertyFileName() {
        return propertyFileName;
    }

    public void setPropertyValue(String key, String value){
        properties.setProperty(key, value);
    }

    public void saveProperties(){
        FileOutputStream fos = null;

        try {
            // If the path cannot be opened for writing, nothing is written and the table is left
            // as it is.
            fos = new FileOutputStream(propertyFileName);
        }
        catch (FileNotFoundException ex) {
            ex.printStackTrace();
            return;
        }

        try {
            // store writes every key from the table with a date comment line, so comments and key
            // order in the old file are not kept.
            properties.store(fos, null);
            fos.close();
            // Reading the file back makes the table match exactly what store wrote.
            reload();
        }
        catch (IOException e) {
           e.printStackTrace();
        }
    }




    /**
     * <p> Name of property file. </p>
     */
    private   String propertyFileName = null;

    /**
     * <p> <code>Properties</code> object. </p>
     */
    private  Properties properties = null;

    private FileInputStream fis = null;
}
