/*
 * Produces new instances of a given class by reflection, choosing either the no-argument
 * constructor or a public constructor that takes a Bitmap.Config.
 */
package com.zaldator.m18mobile;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

// creates instances by reflection, passing the Bitmap.Config to the constructor when one is set
public class ClassInstanceFactory<T> implements InstanceFactory<T> {
  public final Class<? extends T> clazz;
  public final Bitmap.Config config;

  public ClassInstanceFactory(@NonNull Class<? extends T> clazz) {
    this(clazz, null);
  }

  public ClassInstanceFactory(@NonNull Class<? extends T> clazz, Bitmap.Config config) {
    this.clazz = clazz;
    this.config = config;
  }

  @Override
  @NonNull
  public T create() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
    if (config == null) {
      // Class.newInstance needs an accessible no-argument constructor; without one it throws
      // InstantiationException or IllegalAccessException.
      return clazz.newInstance();
    } else {
      // getConstructor finds only public constructors, so a class with no public (Bitmap.Config)
      // constructor makes create throw NoSuchMethodException.
      Constructor<? extends T> constructor = clazz.getConstructor(Bitmap.Config.class);
      return constructor.newInstance(config);
    }
  }
}
