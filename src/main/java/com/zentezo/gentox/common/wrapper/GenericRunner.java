/*
 * Builds a file-system XML Spring context from getConfigLocations, then runs setup; close shuts
 * that context and drops it.
 */
package com.zentezo.gentox.common.wrapper;

import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

public abstract class GenericRunner extends BaseRunner {

  /**
   * 构造器
   */
  public GenericRunner() {
    // Both calls run during construction, so their overrides run before any subclass field
    // initializers.
    ctx = new FileSystemXmlApplicationContext(getConfigLocations());
    setup();
  }

  /** 关闭资源 */
  public void close() {
    if (ctx instanceof ConfigurableApplicationContext) {
      ((ConfigurableApplicationContext) ctx).close();
    }
    ctx = null;
  }

}
