// The host's part of the start (see README): under Robolectric, as a phone would, it brings up the
// results server stand-in, launches the manifest's MAIN/LAUNCHER activity, lets its background
// work finish, follows each screen that it opens, and prints the screen it lands on with its texts.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import servidor.ServidorResultados;

@RunWith(RobolectricTestRunner.class)
public class Arranque {
    private final ThreadPoolExecutor segundoPlano = (ThreadPoolExecutor) Executors.newCachedThreadPool();

    @Test
    public void arrancar() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(segundoPlano);
        ServidorResultados servidor = ServidorResultados.iniciar();
        try {
            Context app = RuntimeEnvironment.getApplication();
            Activity pantalla = lanzar(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            for (Intent i; (i = shadowOf(pantalla).getNextStartedActivity()) != null && i.getComponent() != null; )
                pantalla = lanzar(i);
            System.out.println("== " + pantalla.getClass().getSimpleName());
            imprimir(pantalla.getWindow().getDecorView());
            Dialog dialogo = ShadowDialog.getLatestDialog();
            if (dialogo != null && dialogo.isShowing()) {
                System.out.println("== Diálogo");
                imprimir(dialogo.getWindow().getDecorView());
            }
        } finally {
            servidor.parar();
        }
    }

    private Activity lanzar(Intent intent) throws Exception {
        Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        do {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        } while (segundoPlano.getCompletedTaskCount() < segundoPlano.getTaskCount());
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static void imprimir(View v) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            System.out.println(((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                imprimir(((ViewGroup) v).getChildAt(i));
    }
}
