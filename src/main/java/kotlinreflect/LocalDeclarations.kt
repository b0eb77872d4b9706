/*
 * A singleton declaration container that refuses introspection: classes, jClass, getFunctions and
 * getProperties all throw UnsupportedPropertyError with one fixed message.
 */
package kotlinreflect

import se.f_2
import td.l_2
import td.s0_2
import td.x_2

object LocalDeclarations : DeclarationContainer() {

    override val classes: Collection<l_2>
        get() = throwLocalUnsupported()

    override fun getFunctions(name: f_2): Collection<x_2> =
        throwLocalUnsupported()

    /**
     * Unlike the other members this does not throw, so a caller probing a local property by any
     * index just gets null.
     */
    override fun getLocalProperty(index: Int) = null

    override fun getProperties(name: f_2): Collection<s0_2> =
        throwLocalUnsupported()

    override val jClass: Class<*>
        get() = throwLocalUnsupported()

    private fun throwLocalUnsupported(): Nothing {
        throw UnsupportedPropertyError(
            "Introspecting local functions, lambdas, anonymous functions, " +
                    "local variables and typealiases is not yet fully supported in Kotlin reflection"
        )
    }

}
