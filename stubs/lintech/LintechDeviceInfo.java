// Stand-in for the speaker vendor's device search library (lintech, not served): a device the
// search found, with its name and host.
package lintech;

public class LintechDeviceInfo {

	public String host;
	private final String name;

	public LintechDeviceInfo(String name, String host) {
		this.name = name;
		this.host = host;
	}

	public String getName() {
		return name;
	}
}
