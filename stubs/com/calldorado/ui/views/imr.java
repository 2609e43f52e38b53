// Stand-in for the call-screen SDK's rating given on the after-call page; not the SDK itself.
package com.calldorado.ui.views;

public class imr {
    private int stars;
    private String comment;

    public void b(int stars) {
        this.stars = stars;
    }

    public int c() {
        return stars;
    }

    public void d(String comment) {
        this.comment = comment;
    }

    public String a() {
        return comment;
    }
}
