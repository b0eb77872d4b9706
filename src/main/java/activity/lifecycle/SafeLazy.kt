/*
 * Builds the value once, from the argument of the first getOrCreate call, and returns that same
 * value afterwards; later arguments are ignored.
 */
package activity.lifecycle

/** 在多线程下也保证线程安全的延迟加载 */
class SafeLazy<T, A>(creator: (A) -> T) {

    @Volatile
    private var value: T? = null

    private var creator: ((A) -> T)? = creator

    fun getOrCreate(arg: A): T {
        return value ?: synchronized(this) {
            value ?: creator!!(arg).apply {
                value = this
                // Reached only when the creator returns; if it throws, nothing is stored and the
                // next call tries again.
                creator = null
            }
        }
    }
}
