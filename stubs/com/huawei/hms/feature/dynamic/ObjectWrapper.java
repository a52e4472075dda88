// Stand-in for the module loader's object wrapper.
package com.huawei.hms.feature.dynamic;

public final class ObjectWrapper
implements IObjectWrapper
{
	private final Object object;

	private ObjectWrapper(Object object)
	{
		this.object= object;
	}

	public static IObjectWrapper wrap(Object object)
	{
		return new ObjectWrapper(object);
	}

	public static Object unwrap(IObjectWrapper wrapper)
	{
		return ((ObjectWrapper) wrapper).object;
	}
}
