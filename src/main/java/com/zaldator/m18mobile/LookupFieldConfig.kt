package com.zaldator.m18mobile

import com.zaldator.m18base.R

/**
 * Settings of a type-ahead lookup field (XML attributes of m18base_lookup_input_field): search while typing,
 * the result list's largest height (px, -1 none), whether a sum row shows, the result row layout, the field's
 * orientation (0 horizontal, 1 vertical) and whether its text can be typed.
 */
class LookupFieldConfig {
    var autoLookup: Boolean = true
    var resultsMaxHeight: Int = -1
    var showSum: Boolean = false
    var resultLayout: Int = R.layout.m18base_adapter_textview
    var orientation: Int = 0
    var editable: Boolean = true
}
