package Library.Configure;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;

/**
 * <p> key - filename - property object
 *
 */

public class PropertyConfigureManager {

    private PropertyConfigureManager(){
        configures = new Hashtable(1);
    }

    /**
     * Creates the shared instance on the first call. The second null check inside the lock stops
     * two threads that both saw null from each creating one.
     */
    public static PropertyConfigureManager getInstance(){
        if (manager == null) {
            synchronized (initLock) {
                if (manager == null) {
                    manager = new PropertyConfigureManager();
                }
            }

        }
        return manager;
    }

    /**
     * Always builds a new Configure and replaces any cached entry under the trimmed upper-case
     * name, so " a.properties" and "A.PROPERTIES" share one slot. The file opened is the unchanged
     * fileName. If createConfigure returns null, nothing is cached and null is returned.
     */
    public  synchronized Configure getConfigure(String fileName, int fileType){
        String name = fileName.trim().toUpperCase();
        if (configures != null && configures.containsKey(name)) {
            configures.remove(name);
        }
        Configure configure = createConfigure(fileName, fileType);
        if (configure != null)
            configures.put(name, configure);
        return configure;
    }

    /**
     * Returns null for an unknown fileType, or when the property file cannot be opened or read. In
     * that case the IOException is only printed.
     */
    public Configure createConfigure(String fileName, int fileType){
        Configure configure = null;
        if(fileType == ConfigureConstant.FILE_TYPE_PROPERTIES){
            try {
                configure = new PropertyFileConfigure(fileName);
            }
            catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }

        }else if(fileType == ConfigureConstant.FILE_TYPE_RESOURCE){
            configure = new ResourceBundleConfigure(fileName);
        }

        return configure;
    }

    public static void main(String[] args) {
        PropertyConfigureManager propertyConfigureManager = new
            PropertyConfigureManager();
    }

    /**
     * <p>Lock the {@link PropertyConfigureManager}'s <code>manager</code>
     * object while it init.
     */
    private static Object initLock = new Object();

    /**
     * <p>Singleton instance.</p>
     */
    private static volatile PropertyConfigureManager manager = null;

    /**
     * Static, but assigned by the private constructor, so it stays null until an instance is
     * constructed.
     */
    private static Hashtable configures = null;

}
