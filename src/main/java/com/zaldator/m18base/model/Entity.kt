/*
 * Groups one main Table with a list of sub-tables, built from the names given.
 */
package com.zaldator.m18base.model

class Entity(var moduleType: String = "",
             var mainTableName: String = "",
             var subTableNames: List<String> = arrayListOf()) {

    var mainTable: Table = Table()
    var subTables: MutableList<Table> = mutableListOf()

    /**
     * Each subTableNames entry becomes an empty Table, kept in list order.
     */
    init {
        mainTable.tableName = mainTableName
        subTableNames.forEach {
            subTables.add(Table(it))
        }
    }
}
