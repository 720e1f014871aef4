package com.zaldator.m18mobile

/**
 * The move of the older mobile app's data, run before the database opens. Its settings move with
 * the preference stores' own upgrades (AppSettings, LoginPreferences, AccountPreferences,
 * UserDataPreferences, each from its version 0), and the database is opened by its stored key, so
 * this step holds nothing of its own to move.
 */
object MobileMigration {
    @JvmStatic
    fun run() {
    }
}
