/*
 * Names calls routed through ModuleManager. Each constant passes its own name() as the key, either
 * to invoke a method with arguments or to register and remove listeners.
 */
package com.xh.basicliteracy.common;

import com.xh.common.base.MethodReturn;
import com.xh.common.base.ModuleManager;

public enum ModuleMethod {
  /**
   * 显示翻译内容
   */
  showTranslationFragment,

  startModuleHomeActivity,

  showConfirmLevelDialog,

  getNextTaskId,

  zzzzz;//结束


  /**
   * The varargs are passed through unchanged together with the constant's name.
   */
  public MethodReturn invoke(Object... params) {
    return ModuleManager.invoke(name(), params);
  }

  public void registerListener(ModuleManager.Listener listener) {
    ModuleManager.registerListener(name(), listener);
  }

  public void unRegisterListener(ModuleManager.Listener listener) {
    ModuleManager.unRegisterListener(name(), listener);
  }

}
