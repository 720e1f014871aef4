/*
 * A LiveData Observer under a project name; it adds no methods of its own.
 */
package com.zaldator.m18mobile;

import androidx.lifecycle.Observer;

public interface ValueObserver<T> extends Observer<T> {

}
