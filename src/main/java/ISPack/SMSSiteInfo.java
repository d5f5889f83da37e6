package ISPack;

// The SMS address and port of a site, as IS.ini names them
public class SMSSiteInfo
{
	public String SMSIPAddress;

	public String Port;

	/**
	 * Port is kept as text; no number check is done here.
	 */
	public SMSSiteInfo(String SMSIPAddress, String Port)
	{
		this.SMSIPAddress = SMSIPAddress;
		this.Port = Port;
	}
}
