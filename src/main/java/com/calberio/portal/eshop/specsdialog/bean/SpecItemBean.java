/*
 * One selectable option inside a SpecBean, carrying a code and a name plus public selected and
 * disabled flags that callers write directly.
 */
package com.calberio.portal.eshop.specsdialog.bean;

import java.io.Serializable;

public class SpecItemBean implements Serializable {
    private String code;
    private String name;
    /**
     * A new option starts selected and enabled; toString leaves both flags out.
     */
    public boolean selected =true;
    public boolean disabled =false;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "SpecItemBean{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }
}
