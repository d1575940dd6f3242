/*
 * Gives every child of the R.id.lymain row a click listener that hands the child's index to one
 * ReadyListener, and paints the chosen child with a highlight background.
 */
package com.welrinia.numeroscerteros;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * The bottom menu, R.id.lymain: its buttons in order are 0 Salir, 1 Números, 2 Resultados,
 * 3 Suscripción, 4 Ligar, 5 Menú and 6 WhatsApp, and a click hands the button's number on.
 */
public class ButtonsListener {
    private final ViewGroup lymain;

    public interface ReadyListener {
        void ready(int opc);
    }

    public ButtonsListener(Activity activity, final ReadyListener listener) {
        lymain = activity.findViewById(R.id.lymain);
        for (int i = 0; i < lymain.getChildCount(); i++) {
            // A fresh copy on each pass, because the click listener needs a final value; child i
            // always reports i.
            final int opc = i;
            lymain.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.ready(opc);
                }
            });
        }
    }

    /**
     * Marks button n; a number with no button marks none.
     */
    public void setSelected(int n) {
        // Every child is repainted, which clears the previous mark. For example, setSelected(5)
        // gives child 5 drabd and every other child draby.
        for (int i = 0; i < lymain.getChildCount(); i++)
            lymain.getChildAt(i).setBackgroundResource(i == n ? R.drawable.drabd : R.drawable.draby);
    }
}
