package com.zaldator.m18mobile;

/**
 * The check fields' name for {@link OnCheckListener}; one listener serves check and switch fields.
 */
public interface CheckListener extends OnCheckListener {
}
