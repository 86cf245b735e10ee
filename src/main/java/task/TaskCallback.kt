package task

/**
 * Work handed to TaskUtil.execute: doInBackground runs on the scope's dispatcher, onResult on the
 * main thread with what it returned.
 */
interface TaskCallback<T> {

    fun doInBackground(): T?

    fun onResult(result: T?)
}
