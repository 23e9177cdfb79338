package com.evberia.wht.dataBase.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 保存过的服务器地址, 以地址为主键
 */
@Table(name = "mcu_info")
public class MCUInfo {

    /**
     * The key is the address itself and is not generated, so saving the same server twice targets
     * the same key.
     */
    @Column(name = "serverIp", isId = true, autoGen = false)
    private String serverIp;

    // xUtils cannot create a table that has only its key column, so each row also keeps its time
    @Column(name = "loginTime")
    private long loginTime;

    public MCUInfo() {
    }

    public MCUInfo(String serverIp) {
        this.serverIp = serverIp;
        // loginTime records when this object was built.
        this.loginTime = System.currentTimeMillis();
    }

    public String getServerIp() {
        return serverIp;
    }
}
