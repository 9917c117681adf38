/*
 * The same type token as reflect.ResponseTypeToken, under the package the other half of the
 * callers import.
 */
package typetoken

abstract class ResponseTypeToken<T> : reflect.ResponseTypeToken<T>()
