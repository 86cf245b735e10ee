/*
 * Keeps a flat float buffer sized to the product of a shape's dimensions.
 */
package math.shape

/**
 * resize/1d float array
 */
class ResizableFloatArray(shape: IntArray) {

    private var shape: IntArray = shape
    private var size: Int = shape.product()
    var data: FloatArray = FloatArray(size)
        private set

    val rank: Int get() = shape.size

    fun getShapeAt(i: Int) = shape[i]

    fun reshape(shape: IntArray) {
        this.shape = shape
        val newSize = shape.product()
        // copyOf keeps leading values and pads with zeros or truncates: reshaping [2,3] to [3,3]
        // keeps the 6 values and appends 3 zeros.
        data = data.copyOf(newSize)
        size = newSize
    }

    companion object {
        /**
         * Product of all dimensions; an empty shape throws.
         */
        private fun IntArray.product(): Int {
            return reduce { accumulator, dim -> accumulator * dim }
        }
    }
}
