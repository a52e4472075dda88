/*
 * Empty class; ModelLoader's constructor takes one and ignores it.
 */
package com.huawei.hms.mlkit.object;

public class ObjectPlaceholder
{
}
