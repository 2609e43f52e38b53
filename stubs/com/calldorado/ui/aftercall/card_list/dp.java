// Stand-in for the call-screen SDK's after-call card; not the SDK itself.
package com.calldorado.ui.aftercall.card_list;

public class dp {
    private int type;
    private Object payload;
    private String header;
    private String text;

    public dp() {
    }

    public dp(int type, String header, String text) {
        this.type = type;
        this.header = header;
        this.text = text;
    }

    public int s() {
        return type;
    }

    public void j(int type) {
        this.type = type;
    }

    public Object d() {
        return payload;
    }

    public void k(Object payload) {
        this.payload = payload;
    }

    public String b() {
        return header;
    }

    public String c() {
        return text;
    }

    /** What a card's page does on a tap (Kbc) and on its second action (hQz). */
    public interface imr {
        void Kbc(dp card);

        void hQz(dp card);
    }
}
