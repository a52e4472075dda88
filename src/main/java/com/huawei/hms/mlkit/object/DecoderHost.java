package com.huawei.hms.mlkit.object;

/**
 * Empty type whose only shown use is as the ignored RemoteObjectDecoder constructor argument.
 */
public class DecoderHost
{
}
