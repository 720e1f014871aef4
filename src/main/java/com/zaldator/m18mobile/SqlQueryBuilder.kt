/*
 * Builds SQL statement strings for a table whose columns are st_id, be_id, hid, st_code and
 * st_desc. It covers a create statement, filtered paged selects and bulk REPLACE inserts.
 * Condition builders return fragments that the select helpers join with AND and pass through
 * selectPage to buildSelect. valuesTuple produces row tuples for buildReplace to join after
 * VALUES.
 */
package com.zaldator.m18mobile

object SqlQueryBuilder {

    /**
     * Creates SQL command to create table if not exists.
     */
    fun createTable(tableName: String): String = buildCreateTable(tableName, createColumnDefinitions())

    /**
     * IF NOT EXISTS makes a repeated call do nothing when the table already exists.
     */
    fun buildCreateTable(tableName: String, columnAttrs: Array<String>): String =
        "CREATE TABLE IF NOT EXISTS $tableName (${columnAttrs.joinToString(", ") { it }});"

    /**
     * Also matches rows whose be_id is 0, for example beId 7 gives "be_id IN (0, 7)".
     */
    fun beIdCondition(beId: Long) = "be_id IN (0, $beId)"

    fun hidCondition(hid: Long) = "hid = $hid"

    /**
     * Each value becomes a quoted literal with inner quotes doubled, so [a'b] gives "col in
     * ('a''b')".
     */
    fun inClause(columnName: String, ins: Array<String>) =
        "$columnName in (${ins.joinToString(", ") { "'${it.replace("'", "''")}'" }})"

    /**
     * A null search becomes the pattern '%%', which matches every st_code because that column is
     * NOT NULL.
     */
    fun searchCondition(search: String?): String {
        // Single quotes are doubled so the search text stays inside the SQL literal
        val escaped = search?.replace("'", "''") ?: ""
        return "(st_code LIKE '%$escaped%' OR st_desc LIKE '%$escaped%')"
    }

    fun columnNames() = arrayOf(
        "st_id",
        "be_id",
        "hid",
        "st_code",
        "st_desc"
    )

    /**
     * Types are bound to columnNames by index, so reordering that array changes which column gets
     * which type.
     */
    fun createColumnDefinitions() = arrayOf(
        "${columnNames()[0]} INTEGER PRIMARY KEY",
        "${columnNames()[1]} INTEGER",
        "${columnNames()[2]} INTEGER",
        "${columnNames()[3]} TEXT NOT NULL",
        "${columnNames()[4]} TEXT "
    )

    // Formats the values as an SQL tuple, quoting text and characters
    fun valuesTuple(vararg values: Any) = "(${values.joinToString(", ") {
        when (it) {
            is CharSequence -> "'${it.toString().replace("'", "''")}'"
            is Char -> "'${it.toString().replace("'", "''")}'"
            else -> it.toString()
        }
    }})"

    fun limitClause(limit: Int) = "LIMIT $limit"

    fun offsetClause(offset: Int) = "OFFSET $offset"

    fun selectPage(tableName: String, selection: String, page: Int, pageSize: Int) = buildSelect(
        tableName,
        selection,
        "${limitClause(page)} ${offsetClause(pageSize)}"
    )

    fun buildSelect(tableName: String, selection: String = "", statement: String = "") = "SELECT * FROM $tableName WHERE $selection $statement;"

    fun selectByBeIdAndSearch(tableName: String, beId: Long, search: String?, page: Int, pageSize: Int): String = selectPage(
        tableName,
        "${beIdCondition(beId)} AND ${searchCondition(search)}",
        page,
        pageSize
    )

    fun selectByBeIdSearchAndHid(tableName: String, beId: Long, search: String?, hid: Long, page: Int, pageSize: Int): String = selectPage(
        tableName,
        "${beIdCondition(beId)} AND ${searchCondition(search)} AND ${hidCondition(hid)}",
        page,
        pageSize
    )

    fun selectBySearch(tableName: String, search: String?, page: Int, pageSize: Int): String = selectPage(
        tableName,
        searchCondition(search),
        page,
        pageSize
    )

    fun selectBySearchAndHid(tableName: String, search: String?, hid: Long, page: Int, pageSize: Int): String = selectPage(
        tableName,
        "${searchCondition(search)} AND ${hidCondition(hid)}",
        page,
        pageSize
    )

    /**
     * Each statement must be a parenthesised tuple, such as valuesTuple output, with one value per
     * column; a row with an existing primary key is replaced.
     */
    fun buildReplace(tableName: String, columns: Array<String>, replaceStatements: Array<String>): String {
        return "REPLACE INTO $tableName (${columns.joinToString(", ") { it }}) VALUES ${replaceStatements.joinToString(", ") { it }};"
    }

    fun replaceWithDefaultColumns(tableName: String, replaceStatements: Array<String>) = buildReplace(
        tableName,
        columnNames(),
        replaceStatements
    )

    /**
     * Appends barCodeColumn() after the five default columns, so each tuple needs six values.
     */
    fun replaceWithExtraColumn(tableName: String, replaceStatements: Array<String>) = buildReplace(
        tableName,
        arrayOf(*columnNames(), barCodeColumn()),
        replaceStatements
    )

}
