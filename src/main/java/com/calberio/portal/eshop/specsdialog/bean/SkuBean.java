/*
 * Holds one stock-keeping unit of a product's spec selection: a code string and its list form, a
 * sales price, an image, a stock count and an id. Every field is plain mutable state, set and read
 * through accessors. The class is Serializable so it can be passed whole, and toString prints
 * every field, labelling the price as sales_price.
 */
package com.calberio.portal.eshop.specsdialog.bean;

import java.io.Serializable;
import java.util.List;

public class SkuBean implements Serializable {

    /**
     * codes and codesList are set separately; nothing here derives one from the other, so callers
     * must keep them in step.
     */
    private String codes;

    private String salesPrice;
    private String img;
    /**
     * Stays 0 when setInventory is never called.
     */
    private int inventory;
    private String id;

    private List<String> codesList;

    public String getCodes() {
        return codes;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setSalesPrice(String salesPrice) {
        this.salesPrice = salesPrice;
    }

    public int getInventory() {
        return inventory;
    }

    public String getSalesPrice() {
        return salesPrice;
    }

    @Override
    public String toString() {
        return "SkuBean{" +
                "codes='" + codes + '\'' +
                ", sales_price='" + salesPrice + '\'' +
                ", img='" + img + '\'' +
                ", inventory=" + inventory +
                ", id='" + id + '\'' +
                ", codesList=" + codesList +
                '}';
    }

    public void setCodes(String codes) {
        this.codes = codes;
    }

    public List<String> getCodesList() {
        return codesList;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public void setCodesList(List<String> codesList) {
        this.codesList = codesList;
    }
}
