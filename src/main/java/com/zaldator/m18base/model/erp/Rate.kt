/*
 * Holds one opening rate and one closing rate, both starting at zero.
 */
package com.zaldator.m18base.model.erp

class Rate {
    var openRate: Double = 0.0
    var closeRate: Double = 0.0
}
