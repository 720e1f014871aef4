/*
 * Names two kinds of path, with no data attached to either.
 */
package com.zaldator.m18base.model

enum class PathType {
    A_ROUTER,
    URL_SCHEME,
}
