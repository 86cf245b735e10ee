package app.reflect

import kotlin.reflect.KClass
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Reflection

/**
 * Returns the Java [Class] of this class, with primitive types mapped to their wrapper classes.
 */
@Suppress("UNCHECKED_CAST")
public fun <T : Any> KClass<T>.toJavaObjectType(): Class<T> {
    // Throws ClassCastException if this KClass is not a ClassBasedDeclarationContainer.
    val jClass = (this as ClassBasedDeclarationContainer).jClass
    // Reference types are already object types and pass through unchanged.
    if (!jClass.isPrimitive) return jClass as Class<T>
    // Maps by primitive name, e.g. "int" to java.lang.Integer; "void" becomes Void.
    return when (jClass.name) {
        "boolean" -> Boolean::class.javaObjectType
        "char" -> Char::class.javaObjectType
        "byte" -> Byte::class.javaObjectType
        "short" -> Short::class.javaObjectType
        "int" -> Int::class.javaObjectType
        "float" -> Float::class.javaObjectType
        "long" -> Long::class.javaObjectType
        "double" -> Double::class.javaObjectType
        "void" -> Void::class.java
        else -> jClass
    } as Class<T>
}

/**
 * Returns the class instance corresponding to the given Java [Class] instance.
 */
public fun <T : Any> Class<T>.toKotlinClass(): KClass<T> = Reflection.getOrCreateKotlinClass(this) as KClass<T>
