/*
 * Declares a method that takes a type constructor, supertypes and two callbacks; the nested object
 * returns the supertypes and never calls either callback.
 */
package com.zaldator.m18mobile

interface d23 {
    fun a(
        currentTypeConstructor: wn3,
        superTypes: Collection<en3>,
        neighbors: (wn3) -> Iterable<en3>,
        reportLoop: (en3) -> Unit
    ): Collection<en3>

    object a : d23 {
        // Returns the supertypes unchanged
        override fun a(
            currentTypeConstructor: wn3,
            superTypes: Collection<en3>,
            neighbors: (wn3) -> Iterable<en3>,
            reportLoop: (en3) -> Unit
        ): Collection<en3> = superTypes
    }
}
