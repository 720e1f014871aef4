/*
 * An abstract, empty base that joins BaseComponent with the Observer, StateObserver and
 * ValueObserver roles.
 */
package com.zaldator.m18mobile;

public abstract class BaseMobileActivityFragment extends  BaseComponent implements Observer,StateObserver,ValueObserver {
}
