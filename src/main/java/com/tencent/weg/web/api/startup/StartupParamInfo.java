package com.tencent.weg.web.api.startup;

/**
 * One startup parameter with its current value, as listed by {@link StartupParamDocUtil}.
 */
public class StartupParamInfo {
    private String name;
    private String value;
    private String type;
    private String desc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
