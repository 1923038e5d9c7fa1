package com.mf.mfhr.response;

public class PushResult {


    public int type;//推送类型，IM = 2（聊天页面）

    /**
     * A JSON string parsed separately for each type; for type 2 it holds an ImParam.
     */
    public String param;//不同类型对应不同的参数

    public String uri;//不同业务对应的 页面

    public PushInfo baseInfo;



}
