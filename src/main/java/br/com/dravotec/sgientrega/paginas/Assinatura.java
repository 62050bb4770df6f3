/*
 * Captures the recipient's finger-drawn signature, saves it as a JPEG and returns RESULT_OK or
 * RESULT_CANCELED to the calling screen. The inner view accumulates the touch strokes in a single
 * Path and paints them on a white background. salvar renders that view into a bitmap, writes the
 * file, and then stores a reference to it in whichever record Global says is current. The clear
 * button only resets the path; nothing touches disk until save.
 */
package br.com.dravotec.sgientrega.paginas;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.beans.Checkin;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Signature of the recipient, drawn with the finger. With an open check-in the image goes to the
 * check-in photos directory and only its name is stored in the check-in; otherwise it goes to the
 * signatures folder and its full path is stored in the current sale.
 */
public class Assinatura extends Activity {

    private AreaAssinatura areaAssinatura;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assinatura);

        // The drawing view is created in code and added to the layout's frame, so it takes the
        // frame's size, which getBitmap later uses as the image size.
        areaAssinatura = new AreaAssinatura(this);
        ((FrameLayout) findViewById(R.id.fl_assinatura_area)).addView(areaAssinatura);

        findViewById(R.id.btn_assinatura_salvar).setOnClickListener(view -> salvar());
        findViewById(R.id.btn_assinatura_limpar).setOnClickListener(view -> areaAssinatura.limpar());
        findViewById(R.id.btn_assinatura_cancelar).setOnClickListener(view -> {
            setResult(RESULT_CANCELED);
            finish();
        });
    }

    private void salvar() {
        Checkin checkin = Global.getGlobal().getCheckinAberto();
        // The file name is derived from the current time in milliseconds and given a .jpg
        // extension.
        String nome = Utilidades.md5(System.currentTimeMillis() + "") + ".jpg";
        File arquivo = checkin != null ? new File(Checkin.getDiretorioFotos(), nome)
                : new File(Utilidades.criarPastasDeAssinaturas(), nome);

        // try-with-resources closes the stream even when writing fails. On IOException the alert
        // is shown, nothing is recorded and the screen stays open so the user can save again.
        try (FileOutputStream saida = new FileOutputStream(arquivo)) {
            areaAssinatura.getBitmap().compress(Bitmap.CompressFormat.JPEG, 90, saida);
        } catch (IOException e) {
            e.printStackTrace();
            Utilidades.exibeAlerta(this, "Falha ao salvar assinatura!");
            return;
        }

        // The same check-in value chooses both the directory and where the reference goes. The
        // check-in is persisted with salvar(), while the sale only gets the path on the object
        // held by Global.
        if (checkin != null) {
            checkin.setASSINATURA(arquivo.getName());
            checkin.salvar();
        } else {
            Global.getGlobal().venda.setAssinatura(arquivo.getPath());
        }
        // RESULT_OK is set only after the file is written and its reference stored.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * White area that keeps the finger's strokes as one path.
     */
    private static class AreaAssinatura extends View {

        /**
         * Each ACTION_DOWN starts a new subpath with moveTo, so separate strokes are not joined by
         * a line.
         */
        private Path path = new Path();
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        AreaAssinatura(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5f);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Other actions, such as ACTION_UP, only trigger a redraw. Returning true claims the
            // gesture, which keeps the MOVE events coming after DOWN.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                path.lineTo(event.getX(), event.getY());
            }
            invalidate();
            return true;
        }

        void limpar() {
            path.reset();
            invalidate();
        }

        Bitmap getBitmap() {
            // The bitmap has the view's current size, so the view must already be laid out: a
            // width or height of 0 makes createBitmap throw. draw() also paints the white
            // background, so the JPEG has no transparent areas.
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            draw(new Canvas(bitmap));
            return bitmap;
        }
    }
}
