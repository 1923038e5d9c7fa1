// Stand-in for the Tencent TLS sign-in SDK (no registry serves it): the error a TLS call reports.
package tencent.tls.platform;

public class TLSErrInfo {
    public int ErrCode;
    public String Title;
    public String Msg;
    public String ExtraMsg;

    TLSErrInfo(int code, String msg) {
        ErrCode = code;
        Title = "";
        Msg = msg;
        ExtraMsg = "";
    }
}
