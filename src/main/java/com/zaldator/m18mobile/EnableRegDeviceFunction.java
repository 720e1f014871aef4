/*
 * Rx map step that hands each emitted flag to the presenter, which records it on the session
 * server and returns it unchanged.
 */
package com.zaldator.m18mobile;

import io.reactivex.functions.Function;

public final class EnableRegDeviceFunction implements
    Function<Boolean, Boolean> {

  public final LoginPresenter presenter;

  public EnableRegDeviceFunction(LoginPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final Boolean apply(Boolean object) {
    return this.presenter.setEnableRegDevice(
        (Boolean) object);
  }
}
