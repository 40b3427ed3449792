package coroutine

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

/**
 * Creates the coroutine for this block with [receiver] and [completion], intercepts it and resumes it with [Unit].
 */
public fun <R, T> (suspend R.() -> T).startCoroutine(
    receiver: R,
    completion: Continuation<T>
) {
    // intercepted() sends the first resume through the context's interceptor, if one is present.
    // Without one, the block starts in the caller's thread.
    this.createCoroutineUnintercepted(receiver, completion).intercepted().resumeWith(Result.success(Unit))
}
