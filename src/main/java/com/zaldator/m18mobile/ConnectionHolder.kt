/*
 * Pairs a connection with its config; the companion supplies a default-config instance.
 */
package com.zaldator.m18mobile

interface ConnectionHolder : ConfigHolder {
    val connection: Connection
    override val config: Config

    companion object {
        val DEFAULT_INSTANCE = ConnectionHolderImpl(Config.Default)
    }
}
