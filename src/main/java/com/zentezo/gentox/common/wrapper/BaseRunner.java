/*
 * Contract for Spring runners: subclasses give XML config locations, prepare resources in setup,
 * and release them in close.
 */
package com.zentezo.gentox.common.wrapper;

import org.springframework.context.ApplicationContext;

public abstract class BaseRunner {

  /** 上下文 */
  protected ApplicationContext ctx = null;

  /** XML位置 */
  public abstract String[] getConfigLocations();

  /** 准备资源 */
  public abstract void setup();

  /** 关闭资源 */
  public abstract void close();

}
