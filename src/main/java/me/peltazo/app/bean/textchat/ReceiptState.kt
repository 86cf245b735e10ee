/*
 * Pairs a server message id with an integer state, ordered by state descending.
 */
package me.peltazo.app.bean.textchat

data class ReceiptState(var serverMessageId:String,var state:Int) : Comparable<ReceiptState>{
    override fun compareTo(other: ReceiptState): Int {
        // Higher states sort first: states 3 and 1 give 0.compareTo(2), which is -1.
        return 0.compareTo(state - other.state)
    }
}
