/*
 * Wraps exceptions in Outcome.Failure and rethrows them; throwOnFailure returns quietly for any
 * other value, null included.
 */
package com.zaldator.m18mobile

@PublishedApi
@SinceKotlin("1.3")
internal fun failure(exception: Throwable): Any{
    return Outcome.Failure(exception)
}

@PublishedApi
@SinceKotlin("1.3")
internal fun throwOnFailure(result : Any?){
    if(result is Outcome.Failure){
        throw (result as Outcome.Failure).exception
    }
}
