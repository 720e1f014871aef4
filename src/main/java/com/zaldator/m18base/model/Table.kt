/*
 * Names a table and holds a list of string-keyed maps, empty by default.
 */
package com.zaldator.m18base.model

class Table(var tableName: String = "",
            var tableValues: List<Map<String, Any>> = arrayListOf())
