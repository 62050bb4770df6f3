/*
 * A single Robolectric test with native graphics starts the app the way a device would. First it
 * sets up the device (ANDROID_ID, every requested permission, a GPS fix) and saves the server
 * address through DBConfiguracao. All of this happens before the launcher activity is built, so
 * whatever the activity reads at start already includes these values. The activity's decor view is
 * then sized, drawn into a bitmap saved as PNG, and walked by listar to print its visible texts
 * and controls.
 */
package br.com.dravotec.sgientrega;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.dravotec.sgientrega.bd.DBConfiguracao;
import br.com.dravotec.sgientrega.beans.Configuracao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, its host here (README: "Start"): the device gives an
 * ANDROID_ID, the permissions and a GPS fix; the settings point at the stand-in server on this
 * machine (port from -Dporta, 8080 by default); the launcher activity of the manifest is started,
 * its screen is drawn to target/tela-inicial.png and its texts and controls are listed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IniciarApp {

    @Test
    public void iniciar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // Grants every permission the manifest requests, read from the package's own PackageInfo.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Location local = new Location(LocationManager.GPS_PROVIDER);
        local.setLatitude(-23.5505);
        local.setLongitude(-46.6333);
        // The simulated fix is the location the app finds when it asks the location manager.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(local);

        Configuracao configuracao = DBConfiguracao.getConfiguracao();
        configuracao.setIP("127.0.0.1");
        configuracao.setPORTA(System.getProperty("porta", "8080"));
        configuracao.gravar();

        Intent lancador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class named by the launch intent is loaded, checked to be an Activity, and driven
        // through setup's create, start and resume.
        Activity tela = Robolectric.buildActivity(Class.forName(lancador.getComponent().getClassName())
                .asSubclass(Activity.class), lancador).setup().get();

        View raiz = tela.getWindow().getDecorView();
        raiz.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // draw paints only what measure and layout have sized, so the decor view is given exactly
        // the bitmap's 480x800 first.
        raiz.layout(0, 0, 480, 800);
        Bitmap imagem = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(imagem));
        try (FileOutputStream saida = new FileOutputStream("target/tela-inicial.png")) {
            // PNG is lossless, so the quality argument of 100 does not change the file.
            imagem.compress(Bitmap.CompressFormat.PNG, 100, saida);
        }
        System.out.println(tela.getClass().getSimpleName() + " (imagem em target/tela-inicial.png):");
        listar(raiz, "  ");
    }

    /**
     * Skips invisible views along with all their children. A TextView, and therefore any subclass
     * such as a button, prints with its text, and other leaf views print by class name. Groups
     * print nothing themselves and only pass the walk on, with recuo unchanged, so the output is
     * flat.
     */
    private static void listar(View v, String recuo) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            System.out.println(recuo + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        } else if (!(v instanceof ViewGroup)) {
            System.out.println(recuo + v.getClass().getSimpleName());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                listar(((ViewGroup) v).getChildAt(i), recuo);
            }
        }
    }
}
