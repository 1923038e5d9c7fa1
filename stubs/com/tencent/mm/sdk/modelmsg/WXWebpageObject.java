// Stand-in for the WeChat open SDK (no registry serves it): a web page to share, by its address.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
