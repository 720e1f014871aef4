/*
 * Extends Error rather than Exception, so catch blocks for Exception miss it; the message is
 * optional.
 */
package com.zaldator.m18mobile

class NotImplementedError constructor(message: String = "An operation is not implemented.") :
    Error(message)
