package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads, as a data binding build generates it for the app: it
 * merges the app's own mapper, which lists the mappers of the modules it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.valdavio.replicapp.rockandpop.DataBinderMapperImpl());
    }
}
