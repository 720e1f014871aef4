package com.zaldator.m18mobile;

/**
 * The maker's fragment base for fragments whose content loads when first shown (BaseLazyFragment):
 * the layout and view setup of BaseMacFragment.
 */
public abstract class LazyMacFragment extends BaseMacFragment {
}
