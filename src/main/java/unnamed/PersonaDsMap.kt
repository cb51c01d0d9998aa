/*
 * Gson fills three optional strings from the JSON keys student, worker and other. They are read
 * only through getters, and equality and hashing compare all three.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class PersonaDsMap {

    @SerializedName("student")
    private var student: String? = null

    @SerializedName("worker")
    private var worker: String? = null

    @SerializedName("other")
    private var other: String? = null
    fun getOther(): String? {
        return other
    }

    fun getStudent(): String? {
        return student
    }

    fun getWorker(): String? {
        return worker
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PersonaDsMap) return false

        if (student != other.student) return false
        if (worker != other.worker) return false
        if (this.other != other.other) return false

        return true
    }

    /**
     * Each field is folded in with multiplier 31, and a null counts as 0, so an instance with all
     * fields null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = student?.hashCode() ?: 0
        result = 31 * result + (worker?.hashCode() ?: 0)
        result = 31 * result + (other?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PersonaDsMap(student=$student, worker=$worker, other=$other)"
    }

}
