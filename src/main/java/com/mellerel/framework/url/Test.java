package com.mellerel.framework.url;

/**
 * 测试
 */
public class Test {
	/**[环境变量][类型][url]
	 */
	public static final String URLS[][] = {
		{
			"cWFzdXBlcnNkay5zdXBlcnNkay5jbg==",
			"cWFzdXBlcnNkay0yLnN1cGVyc2RrLmNu",
		},
		{
			"cWFzdXBlcnNkay0yLnN1cGVyc2RrLmNu",
			"cWFzdXBlcnNkay5zdXBlcnNkay5jbg==",
		}
	};
}
