/* Stand-in for the class the data-binding compiler generates: DataBindingUtil loads it by name and it merges the app's mapper. */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.pritetia.location.DataBinderMapperImpl());
    }
}
