/*
 * Static menu: each image button, and the separate stop button, opens PaginaFuncaoEstatica with a
 * titulo extra taken from Utilidades.random(). No button here opens a screen of its own, and none
 * reads or changes shared state.
 */
package br.com.dravotec.sgientrega.paginas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.util.ArrayList;

public class PaginaMenuEstatico extends Activity
//----------------------------------------------------------------------------------------------//
{
    /*------------------------------------------------------------------------------------------*/
    @Override protected void onCreate(Bundle savedInstanceState)
    /*------------------------------------------------------------------------------------------*/
    {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pagina_menu_novo);

        // One declaration with several declarators; all nine lookups use the ids of the
        // pagina_menu_novo layout set just above.
        ImageButton
        btnIniciarViagem    = (ImageButton) findViewById(R.id.btn_iniciar_viagem),
        btnFinalizarViagem  = (ImageButton) findViewById(R.id.btn_finalizar_viagem),
        btnEntregas         = (ImageButton) findViewById(R.id.btn_entregas),
        btnProdutos         = (ImageButton) findViewById(R.id.btn_produtos),
        btnAbastecimento    = (ImageButton) findViewById(R.id.btn_abastecimento),
        btnDespesas         = (ImageButton) findViewById(R.id.btn_despesas),
        btnVerCarga         = (ImageButton) findViewById(R.id.btn_ver_carga),
        btnSincronizar      = (ImageButton) findViewById(R.id.btn_sincronizar),
        btnConfigurar       = (ImageButton) findViewById(R.id.btn_configurar);

        // Double-brace initialisation creates an anonymous ArrayList subclass; it can read the
        // button locals because they are never reassigned.
        ArrayList<ImageButton> lista = new ArrayList<ImageButton>(){{
            add(btnIniciarViagem);
            add(btnFinalizarViagem);
            add(btnEntregas);
            add(btnProdutos);
            add(btnAbastecimento);
            add(btnDespesas);
            add(btnVerCarga);
            add(btnSincronizar);
            add(btnConfigurar);
        }};


        // Every button in the list gets an identical handler, so a tap on any of them behaves the
        // same way.
        for(ImageButton b : lista) {
            b.setOnClickListener((View v) -> {
                Intent p = new Intent(PaginaMenuEstatico.this, PaginaFuncaoEstatica.class);
                // The "titulo" extra is Utilidades.random() turned into a String by concatenation.
                p.putExtra("titulo", Utilidades.random() + "");
                startActivity(p);
            });
        }

        Button
        btnMenuInformarParada = (Button) findViewById(R.id.btn_menu_informar_parada);
        // This button is a Button rather than an ImageButton, so it cannot go in the list above
        // and gets the same handler written out by hand.
        btnMenuInformarParada.setOnClickListener((View v) -> {
            Intent p = new Intent(PaginaMenuEstatico.this, PaginaFuncaoEstatica.class);
            p.putExtra("titulo", Utilidades.random() + "");
            startActivity(p);
        });


    }
}
