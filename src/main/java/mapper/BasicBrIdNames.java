/*
 * Binding-variable id to name table of com.rainy.base.basic's DataBinderMapperImpl: only the
 * generated `_all` at 0, as the module declares no variables.
 */
package mapper;

import android.util.SparseArray;

public class BasicBrIdNames {
    public static final SparseArray<String> namesById = new SparseArray<>(1);

    static {
        namesById.put(0, "_all");
    }
}
