/*
 * Holds the running session's state in @Volatile fields behind plain getters and setters, so a
 * value set on one thread is seen by later reads on another. Each setter replaces a whole value
 * instead of changing it in place. Account and Server start as empty default instances rather than
 * null, so callers can read them before any login, while user and businessEntities start null. The
 * app versions from the server have no getter and are read only through isAppVersionAtLeast.
 */
package com.zaldator.m18mobile

import com.zaldator.m18core.bean.Account
import com.zaldator.m18core.bean.AppLocale
import com.zaldator.m18core.bean.AppTheme
import com.zaldator.m18core.bean.BusinessEntity
import com.zaldator.m18core.bean.Server
import com.zaldator.m18core.bean.User
import com.zaldator.m18core.model.Module

/**
 * The in-memory state of the running session. Java callers use SessionManager.INSTANCE.
 */
object SessionManager {
    /**
     * Volatile covers only each reference: two setters called in turn are not one step, so a
     * reader may see a new account with the previous server.
     */
    @Volatile private var account = Account()
    @Volatile private var server = Server()
    @Volatile private var user: User? = null
    @Volatile private var modules: List<Module> = emptyList()
    @Volatile private var moduleTree: Map<String, List<Module>> = emptyMap()
    @Volatile private var appVersions: Map<String, String> = emptyMap()
    @Volatile private var appTheme = AppTheme()
    @Volatile private var appLocale = AppLocale()
    @Volatile var businessEntities: List<BusinessEntity>? = null
    @Volatile var isDomainLogin = false

    fun getAccount(): Account = account
    fun setAccount(account: Account) { this.account = account }

    fun getServer(): Server = server
    fun setServer(server: Server) { this.server = server }

    fun getUser(): User? = user
    fun setUser(user: User?) { this.user = user }

    fun getModules(): List<Module> = modules
    fun setModules(modules: List<Module>) { this.modules = modules }

    fun getModuleTree(): Map<String, List<Module>> = moduleTree
    fun setModuleTree(moduleTree: Map<String, List<Module>>) { this.moduleTree = moduleTree }

    fun setAppVersions(appVersions: Map<String, String>) { this.appVersions = appVersions }

    fun getAppTheme(): AppTheme = appTheme
    fun setAppTheme(appTheme: AppTheme) { this.appTheme = appTheme }

    fun getAppLocale(): AppLocale = appLocale
    fun setAppLocale(appLocale: AppLocale) { this.appLocale = appLocale }

    /**
     * Compares dotted versions part by part as numbers ("6.10" is above "6.9"); missing parts
     * count as 0. An app the server did not list is never at least any version.
     */
    fun isAppVersionAtLeast(code: String, version: String): Boolean {
        val current = appVersions[code] ?: return false
        // Each part keeps only its digits, so "10b" reads as 10, while "rc", an empty part or a
        // digit run too long for a Long reads as 0.
        val have = current.split(".").map { part -> part.filter(Char::isDigit).toLongOrNull() ?: 0L }
        val want = version.split(".").map { part -> part.filter(Char::isDigit).toLongOrNull() ?: 0L }
        // Shorter lists are padded with 0: have "6.10" gives [6, 10], want "6.9.1" gives [6, 9,
        // 1]; part 0 is equal, part 1 has 10 against 9, so the result is true.
        for (i in 0 until maxOf(have.size, want.size)) {
            val a = have.getOrElse(i) { 0L }
            val b = want.getOrElse(i) { 0L }
            if (a != b) return a > b
        }
        // Every part was equal, padded zeros included, so equal versions pass: "6.9" is at least
        // "6.9.0".
        return true
    }
}
