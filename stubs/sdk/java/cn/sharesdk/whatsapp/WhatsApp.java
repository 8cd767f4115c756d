// Stand-in for ShareSDK's WhatsApp platform (cn.sharesdk, served by no registry): its name.
package cn.sharesdk.whatsapp;

public class WhatsApp {
    public static final String NAME = "WhatsApp";
}
