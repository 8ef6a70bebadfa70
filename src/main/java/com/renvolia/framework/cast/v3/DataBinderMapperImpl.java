package com.renvolia.framework.cast.v3;

/**
 * The mapper that a data binding build generates for this module, which has no layouts: it binds
 * nothing and depends on the base adapters only.
 */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
