/*
 * Key for a context element subtype that also matches its base key. topKey follows nested
 * ElementKeys to the root, and tryCast narrows an element through the supplied cast.
 */
package coroutine

import kotlin.coroutines.CoroutineContext

public abstract class ElementKey<B : CoroutineContext.Element, E : B>(
    baseKey: CoroutineContext.Key<B>,
    private val safeCast: (CoroutineContext.Element) -> E?
) : CoroutineContext.Key<E> {
    private val topKey: CoroutineContext.Key<*> =
        if (baseKey is ElementKey<*, *>) baseKey.topKey else baseKey

    public fun isSubKey(key: CoroutineContext.Key<*>): Boolean = key === this || topKey === key

    public fun tryCast(element: CoroutineContext.Element): E? = safeCast(element)
}
