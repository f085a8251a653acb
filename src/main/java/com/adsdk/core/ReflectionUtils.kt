/*
 * Reflection helpers that find a method by name and parameter types, walking up the superclass
 * chain. They force the method accessible and invoke it on a class or an instance.
 */
package com.adsdk.core

import java.lang.reflect.Method
import java.util.Arrays

object ReflectionUtils {

    @JvmStatic
    fun invokeStaticMethod(kClass: Class<*>, methodName: String): Any? =
        invokeStaticMethodWithArgs(kClass, methodName, emptyArray(), emptyArray())

    @JvmStatic
    fun invokeStaticMethodWithArgs(
        kClass: Class<*>, methodName: String, paramTypes: Array<Class<*>>, paramValue: Array<Any?>
    ): Any? {
        // Mismatched type and value counts return null, the same result as a method that is not
        // found.
        if (paramTypes.size != paramValue.size) {
            return null
        }

        var value: Any? = null

        findDeclaredMethod(kClass, methodName, paramTypes)?.run {
            isAccessible = true
            // For a static method the receiver is ignored, so passing the Class object here works;
            // exceptions from invoke propagate to the caller.
            value = invoke(kClass, *Arrays.copyOf(paramValue, paramValue.size))
        }

        return value
    }

    @JvmStatic
    fun invokeMethod(
        obj: Any, methodName: String, paramTypes: Array<Class<*>>, paramValue: Array<Any?>
    ): Any? {
        if (paramTypes.size != paramValue.size) {
            return null
        }

        var value: Any? = null

        findDeclaredMethod(obj.javaClass, methodName, paramTypes)?.run {
            isAccessible = true
            value = invoke(obj, *Arrays.copyOf(paramValue, paramValue.size))
        }

        return value
    }

    // Searches the class and then its superclasses for a declared method
    @JvmStatic
    private fun findDeclaredMethod(
        kClass: Class<*>, methodName: String, paramTypes: Array<Class<*>>
    ): Method? {
        return try {
            kClass.getDeclaredMethod(methodName, *Arrays.copyOf(paramTypes, paramTypes.size))
        } catch (nsme: NoSuchMethodException) {
            // Returns null once the chain ends, since the top class has no superclass.
            kClass.superclass?.run {
                findDeclaredMethod(this, methodName, paramTypes)
            }
        }
    }
}
