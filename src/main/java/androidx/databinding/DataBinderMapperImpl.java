/*
 * The mapper DataBindingUtil loads: the app's mapper com.tordatix.coin.DataBinderMapperImpl, which
 * brings in the module mappers it depends on. It is added by package name (loaded when a lookup
 * first misses), so the runtime works while the app mapper is not in the build; the base module's
 * dialogs and the shared views are added directly.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.rainy.base.DataBinderMapperImpl());
    addMapper(new com.rainy.ui.view.DataBinderMapperImpl());
    addMapper("com.tordatix.coin");
  }
}
