package json

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * The type List<T> of the given element class, for reading a JSON array with Gson.
 */
class ClassTypeAdapter<T>(private val clazz: Class<out T>) : ParameterizedType {

    override fun getRawType(): Type = List::class.java

    override fun getActualTypeArguments(): Array<Type> = arrayOf(clazz)

    override fun getOwnerType(): Type? = null
}
