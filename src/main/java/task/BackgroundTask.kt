package task

/**
 * A TaskCallback whose work returns nothing; onResult is optional.
 */
abstract class BackgroundTask : TaskCallback<Void?> {

    override fun onResult(result: Void?) {
    }
}
