/*
 * Pool factory in which kind chooses what create builds and how reset clears it. Kinds 2, 3 and 4
 * clear their builder, holder or array themselves, and every other kind uses PoolBase.reset.
 */
package unnamed

import java.util.ArrayList

class PooledObjectFactory(size: Int, val kind: Int) : PoolBase<Any?>(size) {

    override fun create(): Any? {
        return when (kind) {
            0 -> ByteArray(4096)
            1 -> CharArray(2048)
            2 -> StringBuilder(128)
	        3 -> IntArrayHolder().apply {
				this.pool = ArrayList<IntArray>()
			}

            else -> IntArray(768) { -1 }
        }
    }

    override fun reset(obj: Any): Any = when (kind) {
        2 -> (obj as StringBuilder).apply { setLength(0) }
	    3 -> (obj as IntArrayHolder).apply {
		    // Each held IntArray goes back to ArrayPools before the list is emptied.
		    for ( item in this.pool) {
			    ArrayPools.putIntArray(item)
		    }
		    this.pool.clear()
	    }

	    4 -> (obj as IntArray).apply { fill(-1) }

        else -> {
            super.reset(obj)
            obj
        }
    }
}
