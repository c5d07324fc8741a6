/*
 * Runs Http against an HttpServer in the same process, bound to a free loopback port. Its one
 * handler records the request line, Host, Content-length and body into fields, then answers
 * "echo:" plus the body. Each test calls Http and then reads those fields to see what went on the
 * wire. It also checks the raw answer string, which carries the status line and headers. A new
 * server is started before and stopped after every test, so the fields always describe the latest
 * request.
 */
package com.zentezo.gentox.common.util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class HttpTest {

  private HttpServer server;
  private URL url;
  private String requestLine;
  private String host;
  private String contentLength;
  private byte[] body;

  @Before
  public void start() throws Exception {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      // The recorded URI is later compared with the whole URL, so Http must send the absolute URL,
      // query included, in its request line.
      requestLine = exchange.getRequestMethod() + " " + exchange.getRequestURI();
      host = exchange.getRequestHeaders().getFirst("Host");
      contentLength = exchange.getRequestHeaders().getFirst("Content-length");
      ByteArrayOutputStream received = new ByteArrayOutputStream();
      InputStream in = exchange.getRequestBody();
      // The body is read to the end before answering, so Content-length and the bytes received can
      // both be checked.
      for (int b; (b = in.read()) != -1;) {
        received.write(b);
      }
      body = received.toByteArray();
      byte[] answer = ("echo:" + new String(body, StandardCharsets.UTF_8))
          .getBytes(StandardCharsets.UTF_8);
      // The answer's length is known in advance, so it goes out with a fixed length, and closing
      // the stream completes the exchange.
      exchange.sendResponseHeaders(200, answer.length);
      OutputStream out = exchange.getResponseBody();
      out.write(answer);
      out.close();
    });
    server.start();
    url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/rpc?x=1");
  }

  @After
  public void stop() {
    server.stop(0);
  }

  private String sent() {
    return new String(body, StandardCharsets.UTF_8);
  }

  @Test
  public void postHttpSendsContentAndReadsAnswer() throws Exception {
    Http http = new Http();
    String answer = http.postHttp(url, "哈哈");
    assertEquals("POST " + url, requestLine);
    assertEquals("127.0.0.1:" + url.getPort(), host);
    // "哈哈" is 6 bytes in UTF-8, so Content-length counts bytes, not characters.
    assertEquals("6", contentLength);
    assertEquals("哈哈", sent());
    // The answer is the whole raw response: status line, headers, a blank line, then the body.
    assertTrue(answer, answer.startsWith("HTTP/1.1 200 OK\r\n"));
    assertTrue(answer, answer.endsWith("\r\n\r\necho:哈哈"));
    assertEquals("HTTP/1.1", http.getServerVersion());
    assertEquals("OK", http.getResponseMessage());

    assertTrue(http.postHttp(url, "127.0.0.1", "plain").endsWith("echo:plain"));
    assertEquals("plain", sent());

    // This subclass maps port -1, which a URL without a port gives, to the test server's port.
    // That lets the default-port path run without port 80, and the Host header then carries no
    // port.
    Http defaultPort = new Http() {
      protected void openServer(String ip, int port) throws IOException {
        super.openServer(ip, port == -1 ? url.getPort() : port);
      }
    };
    assertTrue(defaultPort.postHttp(new URL("http://127.0.0.1/rpc"), "x").endsWith("echo:x"));
    assertEquals("127.0.0.1", host);
  }

  /**
   * The timeout stops the test if a call never returns.
   */
  @Test(timeout = 10000)
  public void postXmlRpcSendsMethodCall() {
    Http http = new Http();
    String head = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><methodCall><methodName>upper"
        + "</methodName>";
    String call = head + "<params><param><value>中ab</value></param></params></methodCall>";
    String answer = http.postXmlRpc(url, "127.0.0.1", "upper", "中ab");
    assertEquals("POST " + url, requestLine);
    assertEquals(String.valueOf(call.getBytes(StandardCharsets.UTF_8).length), contentLength);
    assertEquals(call, sent());
    assertTrue(answer, answer.endsWith("echo:" + call));

    // With no parameter value the call carries an empty <params/> element.
    http.postXmlRpc(url, "127.0.0.1", "upper");
    assertEquals(head + "<params/></methodCall>", sent());
    assertEquals("HTTP/1.1", http.getServerVersion());
  }

  @Test
  public void closedPortGivesEmptyAnswer() throws Exception {
    int port;
    // Binding and then closing a socket gives a port with most likely nothing listening. Http
    // answers that with an empty string instead of an exception.
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    URL closed = new URL("http://127.0.0.1:" + port + "/");
    assertEquals("", new Http().postHttp(closed, "x"));
    assertEquals("", new Http().postXmlRpc(closed, "127.0.0.1", "upper", "x"));
  }
}
