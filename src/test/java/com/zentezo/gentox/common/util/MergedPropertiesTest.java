/*
 * Tests MergedProperties, which replaces a value of the form ${name} with that name's entry from a
 * separate configuration while loading. The tests use the default source, where serverName
 * resolves to gentox; a file: location; a Properties table of defaults; and the value that main
 * prints. Streams are built from ISO-8859-1 bytes, the encoding that Properties.load reads.
 */
package com.zentezo.gentox.common.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MergedPropertiesTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private static ByteArrayInputStream stream(String text) {
    return new ByteArrayInputStream(text.getBytes(StandardCharsets.ISO_8859_1));
  }

  @Test
  public void resolvesFromDefaultConfigure() throws Exception {
    MergedProperties props = new MergedProperties();
    // Only a value that is wholly ${name} is resolved. "x${serverName}" stays literal, and an
    // unknown name becomes the empty string.
    props.load(stream("a=${serverName}\nb=x${serverName}\nc=${nope}\nd=plain\n"));
    assertEquals("gentox", props.getProperty("a"));
    assertEquals("x${serverName}", props.getProperty("b"));
    assertEquals("", props.getProperty("c"));
    assertEquals("plain", props.getProperty("d"));

    // The XML loader resolves values the same way as the plain one.
    props = new MergedProperties();
    props.loadFromXML(stream("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
        + "<!DOCTYPE properties SYSTEM \"http://java.sun.com/dtd/properties.dtd\">"
        + "<properties><entry key=\"a\">${serverName}</entry></properties>"));
    assertEquals("gentox", props.getProperty("a"));
  }

  @Test
  public void resolvesFromGivenLocation() throws Exception {
    File file = folder.newFile("other.properties");
    Files.write(file.toPath(), "serverName=other\n".getBytes(StandardCharsets.ISO_8859_1));
    // A "file:" location makes the named file the source, so serverName resolves to "other"
    // instead of "gentox".
    MergedProperties props = new MergedProperties("file:" + file.getPath());
    props.load(stream("a=${serverName}\n"));
    assertEquals("other", props.getProperty("a"));
  }

  @Test
  public void resolvesBesideDefaults() throws Exception {
    // With a defaults table, both the first and the last loaded keys still resolve, and the
    // defaults stay reachable through getProperty.
    Properties defaults = new Properties();
    for (int i = 0; i < 20; i++) {
      defaults.setProperty("k" + i, "v");
    }
    MergedProperties props = new MergedProperties(defaults);
    props.load(stream("a=${serverName}\nz=${serverName}\n"));
    assertEquals("gentox", props.getProperty("a"));
    assertEquals("gentox", props.getProperty("z"));
    assertEquals("v", props.getProperty("k3"));
  }

  @Test
  public void mainPrintsResolvedValue() throws Exception {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // main writes to System.out, so output is captured into a buffer. The finally block restores
    // System.out even if main throws.
    System.setOut(new PrintStream(printed, true));
    try {
      MergedProperties.main(new String[0]);
    } finally {
      System.setOut(out);
    }
    assertEquals("gentox", printed.toString().trim());
  }
}
