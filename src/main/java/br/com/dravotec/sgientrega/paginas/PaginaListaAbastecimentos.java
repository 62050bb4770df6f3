/*
 * Lists the fuel entries of the logged-in user's current trip and opens PaginaAbastecimento to add
 * one. The list is rebuilt in onResume after the login check, so an entry added on the other page
 * shows when the user returns. Tapping a row keeps its id.
 */
package br.com.dravotec.sgientrega.paginas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.bd.DBAbastecimento;
import br.com.dravotec.sgientrega.beans.Abastecimento;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.paginas.adapter.ItemListAdapterAbastecimento;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.util.ArrayList;

public class PaginaListaAbastecimentos extends Activity {

    private Button btnInformar, btnCancelar;
    private ListView lvAbastecimentos;
    private ArrayList<Abastecimento> abastecimentos = new ArrayList<>();
    private int idAbastecimento;
    private DBAbastecimento dbAbastecimento = new DBAbastecimento();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //TITLE
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        //EVITA QUE O TECLADO FIQUE ABERTO
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Global.verificaLogin();

        //SETA LAYOUT
        setContentView(R.layout.pagina_abastecimentos_list);

        //CHAMA METODOS
        instanciarObjetos();
        eventosBotoes();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Global.verificaLogin();

        // Runs on every resume, including the first, so onCreate does not load the list itself.
        apresentarAbastecimentos();
    }

    public void instanciarObjetos() {
        lvAbastecimentos = findViewById(R.id.lv_abastecimentos_list_abastecimentos);

        btnInformar = findViewById(R.id.btn_abastecimentos_list_informar);
    }

    public void eventosBotoes() {
        btnInformar.setOnClickListener(v -> {
            //CHAMA PAGINA PARA INFORMAR ABASTECIMENTO
            Intent page = new Intent(this, PaginaAbastecimento.class);

            startActivity(page);
        });
    }

    public void apresentarAbastecimentos() {
        // Filters by the trip code from the global company and the employee code from the global
        // user; the other arguments are passed as 0 and empty strings.
        abastecimentos = dbAbastecimento.getAbastecimentos(0,"",
                Global.getGlobal().getEmpresa().getCOD_VIAGEM(),Global.getGlobal().getUsuario().getCOD_FUNC(),"");

        //SETA LIST
        lvAbastecimentos.setAdapter(new ItemListAdapterAbastecimento(this, abastecimentos));
        // A new adapter and click listener are set on each reload.
        lvAbastecimentos.setOnItemClickListener((parent, view, position, id) -> {
            // Reads the id from the row's TextView and parses it with parseIntDef and default 0.
            idAbastecimento = Utilidades.parseIntDef(((TextView) view.findViewById(R.id.tv_list_item_abastecimento_id)).getText().toString(),0);
        });

    }

}
