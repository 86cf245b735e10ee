package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil instantiates: it hands every layout on to the app's
 * own mapper (which adds the library mapper through collectDependencies).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new me.peltazo.app.DataBinderMapperImpl());
    }
}
