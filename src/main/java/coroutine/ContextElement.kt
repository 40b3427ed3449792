/*
 * Base class for context elements whose key is supplied at construction.
 */
package coroutine

import kotlin.coroutines.CoroutineContext

public abstract class ContextElement(override val key: CoroutineContext.Key<*>) : CoroutineContext.Element
