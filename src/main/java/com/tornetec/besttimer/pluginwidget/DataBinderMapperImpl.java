package com.tornetec.besttimer.pluginwidget;

/**
 * Data-binding lookup for this library module, which, like the base library, has no binding
 * layouts: it knows no layout.
 */
public class DataBinderMapperImpl extends com.prinetra.baselibrary.DataBinderMapperImpl {
}
