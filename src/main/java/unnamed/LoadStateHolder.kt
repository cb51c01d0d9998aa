/*
 * Pairs a fixed load type with a paging state that can be replaced.
 */
package unnamed

import androidx.paging.LoadType

class LoadStateHolder(val loadType: LoadType, var pagingState: PagingState)
