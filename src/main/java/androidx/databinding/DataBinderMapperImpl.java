/*
 * The mapper DataBindingUtil loads: the app's mapper com.tordatix.coin.DataBinderMapperImpl, which
 * brings in the module mappers it depends on. It is added by package name (loaded when a lookup
 * first misses), so the runtime works while the app mapper is not in the build; the base module's
 * dialogs, the shared views and the login module's dialog are added directly.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.rainy.base.DataBinderMapperImpl());
    addMapper(new com.rainy.ui.view.DataBinderMapperImpl());
    addMapper(new com.rainy.login.DataBinderMapperImpl());
    addMapper("com.tordatix.coin");
  }
}
