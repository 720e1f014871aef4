/*
 * Builds SQL text for tables that carry a bar_code TEXT column. The bar-code queries AND a
 * substring LIKE filter with optional company and id conditions, and page the result through
 * selectPage. Other functions build an st_code IN lookup and the CREATE TABLE statement.
 */
package com.zaldator.m18mobile

/**
 * Null becomes empty, so null or "" gives bar_code LIKE '%%', which matches every non-null bar
 * code; O'Neil becomes O''Neil.
 */
fun SqlQueryBuilder.barCodeFilter(barCode: String?): String {
    // Single quotes are doubled so the value cannot close the SQL string literal
    return StringBuilder().append(barCodeColumn()).append(" LIKE '%").append((barCode ?:"").replace("'", "''")).append("%'").toString()
}

fun SqlQueryBuilder.queryBarCodeOnly(tableName: String, barCode: String?, limit: Int, offset: Int):String{
    val filter = SqlQueryBuilder.barCodeFilter(barCode)
    return selectPage(tableName, filter, limit, offset)
}

fun SqlQueryBuilder.queryBarCodeByCompany(tableName: String, companyId: Long, barCode: String?, limit: Int, offset: Int) : String {
    val filter =  beIdCondition(companyId) + " AND " +SqlQueryBuilder.barCodeFilter(barCode)
    return selectPage(tableName, filter, limit, offset)
}

fun SqlQueryBuilder.queryBarCodeWithId(tableName: String, barCode: String?, id: Long, limit: Int, offset: Int) : String {
    val filter =  SqlQueryBuilder.barCodeFilter(barCode) + " AND "+hidCondition(id)
    return selectPage(tableName, filter, limit, offset)
}

fun SqlQueryBuilder.queryBarCodeByCompanyAndId(tableName: String, companyId: Long, barCode: String?, id: Long, limit: Int, offset: Int) : String {
    // Every condition is joined with AND, so a row must pass the company, bar-code and id checks
    // together.
    val filter =  beIdCondition(companyId) + " AND " +SqlQueryBuilder.barCodeFilter(barCode)+ " AND "+hidCondition(id)
    return selectPage(tableName, filter, limit, offset)
}

/**
 * Unlike the bar-code queries there is no paging, and stCodes goes through inClause on the st_code
 * column.
 */
fun SqlQueryBuilder.queryProByStCodes(tableName: String,companyId: Long, stCodes:Array<String>) : String {
    return buildSelect(tableName, beIdCondition(companyId)+" AND "+ inClause("st_code", stCodes))
}

fun SqlQueryBuilder.createProTable(tableName: String):String{
    // The spread keeps the shared column definitions first and puts bar_code last.
    return buildCreateTable(tableName, arrayOf(*createColumnDefinitions(), barCodeColumn()+" TEXT"))
}

fun SqlQueryBuilder.barCodeColumn():String{
    return "bar_code"
}
