package com.zaldator.m18mobile;

/**
 * Passes a fetched flag to the presenter, which stores it and returns it unchanged.
 */
public final class EnableRegDeviceFunction implements
    ConfigFunction {

  public final LoginPresenter presenter;

  public EnableRegDeviceFunction(LoginPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final Object apply(Object object) {
    // The input must be a Boolean; any other type throws ClassCastException.
    return this.presenter.setEnableRegDevice2(
        (Boolean) object);
  }
}
