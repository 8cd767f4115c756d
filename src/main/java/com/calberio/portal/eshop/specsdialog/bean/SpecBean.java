/*
 * Describes one spec dimension by code and name, together with the SpecItemBean options under it,
 * as a plain Serializable holder whose toString includes the options.
 */
package com.calberio.portal.eshop.specsdialog.bean;

import java.io.Serializable;
import java.util.List;

public class SpecBean implements Serializable {
    private String code;
    private String name;
    /**
     * Null until setItems is called; getItems returns this same list reference, so changes a
     * caller makes to it show up here.
     */
    private List<SpecItemBean> items;

    public String getCode() {
        return code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "SpecBean{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", items=" + items +
                '}';
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<SpecItemBean> getItems() {
        return items;
    }

    public void setItems(List<SpecItemBean> items) {
        this.items = items;
    }
}
