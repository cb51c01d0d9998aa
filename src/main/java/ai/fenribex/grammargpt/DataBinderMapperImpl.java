/*
 * Supplies the data-binding mapper list for this module, made up of the library's base-adapters
 * mapper.
 */
package ai.fenribex.grammargpt;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
    static {
        new SparseIntArray(0);
    }

    @Override // unnamed.DataBinderMapper
    public final List getDataBinderMappers() {
        // The returned list holds exactly one mapper, the androidx base-adapters
        // DataBinderMapperImpl.
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }
}
