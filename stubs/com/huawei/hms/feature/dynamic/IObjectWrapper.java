// Stand-in for the module loader's wrapper of an object handed across to a module.
package com.huawei.hms.feature.dynamic;

public interface IObjectWrapper
{
}
