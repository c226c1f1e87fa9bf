package com.mellerel.framework.url;

/**
 * 外国环境
 *
 */
public class Foreign {
	/**[环境变量][类型][url]
	 */
	public static final String URLS[][] = {
		{
			"c3VwZXJzZGstdXMuZ3RhcmNhZGUuY29t",
			"c3VwZXJzZGstdHcuZ3RhcmNhZGUuY29t",
		},
		{
			"c3VwZXJzZGstdHcuZ3RhcmNhZGUuY29t",
			"c3VwZXJzZGstdXMuZ3RhcmNhZGUuY29t",
		}
	};
}
