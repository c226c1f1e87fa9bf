package com.mellerel.framework.url;

/**
 * 中国
 *
 */
public class China {
	/**[环境变量][类型][url]
	 */
	public static final String URLS[][] = {
		{
			"c3VwZXJzZGsuc3VwZXJzZGsuY24=",
			"c3VwZXJzZGstZHUuc3VwZXJzZGsuY24=",
		},
		{
			"c3VwZXJzZGstZHUuc3VwZXJzZGsuY24=",
			"c3VwZXJzZGsuc3VwZXJzZGsuY24=",
		}
	};
}
