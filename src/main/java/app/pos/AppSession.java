/*
 * Process-wide session holding terminal info and device credentials, plus static flags read
 * elsewhere: mockMode makes the tasks return canned results, debugLogging makes ApiClient log
 * bodies.
 */
package app.pos;

public class AppSession {

	private static AppSession instance;
	/**
	 * Nothing in this class changes ready, so isReady returns true.
	 */
	private static boolean ready = true;
	private TransactionInfo terminalInfo;
	private DeviceInfo credentials;

	/**
	 * Run app with dummy data
	 */
	public static boolean mockMode = false;

	/**
	 * Log ECORE requests and responses
	 */
	public static boolean debugLogging;

	/**
	 * Creates the instance lazily without locking; peekInstance returns null until this has run
	 * once.
	 */
	public static AppSession getInstance() {
		if (instance == null)
			instance = new AppSession();
		return instance;
	}

	public static AppSession peekInstance() {
		return instance;
	}

	public static boolean isReady() {
		return ready;
	}

	public TransactionInfo getTerminalInfo() {
		return terminalInfo;
	}

	public DeviceInfo getCredentials() {
		return credentials;
	}

	public void setTerminalInfo(TransactionInfo terminalInfo) {
		this.terminalInfo = terminalInfo;
	}

	public void setCredentials(DeviceInfo credentials) {
		this.credentials = credentials;
	}

}
