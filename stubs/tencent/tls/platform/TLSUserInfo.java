// Stand-in for the Tencent TLS sign-in SDK (no registry serves it): the signed-in account. No sign-in service exists
// here, so none is ever handed out.
package tencent.tls.platform;

public class TLSUserInfo {
    public String identifier;
    public int accountType;
    public int userType;
    public int adminFlag;
    public boolean isGuest;
}
