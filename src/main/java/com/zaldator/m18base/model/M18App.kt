/*
 * Lists app constants, each with a code string equal to its name in lower case. Enum valueOf
 * matches the constant name, not the code, so finding a constant by its code means scanning
 * entries.
 */
package com.zaldator.m18base.model

enum class M18App(val code: String) {
    CAW("caw"),
    CE01_CORE("ce01_core"),
    CE01_AC("ce01_ac"),
    CE01_TRDG("ce01_trdg"),
    CE01_LSP("ce01_lsp"),
    CE01_POSCORE("ce01_poscore"),
    CE01_POSFRONT("ce01_posfront"),
    CE01_WMS("ce01_wms"),
    CE01_BASIC("ce01_basic"),
    MAC_SCH("mac_sch"),
    MAC_DMS("mac_dms"),
    CH01_ESSP("ch01_essp"),
    CH01_LEAVEESSP("ch01_leaveessp"),
    CH01_HKLAWESSP("ch01_hklawessp"),
    CH01_PAYESSP("ch01_payessp"),
    CH01_ATTESSP("ch01_attessp"),
    CH01_RECRUITESSP("ch01_recruitessp"),
    CH01_COMPLEAVE("ch01_compleave"),
    CH01_COMPLEAVEESSP("ch01_compleaveessp"),
    CH01_CASUALESSP("ch01_casualessp")

}
