/*
 * Exercises the client photo screen, PaginaImagens, opened for client 00101 after a trip has
 * started. A long press on the first image starts the camera. The photo is written to a file, its
 * path is stored in the client's FOTO1 and it is shown in the ImageView, and a tap then opens a
 * viewer with that path. The second test uses raw touch events to check that a held press opens
 * only the camera, and that the camera reports a failure when its pictures folder cannot be
 * written.
 */
package br.com.dravotec.sgientrega;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import br.com.dravotec.sgientrega.bd.DBCliente;
import br.com.dravotec.sgientrega.paginas.PaginaCamera;
import br.com.dravotec.sgientrega.paginas.PaginaImagens;

import org.junit.Test;

import java.io.File;
import java.time.Duration;

public class ImagensTest extends TesteApp {

    @Test
    public void fotoDoClienteTiradaGuardadaEMostrada() {
        iniciarViagem(entrar(), "123", "1000");
        PaginaImagens imagens = abrir(PaginaImagens.class, new Intent(app, PaginaImagens.class).putExtra("codCliente", "00101"));
        ImageView primeira = imagens.findViewById(R.id.iv_imagens_imagem_1);
        primeira.performLongClick();
        fotografar(imagens);

        String foto = DBCliente.getCliente("00101").getFOTO1();
        // The path itself is the failure message, and it ends with the client code followed by
        // imagem1.jpg.
        assertTrue(foto, foto.endsWith("imagensCliente/00101imagem1.jpg"));
        assertTrue(new File(foto).length() > 0);
        assertNotNull(((BitmapDrawable) primeira.getDrawable()).getBitmap());
        primeira.performClick();
        // A tap passes the stored path to the viewer as the "image" extra.
        assertEquals(foto, shadowOf(imagens).getNextStartedActivity().getStringExtra("image"));
    }

    @Test
    public void toqueLongoAbreSoACameraQueAvisaAFalha() throws Exception {
        iniciarViagem(entrar(), "123", "1000");
        PaginaImagens imagens = abrir(PaginaImagens.class, new Intent(app, PaginaImagens.class).putExtra("codCliente", "00101"));
        View primeira = imagens.findViewById(R.id.iv_imagens_imagem_1);
        long t = SystemClock.uptimeMillis();
        primeira.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The press is held for one second of looper time, longer than the long-press timeout,
        // before ACTION_UP ends the same gesture with its original down time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        primeira.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        PaginaCamera camera = proxima(imagens, PaginaCamera.class);
        // The held press must not also count as a tap, so no second activity may follow the
        // camera.
        assertNull(shadowOf(imagens).getNextStartedActivity()); // the viewer stays closed

        // The camera cannot write its picture (a file stands where its folder should be).
        File fotos = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // File.delete removes only an empty folder, so both parts must succeed before a plain file
        // takes the folder's name.
        assertTrue(fotos.delete() && fotos.createNewFile());
        clicar(camera, R.id.camera_preview_btn_camera);
        // Polled because the toast is checked only after the capture attempt reports, not right
        // after the click.
        esperar(() -> ultimoToast() != null && ultimoToast().startsWith("Falha ao capturar foto!"));
    }
}
