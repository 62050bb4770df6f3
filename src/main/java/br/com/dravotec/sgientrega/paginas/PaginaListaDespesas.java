/*
 * Lists the expenses of the logged-in user's current trip and opens PaginaDespesa to add one, in
 * the same way as the fuel list page. The list is reloaded in onResume after the login check, so a
 * newly added expense appears on return. Tapping a row stores its id in idDespesa.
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
import br.com.dravotec.sgientrega.bd.DBDespesa;
import br.com.dravotec.sgientrega.beans.Despesa;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.paginas.adapter.ItemListAdapterDespesa;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.util.ArrayList;

public class PaginaListaDespesas extends Activity {

    private Button btnInformar, btnCancelar;
    private ListView lvDespesas;
    private ArrayList<Despesa> despesas = new ArrayList<>();
    private int idDespesa;
    private DBDespesa dbDespesa = new DBDespesa();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //TITLE
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        //EVITA QUE O TECLADO FIQUE ABERTO
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Global.verificaLogin();

        //SETA LAYOUT
        setContentView(R.layout.pagina_despesas_list);

        //CHAMA METODOS
        instanciarObjetos();
        eventosBotoes();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Global.verificaLogin();

        // Runs on each resume, including the first, which is why onCreate does not load the list.
        apresentarDespesas();
    }

    public void instanciarObjetos() {
        lvDespesas = findViewById(R.id.lv_despesas_list_despesas);

        btnInformar = findViewById(R.id.btn_despesas_list_informar);
    }

    public void eventosBotoes() {
        btnInformar.setOnClickListener(v -> {
            //CHAMA PAGINA PARA INFORMAR DESPESA
            Intent page = new Intent(this, PaginaDespesa.class);

            startActivity(page);
        });
    }

    public void apresentarDespesas() {
        // Uses the same filters as the fuel list: the trip code from the global company, the
        // employee code from the global user, and 0 and empty strings for the rest.
        despesas = dbDespesa.getDespesas(0,"",
                Global.getGlobal().getEmpresa().getCOD_VIAGEM(),Global.getGlobal().getUsuario().getCOD_FUNC(),"");

        //SETA LIST
        lvDespesas.setAdapter(new ItemListAdapterDespesa(this, despesas));
        lvDespesas.setOnItemClickListener((parent, view, position, id) -> {
            // Reads the row id from the view with id tv_list_item_abastecimento_id and parses it
            // with default 0.
            idDespesa = Utilidades.parseIntDef(((TextView) view.findViewById(R.id.tv_list_item_abastecimento_id)).getText().toString(),0);
        });

    }

}
