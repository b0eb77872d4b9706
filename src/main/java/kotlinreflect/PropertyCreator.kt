/*
 * Visitor that wraps descriptors in callables bound to the given container: functions always
 * become FunctionImpl, properties one of six classes chosen by o0() and a count.
 */
package kotlinreflect

import td.s0_2
import td.x_2
import wd.l_2

open class PropertyCreator(
    private val container: DeclarationContainer
) : l_2<CallableImpl<*>, Unit>() {
    override fun m(
        propertyDescriptor: s0_2,
        data: Unit
    ): CallableImpl<*> {
        // Counts non-null results of l0() and q0(), giving 0, 1 or 2; for example one non-null
        // result picks the 1-suffixed class.
        val receiver = listOf(
            propertyDescriptor.l0(),
            propertyDescriptor.q0()
        ).count { it != null }
        // A true o0() picks the Mutable classes, false the plain ones, with the same count.
        if (propertyDescriptor.o0()) {
            when (receiver) {
                0 -> return MutableProperty0Impl(container, propertyDescriptor)
                1 -> return MutableProperty1Impl(container, propertyDescriptor)
                2 -> return MutableProperty2Impl(container, propertyDescriptor)
            }
        } else {
            when (receiver) {
                0 -> return Property0Impl(container, propertyDescriptor)
                1 -> return Property1Impl(container, propertyDescriptor)
                2 -> return Property2Impl(container, propertyDescriptor)
            }
        }
        throw UnsupportedPropertyError("Unsupported property: $propertyDescriptor")
    }

    override fun j(
        functionDescriptor: x_2,
        data: Unit
    ): CallableImpl<*> =
        FunctionImpl(container, functionDescriptor)
}
