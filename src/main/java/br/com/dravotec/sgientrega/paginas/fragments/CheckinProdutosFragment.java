/*
 * Shows the products of the open check-in's orders and lets the driver return part of one or open
 * its image. The hosting PaginaCheckin supplies the items through apresentarProdutos, which must
 * run after init has bound the views. The adapter reports clicks either by sale and item id or by
 * image path. devolver writes a CheckinDev row and then asks the activity to reload both its
 * returns and its products.
 */
package br.com.dravotec.sgientrega.paginas.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.bd.DBCheckinDev;
import br.com.dravotec.sgientrega.beans.Checkin;
import br.com.dravotec.sgientrega.beans.CheckinDev;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.beans.VendaItens;
import br.com.dravotec.sgientrega.paginas.PaginaApresentaImagens;
import br.com.dravotec.sgientrega.paginas.PaginaCheckin;
import br.com.dravotec.sgientrega.paginas.adapter.ItemListAdapterCheckinProdutos;
import br.com.dravotec.sgientrega.paginas.components.AlertaQtdProduto;
import br.com.dravotec.sgientrega.paginas.components.FragmentBase;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * Check-in tab with the products of the client's orders. "Devolver" records a partial return of
 * a product, up to the quantity not yet returned.
 */
public class CheckinProdutosFragment extends FragmentBase {

    private ListView lvProdutos;
    private TextView tvProdutos;
    private ArrayList<VendaItens> produtos = new ArrayList<>();
    private ItemListAdapterCheckinProdutos adapter;

    @Override
    protected int layout() {
        return R.layout.fragment_checkin_produtos;
    }

    @Override
    protected void init(View view) {
        lvProdutos = (ListView) view.findViewById(R.id.lv_fragment_produtos_checkin_itens);
        tvProdutos = (TextView) view.findViewById(R.id.tv_fragment_checkin_produtos_nenhum_produto);
    }

    /**
     * tvProdutos and lvProdutos are set in init, so this must not run before the view is created.
     * Each call builds a fresh adapter rather than updating the previous one.
     */
    public void apresentarProdutos(ArrayList<VendaItens> produtos) {
        this.produtos = produtos;

        // An empty list shows the "no products" text; any other size hides it.
        tvProdutos.setVisibility(produtos.size() > 0 ? View.GONE : View.VISIBLE);
        adapter = new ItemListAdapterCheckinProdutos(getActivity(), this.produtos);
        // The click carries ids, not the object, so the item is found in the current list by
        // matching both the sale id and the item id. If nothing matches, the click does nothing.
        adapter.setOnDevolverClick((idVenda, idItem) -> {
            for (VendaItens item : this.produtos) {
                if (item.getID_VENDA_CAB() == idVenda && item.getID() == idItem) {
                    devolver(item);
                    return;
                }
            }
        });
        adapter.setOnImagemClick((posicao, caminho) -> {
            // A null or empty path is ignored. A path whose file is missing gets an alert instead
            // of opening the viewer.
            if (caminho != null && !caminho.isEmpty()) {
                if (new File(caminho).exists()) {
                    Intent intent = new Intent(getActivity(), PaginaApresentaImagens.class);
                    intent.putExtra("image", caminho);
                    startActivity(intent);
                } else {
                    Utilidades.exibeAlerta(getActivity(), "Imagem indisponível!");
                }
            }
        });
        lvProdutos.setAdapter(adapter);
    }

    /**
     * Asks the quantity (1 up to what is left to return) and saves it as a new return with
     * situation "1", not yet synchronized; then both the returns and the products tabs reload.
     */
    private void devolver(VendaItens item) {
        // The int cast truncates toward zero. For example, 5 minus 2 gives 3, so the dialog allows
        // 1 to 3. A remainder of 0.5 gives 0 and is reported as already returned.
        int restante = (int) (item.getQTD() - item.getQtdDevolvida());
        if (restante <= 0) {
            Utilidades.exibeAlerta(getActivity(), "Produto já devolvido!");
            return;
        }
        new AlertaQtdProduto(getActivity(), "Quantidade a devolver do produto " + item.getDesc_produto() + ":")
                .setValorInput(1)
                .setValorMaximo(restante)
                .setQtdConv(item.getQtd_conv_produto())
                .setUnidade(item.getUnidade_produto())
                .setBtnSim("Devolver")
                .setRespostaPosivita(qtd -> {
                    // The open check-in is read when the user confirms, not when the dialog opens,
                    // and supplies the trip and client codes.
                    Checkin checkin = Global.getGlobal().getCheckinAberto();
                    CheckinDev devolucao = new CheckinDev();
                    devolucao.setCODIGO(Utilidades.gerarCodigoUnico());
                    devolucao.setCOD_VIAGEM(checkin.getCOD_VIAGEM());
                    devolucao.setCOD_CLI(checkin.getCOD_CLI());
                    devolucao.setCOD_PROD(item.getCOD_PROD());
                    devolucao.setQTD(qtd);
                    // Both type fields are stored as empty strings.
                    devolucao.setTIPO("");
                    devolucao.setTIPO_DESCRICAO("");
                    devolucao.setSITUACAO("1");
                    devolucao.setSINCRONIZADO("N");
                    devolucao.setDATA_CADASTRO(new Date());
                    // The row is saved before the reloads so that the reloaded tabs include this
                    // return.
                    DBCheckinDev.gravar(devolucao);
                    Utilidades.exibeAlerta(getActivity(), "Devolução registrada com sucesso!");

                    ((PaginaCheckin) getActivity()).carregarDevolucoes();
                    ((PaginaCheckin) getActivity()).carregarProdutos();
                })
                .show();
    }
}
