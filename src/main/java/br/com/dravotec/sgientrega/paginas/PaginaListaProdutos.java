/*
 * Product search screen: each change to the search text splits it on spaces, queries the products,
 * and replaces the list adapter. Tapping a row opens PaginaApresentaImagens with that row's image
 * path, but only when a file exists at that path. Opening the screen also replaces the Global sale
 * with a new Venda.
 */
package br.com.dravotec.sgientrega.paginas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.bd.DBProduto;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.beans.Produto;
import br.com.dravotec.sgientrega.beans.Venda;
import br.com.dravotec.sgientrega.paginas.adapter.ItemListAdapterProduto;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.io.File;
import java.util.ArrayList;

public class PaginaListaProdutos extends Activity
//----------------------------------------------------------------------------------------------//
{
    private ArrayList< Produto> produtos  = new ArrayList();
    private EditText                 etPesquisa;
    private ListView                 lvprodutos;
    private DBProduto                 bdProduto = new DBProduto();

    /*------------------------------------------------------------------------------------------*/
    @Override protected void onCreate(Bundle savedInstanceState)
    /*------------------------------------------------------------------------------------------*/
    {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.pagina_produtos_list);

        Global.verificaLogin();

        // Any sale object held in Global is replaced by a new empty one every time this screen is
        // created.
        Global.getGlobal().venda = new Venda();

        etPesquisa  = (EditText) findViewById(R.id.et_produtos_list_pesquisa);
        lvprodutos = (ListView) findViewById(R.id.lv_produtos_list_lista);

        etPesquisa.addTextChangedListener(new TextWatcher() {
            String[] nome = null;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: "arroz tipo 1" becomes ["arroz", "tipo", "1"]; an empty field becomes
                // [""], and two spaces in a row leave an empty term between words.
                nome = s.toString().split(" ");
                Log.d("DB", "INICIO BUSCA");
                        // The query runs on the UI thread once per text change, and the click
                        // listener is set again each time along with the new adapter.
                        produtos = bdProduto.getProdutos(nome, "");
                        lvprodutos.setAdapter(new ItemListAdapterProduto(PaginaListaProdutos.this, produtos));
                        lvprodutos.setOnItemClickListener((av, view, i, id) -> {
                            // The file path is read from the tv_produto_list_imagem_path view in
                            // the tapped row, not from the produtos list.
                            String imagem = ((TextView) view.findViewById(R.id.tv_produto_list_imagem_path)).getText().toString();
                            boolean existe = new File(imagem).exists();

                            if (imagem == null || imagem.isEmpty() || !existe) {
                                Utilidades.exibeAlerta(PaginaListaProdutos.this, "Imagem indisponível!");
                                return;
                            }

                            Intent p = new Intent(PaginaListaProdutos.this, PaginaApresentaImagens.class);
                            p.putExtra("image", imagem);
                            PaginaListaProdutos.this.startActivity(p);
                        });
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // setText notifies the watcher even when the text stays empty, so the list is filled once
        // on opening with the single term "".
        etPesquisa.setText("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Global.verificaLogin();
    }

}
