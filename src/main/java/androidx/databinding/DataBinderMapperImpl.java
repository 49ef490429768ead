/*
 * Every layout and BR lookup of the merged mapper goes through the mapper this constructor adds
 * and through that mapper's dependencies.
 */
package androidx.databinding;

/**
 * The merged mapper DataBindingUtil creates: the app's mapper, which brings in the mappers of the
 * other modules through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.xh.basicliteracy.DataBinderMapperImpl());
  }
}
