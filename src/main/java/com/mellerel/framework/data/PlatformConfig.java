/*
 * Singleton facade that reads channel config values by key, forwarding each getData call to the
 * SdkConfig singleton with its default.
 */
package com.mellerel.framework.data;

/**
 * 部分SDK需要的配置参数存放在渠道配置文件中，通过该类读取
 * 
 */
public class PlatformConfig{
	private PlatformConfig(){}
	
	private static class InstanceImpl {
		private static final PlatformConfig mInstance = new PlatformConfig();
	}
	
	public static PlatformConfig getInstance() {
		return InstanceImpl.mInstance;
	}
	
	public String getData(String key, String defaultValue){
		return SdkConfig.getInstance().getData(key, defaultValue);
	}
}
