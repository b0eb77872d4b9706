/*
 * Queues tasks under one lock and hands them to the wrapped executor one at a time. Each queued
 * wrapper schedules the next task in its finally block, so the chain continues even when a task
 * throws.
 */
package app.executor

import java.util.ArrayDeque
import java.util.concurrent.Executor

// Runs submitted tasks one at a time, in submission order, on the given executor.
internal class SerialExecutor(private val executor: Executor) : Executor {
    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null
    private val lock = Any()

    private fun scheduleNext() {
        synchronized(lock) {
            active = tasks.poll()
            active?.let {
                executor.execute(it)
            }
        }
    }

    override fun execute(command: Runnable) {
        synchronized(lock) {
            tasks.offer(Runnable {
                try {
                    command.run()
                } finally {
                    scheduleNext()
                }
            })
            // The chain is started only when idle; otherwise the running task's finally block
            // picks this one up.
            if (active == null) {
                scheduleNext()
            }
        }
    }
}
