/*
 * RxJava function that casts its input to Object[], passes it to PurchaseOrderPresenter3.identity
 * and returns the same array; INSTANCE is shared.
 */
package com.zaldator.m18mobile;

import io.reactivex.functions.Function;

public final class ObjectArrayMapper implements Function {

  public static final ObjectArrayMapper INSTANCE = new ObjectArrayMapper();

  public ObjectArrayMapper() {
  }

  @Override
  public final Object apply(Object t) throws Exception {
    Object[] values = (Object[]) t;
    PurchaseOrderPresenter3.identity(values);
    return values;
  }
}
