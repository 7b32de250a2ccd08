package androidx.databinding;

/**
 * The app's merged mapper, which DataBindingUtil loads by this name. It starts from the app
 * module's mapper, which hands on to the mappers of the other modules.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.fenvaro.audiotool.DataBinderMapperImpl());
    }
}
