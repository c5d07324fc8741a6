/*
 * Runs GenericRunner with the context in example/context.xml and prints one lookup line per
 * command-line number before the XML-RPC answer. main hands its arguments over through the static
 * field, and constructing Example does all the work.
 */
package example;

import java.net.MalformedURLException;
import java.net.URL;

import com.zentezo.gentox.common.util.Http;
import com.zentezo.gentox.common.wrapper.GenericRunner;
import com.zentezo.gentox.phonesect.model.GetPhone;

/**
 * Example of the library: a runner whose Spring context holds GetPhone. It prints the province,
 * city and statistics code of each number given, then one XML-RPC answer from the peer that
 * stubs/xmlrpc_server.py starts on port 8000.
 */
public class Example extends GenericRunner {

  /** Set before construction, since GenericRunner's constructor calls setup(). */
  private static String[] numbers;

  public String[] getConfigLocations() {
    return new String[] {"classpath:example/context.xml"};
  }

  public void setup() {
    // The bean name must match the id of the GetPhone bean in example/context.xml.
    GetPhone phone = (GetPhone) ctx.getBean("getPhone");
    for (String number : numbers) {
      System.out.println(number + ": " + phone.getProvName(number) + " "
          + phone.getCityName(number) + " " + phone.getProvNum(number));
    }
    try {
      // When nothing listens on port 8000, postXmlRpc gives an empty string, so a blank line is
      // printed.
      System.out.println(new Http().postXmlRpc(new URL("http://127.0.0.1:8000/RPC2"),
          "127.0.0.1", "upper", "gentox"));
    } catch (MalformedURLException e) {
      // setup declares no checked exceptions, so the URL error is rethrown unchecked.
      throw new IllegalStateException(e);
    }
  }

  public static void main(String[] args) {
    numbers = args;
    // close follows construction at once, because setup has already printed everything.
    new Example().close();
  }
}
