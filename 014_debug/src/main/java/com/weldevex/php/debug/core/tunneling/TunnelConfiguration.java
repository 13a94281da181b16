package com.weldevex.php.debug.core.tunneling;

/**
 * A debug tunnel to a PHP server, as the server's tunnel settings describe it, and the initializer
 * that connects it.
 */
public class TunnelConfiguration {

	/**
	 * The name is fixed because TunnelingManager keys the tunnel by it. The other settings are
	 * copied from the server's settings each time the manager lists the tunnels.
	 */
	private final String name;
	private String baseURL;
	private String returnHost;
	private boolean autoConnect;
	private boolean useAuthentication;
	private String userName;
	/**
	 * Kept in plain text. It is null when the tunnel uses no authentication or when the stored
	 * password cannot be decrypted.
	 */
	private String password;
	/**
	 * There is one initializer per configuration, so its connection state lasts as long as the
	 * manager keeps this object.
	 */
	private final TunnelingInitializer initializer = new TunnelingInitializer(this);

	/**
	 * @param name
	 *            the server's name
	 * @param baseURL
	 *            the server's web address, through which the tunnel is opened
	 */
	public TunnelConfiguration(String name, String baseURL) {
		this.name = name;
		this.baseURL = baseURL;
	}

	public String getName() {
		return name;
	}

	public TunnelingInitializer getTunnelingInitializer() {
		return initializer;
	}

	public String getBaseURL() {
		return baseURL;
	}

	public void setBaseURL(String baseURL) {
		this.baseURL = baseURL;
	}

	/** The host that the server's debugger returns to, or null for the server's own choice. */
	public String getReturnHost() {
		return returnHost;
	}

	public void setReturnHost(String returnHost) {
		this.returnHost = returnHost;
	}

	public boolean isAutoConnect() {
		return autoConnect;
	}

	public void setAutoConnect(boolean autoConnect) {
		this.autoConnect = autoConnect;
	}

	public boolean isUseAuthentication() {
		return useAuthentication;
	}

	public void setUseAuthentication(boolean useAuthentication) {
		this.useAuthentication = useAuthentication;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
