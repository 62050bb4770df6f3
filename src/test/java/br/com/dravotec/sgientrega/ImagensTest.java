package br.com.dravotec.sgientrega;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import br.com.dravotec.sgientrega.bd.DBCliente;
import br.com.dravotec.sgientrega.paginas.PaginaCamera;
import br.com.dravotec.sgientrega.paginas.PaginaImagens;

import org.junit.Test;

import java.io.File;

public class ImagensTest extends TesteApp {

    @Test
    public void fotoDoClienteTiradaGuardadaEMostrada() {
        iniciarViagem(entrar(), "123", "1000");
        PaginaImagens imagens = abrir(PaginaImagens.class, new Intent(app, PaginaImagens.class).putExtra("codCliente", "00101"));
        ImageView primeira = imagens.findViewById(R.id.iv_imagens_imagem_1);
        primeira.performLongClick();
        fotografar(imagens);

        String foto = DBCliente.getCliente("00101").getFOTO1();
        assertTrue(foto, foto.endsWith("imagensCliente/00101imagem1.jpg"));
        assertTrue(new File(foto).length() > 0);
        assertNotNull(((BitmapDrawable) primeira.getDrawable()).getBitmap());
        primeira.performClick();
        assertEquals(foto, shadowOf(imagens).getNextStartedActivity().getStringExtra("image"));
    }
}
