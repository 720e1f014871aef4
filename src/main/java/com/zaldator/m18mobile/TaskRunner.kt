/*
 * Declares tasks that start and stop, plus a factory choosing which kind to build.
 */
package com.zaldator.m18mobile

interface TaskRunner {
    fun start()
    fun stop()

    companion object TaskFactory {
        fun createTask(runnable: Runnable?, onInterrupted: ((InterruptedException) -> Unit)?): NoOpTask {
            // InterruptibleTask only when both arguments are non-null; otherwise a NoOpTask.
            return if (runnable == null || onInterrupted == null) NoOpTask() else InterruptibleTask(runnable, onInterrupted)
        }
    }
}
