/*
 * Empty class; ObjectDetector's constructor accepts one and ignores it.
 */
package com.huawei.hms.mlkit.object;

public class ObjectSupport
{
}
