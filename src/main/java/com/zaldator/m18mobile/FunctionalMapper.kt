/*
 * Marks a Mapper from P to R as functional, adding no members.
 */
package com.zaldator.m18mobile

interface FunctionalMapper<P, R>: Mapper<P, R>
