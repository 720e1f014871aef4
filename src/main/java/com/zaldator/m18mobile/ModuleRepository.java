/*
 * Supplies a title and the list of modules for a given type.
 */
package com.zaldator.m18mobile;

import java.util.List;

public interface ModuleRepository extends BaseView2{

  String getTitle();

  List<com.zaldator.m18core.model.Module> getModules(String type);
}
