package com.zaldator.m18mobile;

import java.lang.reflect.InvocationTargetException;

/**
 * Makes a new instance of T on each call (ClassInstanceFactory).
 */
public interface InstanceFactory<T> {

  T create() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;
}
