/*
 * Opens a title-less screen that shows one image, decoded from the file path in the "image" extra,
 * after Global.verificaLogin runs.
 */
package br.com.dravotec.sgientrega.paginas;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.beans.Global;

public class PaginaApresentaImagens extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The feature request comes before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_apresenta_imagens);

        Global.verificaLogin();

        String caminho = getIntent().getStringExtra("image");

        ImageView iv = findViewById(R.id.image);

        iv.setImageBitmap(BitmapFactory.decodeFile(caminho));

    }
}
