/*
 * Subclasses Error, so handlers catching only Exception let it pass.
 */
package kotlinreflect

class UnsupportedPropertyError(message: String) : Error(message)
