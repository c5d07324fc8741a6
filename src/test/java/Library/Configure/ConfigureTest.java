/*
 * Tests PropertyConfigureManager with two kinds of source: a UTF-8 properties file written into a
 * temporary folder, and a classpath resource bundle named "testbundle". Each file test writes the
 * same TEXT, fetches a Configure for that path, and checks the typed getters against it. Other
 * file tests cover the error value for blank or missing numbers, save and reload, a failed save,
 * and a missing file. The TemporaryFolder rule gives every test a fresh folder, so no test sees
 * another's writes.
 */
package Library.Configure;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.MissingResourceException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigureTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Each key tests one case. "cn" holds non-ASCII text for the charset getter. "list" keeps a
   * space after its comma. "ints" mixes spacing. "big" is beyond int range, so only the long
   * getter can read it. "blank" is only spaces.
   */
  private static final String TEXT = "name=hello\ncn=中文\nlist=a, b\nints=1, 2,3\ncount=42\n"
      + "big=9000000000\nrate=2.5\nflag=TRUE\nblank=   \n";

  private String writeFile() throws Exception {
    // TemporaryFolder.newFile throws if the file already exists, so each test may call writeFile
    // at most once.
    File file = folder.newFile("app.properties");
    Files.write(file.toPath(), TEXT.getBytes(StandardCharsets.UTF_8));
    return file.getPath();
  }

  private Configure properties(String path) {
    return PropertyConfigureManager.getInstance().getConfigure(path,
        ConfigureConstant.FILE_TYPE_PROPERTIES);
  }

  /** The values that the file and the bundle both hold. */
  private static void assertTypedValues(Configure c) {
    assertEquals("中文", c.getStringValue("cn", "UTF-8"));
    // The list splits at commas only, so the second element keeps its leading space: "a, b" gives
    // "a" and " b".
    assertArrayEquals(new String[] {"a", " b"}, c.getStringArray("list"));
    // Spaces around the int elements are accepted, so "1, 2,3" gives 1, 2 and 3.
    assertArrayEquals(new int[] {1, 2, 3}, c.getIntArray("ints"));
    assertEquals(42, c.getIntValue("count"));
    assertEquals(9000000000L, c.getLongValue("big"));
    assertEquals(2.5, c.getDoubleValue("rate"), 0);
    assertTrue(c.getBooleanValue("flag"));
  }

  /** How many of this process's open files are the given one. */
  private static int openHandles(String path) throws Exception {
    int count = 0;
    String file = new File(path).getCanonicalPath();
    // This reads /proc/self/fd, which exists only on Linux. Each entry is a link that
    // getCanonicalPath resolves to the file held open.
    for (File fd : new File("/proc/self/fd").listFiles()) {
      if (fd.getCanonicalPath().equals(file)) {
        count++;
      }
    }
    return count;
  }

  @Test
  public void readsTypedValuesFromPropertyFile() throws Exception {
    String path = writeFile();
    Configure c = properties(path);
    assertEquals(path, c.getPropertyFileName());
    // The key is given with surrounding spaces and still finds "name", so lookup trims the key.
    assertEquals("hello", c.getStringValue(" name "));
    assertTypedValues(c);
    assertFalse(c.getBooleanValue("missing"));
  }

  @Test
  public void blankOrMissingNumbersGiveErrorValue() throws Exception {
    Configure c = properties(writeFile());
    // A value of only spaces and an absent key both give ERROR_VALUE rather than an exception. An
    // absent string gives null.
    assertEquals(ConfigureConstant.ERROR_VALUE, c.getIntValue("blank"));
    assertEquals(ConfigureConstant.ERROR_VALUE, c.getIntValue("missing"));
    assertEquals(ConfigureConstant.ERROR_VALUE, c.getLongValue("blank"));
    assertEquals(ConfigureConstant.ERROR_VALUE, c.getDoubleValue("missing"), 0);
    assertNull(c.getStringValue("missing"));
  }

  @Test
  public void missingFileGivesNoConfigure() {
    String missing = new File(folder.getRoot(), "none.properties").getPath();
    // For a path with no file, both createConfigure and getConfigure give null instead of a
    // Configure.
    assertNull(PropertyConfigureManager.getInstance().createConfigure(missing,
        ConfigureConstant.FILE_TYPE_PROPERTIES));
    assertNull(properties(missing));
  }

  @Test
  public void savedValueIsReadBack() throws Exception {
    String path = writeFile();
    PropertyFileConfigure c = (PropertyFileConfigure) properties(path);
    c.setPropertyValue("count", "7");
    c.saveProperties();
    assertEquals(7, c.getIntValue("count"));
    // A second lookup of the same path sees the saved 7 and still holds the untouched keys.
    assertEquals(7, properties(path).getIntValue("count"));
    assertEquals("hello", properties(path).getStringValue("name"));

    Files.write(new File(path).toPath(), "count=8\n".getBytes(StandardCharsets.UTF_8));
    // reload replaces every value with the file's current contents, so "name" is gone after the
    // file is rewritten to one line.
    c.reload();
    assertEquals(8, c.getIntValue("count"));
    assertNull(c.getStringValue("name"));
    // After the save and the reload, the process holds no open handle on the file.
    assertEquals(0, openHandles(path));
  }

  @Test
  public void failedSaveKeepsValues() throws Exception {
    String path = writeFile();
    PropertyFileConfigure c = (PropertyFileConfigure) properties(path);
    c.setPropertyValue("count", "7");
    // Replacing the file with a directory of the same name makes the save fail. The in-memory
    // value must survive, and no exception may escape.
    new File(path).delete();
    new File(path).mkdir();
    c.saveProperties();
    assertEquals(7, c.getIntValue("count"));
  }

  @Test
  public void readsTypedValuesFromResourceBundle() {
    Configure c = PropertyConfigureManager.getInstance().getConfigure("testbundle",
        ConfigureConstant.FILE_TYPE_RESOURCE);
    assertEquals("testbundle", c.getPropertyFileName());
    assertEquals("bundle", c.getStringValue("name"));
    assertTypedValues(c);
    // In the bundle, a blank value gives ERROR_VALUE as the file does, but an absent key throws
    // MissingResourceException.
    assertEquals(ConfigureConstant.ERROR_VALUE, c.getIntValue("blank"));
    try {
      c.getIntValue("missing");
      fail();
    } catch (MissingResourceException expected) {
    }
  }
}
