// Stand-in for the skeletal animation runtime's AnimationStateData.
package com.a.a;

public class c {
    final o data;

    public c(o data) {
        this.data = data;
    }
}
