/*
 * Shows that GenericRunner's constructor builds the Spring context from getConfigLocations and
 * then calls setup, so the subclass's field is filled right after new. close deactivates the
 * context and clears ctx.
 */
package com.zentezo.gentox.common.wrapper;

import static org.junit.Assert.*;

import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;

public class GenericRunnerTest {

  static class Runner extends GenericRunner {
    String greeting;

    public String[] getConfigLocations() {
      return new String[] {"classpath:runner/context.xml"};
    }

    public void setup() {
      greeting = (String) ctx.getBean("greeting");
    }
  }

  @Test
  public void buildsContextThenSetsUp() {
    Runner runner = new Runner();
    assertEquals("hello", runner.greeting);
    assertNotNull(runner.ctx);
    // The context is kept before close because close sets ctx to null.
    ConfigurableApplicationContext ctx = (ConfigurableApplicationContext) runner.ctx;
    runner.close();
    assertFalse(ctx.isActive());
    assertNull(runner.ctx);
  }
}
