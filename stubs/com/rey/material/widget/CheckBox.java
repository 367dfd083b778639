// Stand-in for a material widget library that is not served: hands on to android.widget.CheckBox.
package com.rey.material.widget;

import android.content.Context;

public class CheckBox extends android.widget.CheckBox {
    public CheckBox(Context context) {
        super(context);
    }
}
