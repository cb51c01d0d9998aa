package unnamed

import android.content.res.TypedArray
import android.content.res.XmlResourceParser

/**
 * Reads attributes of an Android vector XML resource and collects the changing configurations of
 * the attribute arrays that were read.
 */
class AndroidVectorParser(val xmlParser: XmlResourceParser) {
    /**
     * Scratch buffer, created with room for 64 floats.
     */
    val buffer = FloatArrayHolder().apply { values = FloatArray(64) }
    var config = 0

    /**
     * Get a float value from the xml parser. If there is no value associated with it, a default is
     * used instead.
     */
    fun readFloat(array: TypedArray, name: String, index: Int, default: Float): Float {
        var value = default
        if (XmlParserUtils.hasAttribute(xmlParser, name)) {
            value = array.getFloat(index, default)
        }
        // The array's changing configurations are recorded even when the attribute is absent, so
        // config covers every array read.
        addConfig(array.changingConfigurations)
        return value
    }

    fun addConfig(value: Int) {
        // OR-ing keeps the bits from earlier reads; config only grows and is never cleared here.
        config = config or value
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AndroidVectorParser) return false

        if (xmlParser != other.xmlParser) return false
        if (config != other.config) return false

        return true
    }

    override fun hashCode(): Int {
        var result = xmlParser.hashCode()
        result = 31 * result + config.hashCode()
        return result
    }

    override fun toString(): String {
        return "AndroidVectorParser(xmlParser=$xmlParser, " +
                "config=$config)"
    }
}
