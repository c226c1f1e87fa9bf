package com.mellerel.framework;

/**
 * Key names read from sdk_list or sent to the servers; renaming one changes what is read or sent.
 * PUBLIC_KEY is kept in its Base64 text form.
 */
public class MelleRelPublicVariables {

	/**
	 * The sdk_list key of a template's class name.
	 */
	public static final String JAR_NAME = "jar_name";

	/**
	 * The key under which the config id is sent.
	 */
	public static final String OSDK_CONFIG_ID = "osdk_conf_id";

	/**
	 * The 2048-bit RSA public key of the login token, Base64 X.509.
	 */
	public static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEApF5MuER5BekcCooDQvuE9hsRwQYO5NZyKC2Cdv5kmy3Tsn5ciARbLRzGAagt4KouvSCg1QT4JS1KvnGp4Lj87ZW4W30aeVPo176UQBHPqWuE04BsZ5CUrgx5I7owTfQGl9d/0EsOejim4mZHEJ0wXgUiYG4Q1o9FumGFDXGmDVmfGHzBsviMHvrWgN6ytI+XlWLG7grJEq3WurCB0dPNSG6ZKjRBnPJUzIvY4/fiifrtWYaNkBmT07Rd7+rHMak6N1Xa7Wa8zk7s3hDTUqRQy7y76RNWv6utI6wgTzEQUnprAAi62Sf2x7MUjWLN5F3+rBvsKSBqqCy3+xrgDe2C0QIDAQAB";
}
