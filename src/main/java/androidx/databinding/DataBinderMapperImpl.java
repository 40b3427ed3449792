/*
 * Routes every data-binding lookup made through the framework's fixed class name to the app
 * package's mapper, which is added once at construction.
 */
package androidx.databinding;

/**
 * DataBindingUtil creates this class by name; the data-binding compiler would generate it in the
 * app. It hands every lookup to the app module's mapper, which collects the library modules.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.prinetra.xxtailz.DataBinderMapperImpl());
  }
}
