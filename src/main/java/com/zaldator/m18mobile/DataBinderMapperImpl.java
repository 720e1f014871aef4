/*
 * Through a(), returns a one-element list that holds the androidx data binding base-adapters
 * mapper.
 */
package com.zaldator.m18mobile;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends lj {
  static {
    new SparseIntArray(0);
  }

  @Override
  public List<lj> a() {
    ArrayList<lj> result = new ArrayList<lj>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
