/*
 * Captures a generic type for Gson: `object : ResponseTypeToken<BaseResponse<X>>() {}.type`.
 * Gson's own TypeToken accepts only direct subclasses, so this reads the anonymous subclass's
 * type argument itself (typetoken.ResponseTypeToken extends this one).
 */
package reflect

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class ResponseTypeToken<T> {
    val type: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
}
